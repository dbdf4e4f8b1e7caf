package com.quamedex.germanlistening;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.quamedex.germanlistening.helpers.LoadData;
import com.quamedex.germanlistening.room_database.Story;
import com.quamedex.germanlistening.room_database.StoryDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The part a device plays for the app (its providers, its clock), and stories to open. */
final class Host {

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** Creates the manifest's providers as a device does at start, and empties LoadData. */
	@SuppressWarnings("unchecked")
	static Context start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
		}
		LoadData.getInstance().deleteAll();
		// Each test has a new application with its own files, as after a new install; the app's
		// singletons that hold the last one's are let go.
		forget(StoryDatabase.class, "instance");
		forget(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
		return app;
	}

	private static void forget(Class<?> owner, String singleton) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(singleton);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Opens a screen as the system does; stop() closes every screen that a test opened. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller;
	}

	/** Closes the screens, so that no later change of the night mode recreates them. */
	static void stop() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
		opened.clear();
	}

	/** Runs work off the main thread, as Room asks, and waits for it. */
	static void inBackground(Runnable work) throws InterruptedException {
		Thread thread = new Thread(work);
		thread.start();
		thread.join();
	}

	/** Runs the main looper, letting background threads work, until done holds; fails after 10 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Checks a right answer in the first questions and a wrong one in the others. */
	static void answer(GeschichtenActivity activity, int right) {
		RadioGroup[] groups = {activity.radioFrom5Group1, activity.radioFrom5Group2, activity.radioFrom5Group3, activity.radioFrom5Group4, activity.radioFrom5Group5};
		for (int i = 0; i < groups.length; i++) {
			List<Map<String, Object>> answers = activity.answers.get(i);
			for (int j = 0; j < answers.size(); j++) {
				if ((Boolean) answers.get(j).get("isCorrect") == i < right) {
					((RadioButton) groups[i].getChildAt(j)).setChecked(true);
					break;
				}
			}
		}
	}

	/** A story with five questions; "richtig" marks the one right answer of four. */
	static Story story(String id, String isFromNet) {
		List<Map<String, Object>> quiz = new ArrayList<>();
		for (int q = 1; q <= 5; q++) {
			List<Map<String, Object>> answers = new ArrayList<>();
			for (int a = 0; a < 4; a++) {
				Map<String, Object> answer = new HashMap<>();
				answer.put("value", (a == 0 ? "richtig " : "falsch " + a + " ") + q);
				answer.put("isCorrect", a == 0);
				answers.add(answer);
			}
			Map<String, Object> question = new HashMap<>();
			question.put("question", "Frage " + q);
			question.put("answers", answers);
			quiz.add(question);
		}
		Story story = new Story("Titel " + id, "Text von " + id, "http://127.0.0.1:8765/img/" + id + ".jpg", "http://127.0.0.1:8765/sound/" + id + ".mp3", quiz);
		story.setId(id);
		story.setCategory("a1");
		story.setIsFromNet(isFromNet);
		return story;
	}
}
