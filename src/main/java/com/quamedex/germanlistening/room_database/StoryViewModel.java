package com.quamedex.germanlistening.room_database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Reaches the stored stories; writes run on Room's query executor, off the main thread.
 */
public class StoryViewModel extends AndroidViewModel {

	private final StoryDatabase database;
	private final LiveData<List<Story>> allStories;

	public StoryViewModel(@NonNull Application application) {
		super(application);
		database = StoryDatabase.getInstance(application);
		allStories = database.storyDao().getAllStories();
	}

	public LiveData<List<Story>> getAllStories() {
		return allStories;
	}

	public void insert(Story story) {
		database.getQueryExecutor().execute(() -> database.storyDao().insert(story));
	}

	public void update(Story story) {
		database.getQueryExecutor().execute(() -> database.storyDao().update(story));
	}
}
