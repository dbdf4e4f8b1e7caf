/*
 * Tests the app's storage under Robolectric: Room writes seen through an observed LiveData, the
 * quiz-column converter, per-level grouping in LoadData and parcel round trips of the quiz models.
 * setUp calls Host.start before each test and keeps the Context it returns for the database.
 * Writes go through Host.inBackground, and results are awaited with Host.waitFor.
 */
package com.quamedex.germanlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import androidx.lifecycle.LiveData;

import com.quamedex.germanlistening.helpers.LoadData;
import com.quamedex.germanlistening.model.AnswerQuestion;
import com.quamedex.germanlistening.model.Answers;
import com.quamedex.germanlistening.room_database.ListConvert;
import com.quamedex.germanlistening.room_database.Story;
import com.quamedex.germanlistening.room_database.StoryDao;
import com.quamedex.germanlistening.room_database.StoryDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = Host.start();
	}

	@Test
	public void storesStoriesWithTheirQuiz() throws Exception {
		StoryDao dao = StoryDatabase.getInstance(app).storyDao();
		LiveData<List<Story>> all = dao.getAllStories();
		// Room's LiveData runs its query only while it is observed, so this empty observer is what
		// lets getValue become non-null.
		all.observeForever(stories -> {});

		Host.inBackground(() -> dao.insert(Host.story("s1", "no")));
		Host.inBackground(() -> dao.insert(Host.story("s2", "no")));
		// The LiveData updates asynchronously after the writes, so the test polls until both rows
		// are there instead of reading at once.
		Host.waitFor(() -> all.getValue() != null && all.getValue().size() == 2);
		// Expecting s1 at index 0 depends on the order that getAllStories returns.
		Story stored = all.getValue().get(0);
		assertEquals("s1", stored.getId());
		// Quiz entries are maps with Object values, hence the unchecked cast; the expected answer
		// comes from the fifth entry that Host.story builds.
		List<Map<String, Object>> answers = (List<Map<String, Object>>) stored.getQuiz().get(4).get("answers");
		assertEquals(Boolean.TRUE, answers.get(0).get("isCorrect"));
		assertEquals("richtig 5", answers.get(0).get("value"));

		stored.setTestScore(4);
		Host.inBackground(() -> dao.update(stored));
		Host.waitFor(() -> all.getValue().get(0).getTestScore() == 4);

		Host.inBackground(() -> dao.delete(stored));
		Host.waitFor(() -> all.getValue().size() == 1);
		Host.inBackground(dao::deleteAllStories);
		Host.waitFor(() -> all.getValue().isEmpty());
	}

	@Test
	public void aNullQuizColumnIsAnEmptyList() {
		assertTrue(ListConvert.stringToMapList(null).isEmpty());
		assertEquals("[]", ListConvert.mapListToString(Collections.emptyList()));
	}

	@Test
	public void groupsStoriesByLevel() {
		LoadData loadData = LoadData.getInstance();
		Story a2 = Host.story("s1", "yes");
		loadData.setData(a2, "a2");
		loadData.setData(Host.story("s2", "yes"), "c1");

		assertSame(a2, loadData.getData("a2").get(0));
		assertTrue(loadData.getData("a1").isEmpty());
		// Since a1 was just shown empty, this asserts that getData for c1 returns that same list,
		// not one holding s2.
		assertSame(loadData.getData("a1"), loadData.getData("c1"));
		loadData.deleteAll();
		// deleteAll empties every level, so a2 now reads empty too.
		assertTrue(loadData.getData("a2").isEmpty());
	}

	@Test
	public void parcelsTheQuizModels() {
		Parcel parcel = Parcel.obtain();
		new Answers(true, "richtig").writeToParcel(parcel, 0);
		List<Map<String, Object>> choices = Collections.singletonList(Collections.singletonMap("isCorrect", true));
		new AnswerQuestion("Frage", choices).writeToParcel(parcel, 0);
		// Rewinding to the start lets the two objects be read back in the order they were written.
		parcel.setDataPosition(0);

		Answers answers = Answers.CREATOR.createFromParcel(parcel);
		AnswerQuestion question = AnswerQuestion.CREATOR.createFromParcel(parcel);
		assertTrue(answers.isCorrect());
		assertEquals("richtig", answers.getValue());
		assertEquals("Frage", question.getQuestion());
		assertEquals(choices, question.getAnswers());
		parcel.recycle();
	}
}
