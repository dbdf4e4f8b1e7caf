/*
 * Binds a list of Story objects to RecyclerView rows, showing each story's title, image, new
 * badge, and either a download control or a test score. Because getItemViewType returns the
 * position, every row gets its own view type. A holder is inflated once per position and only
 * rebinds data for that same row. A tap on the row and a tap on the download area both go to the
 * one listener given to the constructor. A boolean tells the listener which area was tapped, and
 * the row's progress bar is passed so the listener can show download progress.
 */
package com.quamedex.germanlistening.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.squareup.picasso.Picasso;
import com.quamedex.germanlistening.R;
import com.quamedex.germanlistening.room_database.Story;

import java.io.File;
import java.util.ArrayList;

public class GeschichtenAdapter extends RecyclerView.Adapter<GeschichtenAdapter.ViewHolder>{

	Context context;

	/**
	 * The empty list is only a starting value: the constructor replaces it with the caller's list
	 * reference, so getItemCount and onBindViewHolder read that list.
	 */
	private ArrayList<Story> geschichtenModelArrayList = new ArrayList<>();
	private GeschichtenAdapter.OnGeschichtenListener mOnGeschichtenListener;
	private FirebaseStorage firebaseStorage;
	String resultatStr;

	public GeschichtenAdapter(ArrayList<Story> arrayList, GeschichtenAdapter.OnGeschichtenListener onGeschichtenListener, Context mContext) {
		this.geschichtenModelArrayList = arrayList;
		this.mOnGeschichtenListener = onGeschichtenListener;
		firebaseStorage = FirebaseStorage.getInstance();
		this.context = mContext;
		// The score label is resolved once from resources and reused in every score row instead of
		// being looked up on each bind.
		resultatStr = mContext.getResources().getString(R.string.testErgebnis);
	}

	@NonNull
	@Override
	public GeschichtenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items, parent, false);
		return new GeschichtenAdapter.ViewHolder(view, mOnGeschichtenListener);
	}

	@Override
	public void onBindViewHolder(@NonNull GeschichtenAdapter.ViewHolder holder, int position) {
		Story geschichtenModel = geschichtenModelArrayList.get(position);
		holder.title.setText(geschichtenModel.getTitle());
		// A story counts as online only when getIsFromNet is exactly "yes". getIsFromNet must not
		// be null, because equals is called on it.
		if (geschichtenModel.getIsFromNet().equals("yes")){
			// Online stories load their image from the img1 URL and show the clickable download
			// area. The score text is cleared so no score appears for them.
			Picasso.get().load(geschichtenModel.getImg1()).into(holder.bilder);
			holder.rldownload.setVisibility(View.VISIBLE);
			holder.rldownload.setClickable(true);
			holder.ergebnis.setText("");
		}else {
			holder.rldownload.setVisibility(View.GONE);
			// For example, with testScore 3 the row reads the score label, a space, then "3/5".
			holder.ergebnis.setText(resultatStr+" " +geschichtenModel.getTestScore() + "/5");
			// downloaded stories keep their image in the app's private image directory
			ContextWrapper cw = new ContextWrapper(context);
			File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
			// The image file is named from the story's string id, not storyId; for example, id
			// "abc" loads abc.jpg from imageDir.
			File f = new File(directory, geschichtenModel.getId() + ".jpg");
			Picasso.get()
					.load(f)
					.into(holder.bilder);
		}
		// Both branches set the visibility, so the badge matches this story's current isNew value
		// on every bind.
		if (geschichtenModel.isNew()){
			holder.tvIsNew.setVisibility(View.VISIBLE);
		}else {
			holder.tvIsNew.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return geschichtenModelArrayList.size();
	}

	// every position gets its own view type, so holders are not recycled between items
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Looks up the row's views once and sends clicks to the listener with the holder's current
	 * adapter position.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView title, ergebnis;
		ImageView bilder, imgDownload;
		RelativeLayout rldownload;
		ProgressBar downloadProgressBar;
		TextView tvIsNew;
		OnGeschichtenListener onGeschichtenListener;

		public ViewHolder(@NonNull View itemView, final OnGeschichtenListener onGeschichtenListener) {
			super(itemView);

			title = itemView.findViewById(R.id.geschichten_title);
			bilder = itemView.findViewById(R.id.geschichten_image);
			ergebnis = itemView.findViewById(R.id.geschichten_ergebnis);
			rldownload = itemView.findViewById(R.id.rldownload);
			downloadProgressBar = itemView.findViewById(R.id.downloadProgressBar);
			imgDownload = itemView.findViewById(R.id.imgDownload);
			tvIsNew = itemView.findViewById(R.id.tvIsNew);

			this.onGeschichtenListener = onGeschichtenListener;
			itemView.setOnClickListener(this);

			rldownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is not
					// bound to a position when the tap arrives.
					onGeschichtenListener.onGeschichtenClick(getAdapterPosition(), true, downloadProgressBar);
				}
			});
		}

		@Override
		public void onClick(View v) {
			// A tap elsewhere on the row passes false, so the listener can tell it apart from a
			// download tap.
			onGeschichtenListener.onGeschichtenClick(getAdapterPosition(), false, downloadProgressBar);
		}
	}

	/**
	 * One callback serves both click kinds; the flag and progress bar let the implementer decide
	 * between opening and downloading.
	 */
	public interface OnGeschichtenListener{
		void onGeschichtenClick(int position, boolean downloadClick, ProgressBar downloadProgressBar);
	}
}
