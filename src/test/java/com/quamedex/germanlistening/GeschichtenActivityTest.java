package com.quamedex.germanlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.quamedex.germanlistening.helpers.AppPreferenceManager;
import com.quamedex.germanlistening.helpers.LoadData;
import com.quamedex.germanlistening.room_database.Story;
import com.quamedex.germanlistening.room_database.StoryDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class GeschichtenActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	private ActivityController<GeschichtenActivity> controller(int position) {
		Intent intent = new Intent(app, GeschichtenActivity.class)
				.putExtra(GeschichtenActivity.LEVEL, "a1")
				.putExtra(GeschichtenActivity.POSITION, position);
		return Host.open(GeschichtenActivity.class, intent);
	}

	private GeschichtenActivity open(Story story) {
		LoadData.getInstance().setData(story, "a1");
		return controller(0).get();
	}

	/** Stores the story in Room as a download would, and waits until the screen has seen it. */
	private GeschichtenActivity openStored(Story story) throws Exception {
		Host.inBackground(() -> StoryDatabase.getInstance(app).storyDao().insert(story));
		GeschichtenActivity activity = open(story);
		Host.waitFor(() -> !activity.roomList.isEmpty());
		return activity;
	}

	private File mediaFile(String dir, String name) throws Exception {
		File file = new File(app.getDir(dir, Context.MODE_PRIVATE), name);
		Files.copy(Paths.get("src/main/res/drawable/play.png"), file.toPath());
		return file;
	}

	@Test
	public void opensTheStoryOfTheLevelAtItsPosition() throws Exception {
		mediaFile("imageDir", "s1.jpg");
		GeschichtenActivity activity = open(Host.story("s1", "no"));

		assertEquals("Titel s1", activity.toolbar.getTitle());
		assertEquals("Text von s1", activity.txt_geschichten.getText().toString());
		assertTrue(activity.txt_geschichten.isTextSelectable());
		assertEquals("Frage 3", activity.radioFrom5Question3.getText().toString());
		Host.waitFor(() -> activity.imgview.getDrawable() != null);
	}

	@Test
	public void copiesTheTextToTheClipboard() {
		GeschichtenActivity activity = open(Host.story("s1", "yes"));

		activity.findViewById(R.id.btn_text_kopieren).performClick();

		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Text von s1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.die_Geschichte_ist_kopiert), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playsPausesAndResumesAtTheChosenSpeed() throws Exception {
		File sound = mediaFile("soundDir", "s1.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
		LoadData.getInstance().setData(Host.story("s1", "no"), "a1");
		ActivityController<GeschichtenActivity> controller = controller(0);
		GeschichtenActivity activity = controller.get();

		activity.play.performClick();
		Host.waitFor(() -> activity.mp.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(activity.play.getDrawable()).getCreatedFromResId());
		assertEquals(60_000, activity.sb.getMax());
		assertFalse(activity.sbSpeed.isEnabled());

		activity.play.performClick();
		assertFalse(activity.mp.isPlaying());
		assertTrue(activity.sbSpeed.isEnabled());

		// Bar progress 0 to 100 maps to 0.75 to 1.25 once released.
		SeekBar.OnSeekBarChangeListener speedBar = ((ShadowSeekBar) Shadow.extract(activity.sbSpeed)).getOnSeekBarChangeListener();
		activity.sbSpeed.setProgress(100);
		speedBar.onStopTrackingTouch(activity.sbSpeed);
		assertEquals(1.25f, activity.speed, 0.001f);
		activity.sbSpeed.setProgress(0);
		speedBar.onStopTrackingTouch(activity.sbSpeed);
		assertEquals(0.75f, activity.speed, 0.001f);

		activity.play.performClick();
		assertTrue(activity.mp.isPlaying());

		controller.pause();
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.play, shadowOf(activity.play.getDrawable()).getCreatedFromResId());

		activity.play.performClick();
		activity.onBackPressed();
		assertNull(activity.mp);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void streamsANetStoryOnlyOnlineAndNeedsTheFileOfADownloadedOne() throws Exception {
		Story net = Host.story("s1", "yes");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(net.getSound1()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
		GeschichtenActivity online = open(net);
		online.play.performClick();
		Host.waitFor(() -> online.mp.isPlaying());

		Story unreachable = Host.story("s3", "yes");
		ShadowMediaPlayer.addException(DataSource.toDataSource(unreachable.getSound1()), new IOException("unreachable"));
		LoadData.getInstance().getData("a1").set(0, unreachable);
		GeschichtenActivity failed = controller(0).get();
		failed.play.performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.no_audio), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.play, shadowOf(failed.play.getDrawable()).getCreatedFromResId());
		LoadData.getInstance().getData("a1").set(0, net);

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GeschichtenActivity offline = controller(0).get();
		offline.play.performClick();
		assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertFalse(offline.mp.isPlaying());

		LoadData.getInstance().getData("a1").set(0, Host.story("s2", "no"));
		controller(0).get().play.performClick();
		assertEquals(app.getString(R.string.no_audio), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksTheQuizAndSavesABetterScoreOfADownloadedStory() throws Exception {
		GeschichtenActivity activity = openStored(Host.story("s1", "no"));
		Host.answer(activity, 4);
		RadioButton wrong = (RadioButton) activity.findViewById(activity.radioFrom5Group5.getCheckedRadioButtonId());

		activity.checkAnswer.performClick();

		assertEquals(app.getString(R.string.testErgebnis) + " 4/5", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.RED, wrong.getCurrentTextColor());
		RadioButton checked = (RadioButton) activity.findViewById(activity.radioFrom5Group1.getCheckedRadioButtonId());
		assertEquals(Color.GREEN, checked.getCurrentTextColor());
		assertFalse(checked.isEnabled());
		assertFalse(activity.checkAnswer.isClickable());
		Host.waitFor(() -> activity.roomList.get(0).getTestScore() == 4);
		assertEquals(4, LoadData.getInstance().getData("a1").get(0).getTestScore());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra(GeschichtenActivity.POSITION, -1));
	}

	@Test
	public void keepsTheScoreUnlessBetterAndOfADownloadedStory() throws Exception {
		Story stored = Host.story("s1", "no");
		stored.setTestScore(3);
		GeschichtenActivity same = openStored(stored);
		Host.answer(same, 3);
		same.checkAnswer.performClick();
		assertEquals(app.getString(R.string.testErgebnis) + " 3/5", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());

		LoadData.getInstance().getData("a1").set(0, Host.story("s1", "yes"));
		GeschichtenActivity net = controller(0).get();
		Host.waitFor(() -> !net.roomList.isEmpty());
		Host.answer(net, 5);
		net.checkAnswer.performClick();
		assertEquals(app.getString(R.string.testErgebnis) + " 5/5", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(net).getResultCode());
		assertEquals(3, net.roomList.get(0).getTestScore());
	}

	@Test
	public void sharesTheAppAndGoesUp() {
		GeschichtenActivity activity = open(Host.story("s1", "yes"));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPositionPastTheListShowsTheDialogThatCloses() throws Exception {
		LoadData.getInstance().setData(Host.story("s1", "yes"), "a1");
		GeschichtenActivity activity = controller(1).get();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.something_wrong), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(activity::isFinishing);
	}

	@Test
	public void showsTheBannerOnlyOnlineAndUnpurchased() {
		assertEquals(View.VISIBLE, open(Host.story("s1", "yes")).findViewById(R.id.adView).getVisibility());

		app.getSharedPreferences("MY_SESSION", 0).edit().putBoolean("purchased", true).commit();
		assertEquals(View.GONE, controller(0).get().findViewById(R.id.adView).getVisibility());
		app.getSharedPreferences("MY_SESSION", 0).edit().clear().commit();

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, controller(0).get().findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void appliesTheStoredModeAndFallsBackToGerman() {
		AppPreferenceManager preferences = new AppPreferenceManager(app);
		preferences.setLanguage("fr");
		preferences.setDarkModeState(true);

		open(Host.story("s1", "yes"));

		assertEquals("de", preferences.getLanguage());
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		assertEquals(app.getString(R.string.dunkler_Modus_deaktivieren), preferences.getModeTitle());
	}
}
