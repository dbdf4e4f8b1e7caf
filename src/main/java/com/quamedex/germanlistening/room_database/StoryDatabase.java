package com.quamedex.germanlistening.room_database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Story.class}, version = 1, exportSchema = false)
public abstract class StoryDatabase extends RoomDatabase {

	private static StoryDatabase instance;

	public abstract StoryDao storyDao();

	public static synchronized StoryDatabase getInstance(Context context) {
		if (instance == null) {
			instance = Room.databaseBuilder(context.getApplicationContext(), StoryDatabase.class, "story_database").build();
		}
		return instance;
	}
}
