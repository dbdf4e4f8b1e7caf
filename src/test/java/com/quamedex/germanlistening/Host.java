package com.quamedex.germanlistening;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.quamedex.germanlistening.helpers.LoadData;
import com.quamedex.germanlistening.room_database.Story;
import com.quamedex.germanlistening.room_database.StoryDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The part a device plays for the app (its providers, its clock), and stories to open. */
final class Host {

	/** Creates the manifest's providers as a device does at start, and empties LoadData and Room. */
	@SuppressWarnings("unchecked")
	static Context start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
		}
		LoadData.getInstance().deleteAll();
		Thread clear = new Thread(() -> StoryDatabase.getInstance(app).storyDao().deleteAllNotes());
		clear.start();
		clear.join();
		return app;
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
