package com.quamedex.germanlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.quamedex.germanlistening.helpers.AppPreferenceManager;
import com.quamedex.germanlistening.helpers.LoadData;
import com.quamedex.germanlistening.room_database.Story;
import com.quamedex.germanlistening.room_database.StoryDatabase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubs.StoryServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static com.sun.net.httpserver.HttpServer server;
	private Context app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StoryServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() throws Exception {
		app = Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Launches the app and waits until its a1 list holds the given number of stories. */
	private MainActivity launch(int stories) throws Exception {
		MainActivity activity = Host.open(MainActivity.class, null).get();
		Host.waitFor(() -> activity.adapter.getItemCount() == stories);
		layout(activity);
		return activity;
	}

	private static void layout(MainActivity activity) {
		activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		activity.recyclerView.layout(0, 0, 1080, 1920);
	}

	private static View row(MainActivity activity, int position) {
		return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Story stored(MainActivity activity, String id) throws Exception {
		Host.waitFor(() -> activity.adapter.getItemCount() == 2 && "no".equals(LoadData.getInstance().getData("a1").get(0).getIsFromNet()));
		layout(activity);
		List<Story> a1 = LoadData.getInstance().getData("a1");
		assertEquals(id, a1.get(0).getId());
		return a1.get(0);
	}

	private void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void browsesTheLevelsOfTheStoryServer() throws Exception {
		MainActivity activity = launch(2);

		View first = row(activity, 0);
		assertEquals("Auf dem Markt", text(first, R.id.geschichten_title));
		assertEquals(View.VISIBLE, first.findViewById(R.id.rldownload).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tvIsNew).getVisibility());
		assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tvIsNew).getVisibility());
		Host.waitFor(() -> ((ImageView) first.findViewById(R.id.geschichten_image)).getDrawable() != null);

		activity.onOptionsItemSelected(new RoboMenu(activity).add(R.id.levels, R.id.a2, 0, "A2"));
		Host.waitFor(() -> activity.adapter.getItemCount() == 1);
		layout(activity);
		assertEquals("Der Geburtstag", text(row(activity, 0), R.id.geschichten_title));
	}

	@Test
	public void downloadsANetStoryOnce() throws Exception {
		MainActivity activity = launch(2);
		View second = row(activity, 1);
		ProgressBar progress = second.findViewById(R.id.downloadProgressBar);

		second.findViewById(R.id.rldownload).performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());

		Story story = stored(activity, "a1-zug");
		assertEquals("a1", story.getCategory());
		assertEquals(1765700000000L, story.getTime());
		assertEquals(5, story.getQuiz().size());
		assertTrue(new File(app.getDir("imageDir", Context.MODE_PRIVATE), "a1-zug.jpg").length() > 0);
		assertTrue(new File(app.getDir("soundDir", Context.MODE_PRIVATE), "a1-zug.mp3").length() > 0);
		View row = row(activity, 0);
		assertEquals(app.getString(R.string.testErgebnis) + " 0/5", text(row, R.id.geschichten_ergebnis));
		assertEquals(View.GONE, row.findViewById(R.id.rldownload).getVisibility());
		assertEquals("a1-markt", LoadData.getInstance().getData("a1").get(1).getId());
	}

	@Test
	public void opensAStoryAndShowsItsSavedScoreOnReturn() throws Exception {
		MainActivity activity = launch(2);
		row(activity, 1).findViewById(R.id.rldownload).performClick();
		stored(activity, "a1-zug");

		row(activity, 0).performClick();
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("a1", open.getStringExtra(GeschichtenActivity.LEVEL));
		assertEquals(0, open.getIntExtra(GeschichtenActivity.POSITION, -1));

		ActivityController<GeschichtenActivity> story = Host.open(GeschichtenActivity.class, open);
		GeschichtenActivity quiz = story.get();
		Host.waitFor(() -> !quiz.roomList.isEmpty());
		Host.answer(quiz, 3);
		quiz.checkAnswer.performClick();

		shadowOf(activity).receiveResult(open, shadowOf(quiz).getResultCode(), shadowOf(quiz).getResultIntent());
		layout(activity);
		assertEquals(app.getString(R.string.testErgebnis) + " 3/5", text(row(activity, 0), R.id.geschichten_ergebnis));
	}

	@Test
	public void togglesDarkModeAndLanguage() throws Exception {
		MainActivity activity = launch(2);
		AppPreferenceManager preferences = new AppPreferenceManager(app);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(app.getString(R.string.dunkler_Modus_aktivieren), menu.findItem(R.id.mode).getTitle());

		activity.onOptionsItemSelected(menu.findItem(R.id.mode));
		assertTrue(preferences.getDarkModeState());
		activity.onOptionsItemSelected(menu.findItem(R.id.language));
		assertEquals("en", preferences.getLanguage());

		MainActivity shown = Host.open(MainActivity.class, null).get();
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		assertEquals("Disable dark mode", preferences.getModeTitle());
		assertEquals("Deutsch", shown.getString(R.string.andere_Sprache));
	}

	@Test
	public void offlineTheStoredStoriesStillShowAndNothingDownloads() throws Exception {
		Story story = Host.story("s1", "no");
		Host.inBackground(() -> StoryDatabase.getInstance(app).storyDao().insert(story));
		goOffline();

		MainActivity activity = launch(1);
		assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals("Titel s1", text(row(activity, 0), R.id.geschichten_title));

		ProgressBar progress = new ProgressBar(activity);
		progress.setVisibility(View.GONE);
		LoadData.getInstance().getData("a1").set(0, Host.story("s2", "yes"));
		activity.adapter.notifyDataSetChanged();
		layout(activity);
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.rldownload).getVisibility());
		assertEquals("", text(row(activity, 0), R.id.geschichten_ergebnis));
		ShadowToast.reset();
		activity.onGeschichtenClick(0, true, progress);
		assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void aFailedDownloadHidesTheProgressAndAMissingPositionIsIgnored() throws Exception {
		MainActivity activity = launch(2);
		ProgressBar progress = new ProgressBar(activity);
		LoadData.getInstance().getData("a1").set(0, Host.story("missing", "yes"));

		activity.onGeschichtenClick(0, true, progress);
		Host.waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

		activity.onGeschichtenClick(RecyclerView.NO_POSITION, false, progress);
		activity.onGeschichtenClick(RecyclerView.NO_POSITION, true, progress);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, progress.getVisibility());
	}
}
