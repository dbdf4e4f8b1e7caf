/*
 * Declares Room's access to story_table. Insert, update and delete take single Story objects;
 * update and delete match rows by the storyId primary key. deleteAllStories clears the whole
 * table, and getAllStories returns every row as LiveData.
 */
package com.quamedex.germanlistening.room_database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StoryDao {

	@Insert
	void insert(Story story);

	@Update
	void update(Story story);

	@Delete
	void delete(Story story);

	@Query("DELETE FROM story_table")
	void deleteAllStories();

	/**
	 * The LiveData runs the query off the main thread and emits again whenever story_table
	 * changes.
	 */
	@Query("SELECT * FROM story_table")
	LiveData<List<Story>> getAllStories();
}
