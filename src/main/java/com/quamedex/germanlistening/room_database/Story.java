package com.quamedex.germanlistening.room_database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.List;
import java.util.Map;

@Entity(tableName = "story_table")
public class Story {

	/**
	 * With autoGenerate, inserting a story whose storyId is 0 makes Room assign the next key.
	 */
	@PrimaryKey(autoGenerate = true)
	private int storyId;

	@ColumnInfo(name = "testScore")
	private int testScore;

	@ColumnInfo(name = "category")
	private String category;

	/**
	 * This string id is separate from storyId; the adapter builds the local image file name from
	 * it.
	 */
	@ColumnInfo(name = "id")
	private String id;

	@ColumnInfo(name = "title")
	private String title;

	@ColumnInfo(name = "body")
	private String body;

	@ColumnInfo(name = "img1")
	private String img1;

	@ColumnInfo(name = "sound1")
	private String sound1;

	/**
	 * The converter turns this list into JSON text on write and back into maps on read.
	 */
	@ColumnInfo(name = "quiz")
	@TypeConverters(ListConvert.class)
	List<Map<String, Object>> quiz;

	/**
	 * Kept as a string; only the exact value "yes" marks a story as online in the adapter.
	 */
	@ColumnInfo(name = "isFromNet")
	private String isFromNet;

	/**
	 * Not a column, so the flag lasts only in memory.
	 */
	@Ignore
	private boolean isNew;

	@ColumnInfo(name = "time")
	private long time;

	public Story() {}

	/**
	 * Leaves storyId at 0 and id, category and isFromNet null, so callers set these before the
	 * story is stored or shown.
	 */
	public Story(String title, String body, String img1, String sound1, List<Map<String, Object>> quiz) {
		this.title = title;
		this.body = body;
		this.img1 = img1;
		this.sound1 = sound1;
		this.quiz = quiz;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getSound1() {
		return sound1;
	}

	public void setSound1(String sound1) {
		this.sound1 = sound1;
	}

	public void setQuiz(List<Map<String, Object>> quiz) {
		this.quiz = quiz;
	}

	public void setStoryId(int storyId) {
		this.storyId = storyId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getTestScore() {
		return testScore;
	}

	public void setTestScore(int testScore) {
		this.testScore = testScore;
	}

	public int getStoryId() {
		return storyId;
	}

	public String getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public List<Map<String, Object>> getQuiz() {
		return quiz;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public String getIsFromNet() {
		return isFromNet;
	}

	public void setIsFromNet(String isFromNet) {
		this.isFromNet = isFromNet;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
