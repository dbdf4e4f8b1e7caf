/*
 * Represents one answer option: its text and whether it is the correct choice. The Parcelable code
 * writes the flag as one byte and then the text, and the constructor reads them back in that
 * order.
 */
package com.quamedex.germanlistening.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Answers implements Parcelable {
	private boolean isCorrect;
	private String value;

	public Answers() {}

	public Answers(boolean isCorrect, String value) {
		this.isCorrect = isCorrect;
		this.value = value;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public String getValue() {
		return value;
	}

	protected Answers(Parcel in) {
		// Any nonzero byte reads back as true; writeToParcel only ever writes 1 for true or 0 for
		// false.
		isCorrect = in.readByte() != 0;
		value = in.readString();
	}

	public static final Creator<Answers> CREATOR = new Creator<Answers>() {
		@Override
		public Answers createFromParcel(Parcel in) {
			return new Answers(in);
		}

		@Override
		public Answers[] newArray(int size) {
			return new Answers[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isCorrect ? 1 : 0));
		dest.writeString(value);
	}
}
