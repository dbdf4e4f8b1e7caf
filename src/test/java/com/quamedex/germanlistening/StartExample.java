/*
 * Starts the stub story server and the app, opens MainActivity, waits until the first list row
 * shows an image, then draws the whole window into a bitmap and saves it as a PNG. The server is
 * started before Host.start and stopped only after Host.stop.
 */
package com.quamedex.germanlistening;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubs.StoryServer;

/**
 * Starts the app as a phone would, with the stub story server, and writes a screenshot of the
 * launcher to target/start.png. Not part of the test run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		HttpServer server = StoryServer.start();
		Host.start();
		MainActivity activity = Host.open(MainActivity.class, null).get();
		// Testing the child count first keeps getChildAt(0) from returning null while the list is
		// still empty.
		Host.waitFor(() -> activity.recyclerView.getChildCount() > 0
				&& ((ImageView) activity.recyclerView.getChildAt(0).findViewById(R.id.geschichten_image)).getDrawable() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the images fade in

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The drawing gives real pixels because the class runs in NATIVE graphics mode.
		screen.draw(new Canvas(bitmap));
		// If the target directory is missing, FileOutputStream throws.
		File png = new File("target/start.png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png);
		Host.stop();
		server.stop(0);
	}
}
