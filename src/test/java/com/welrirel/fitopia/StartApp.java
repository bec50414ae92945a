package com.welrirel.fitopia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine: Robolectric creates FitopiaApplication from the manifest and
 * launches the manifest's launcher activity, following each screen it hands on to; the last
 * screen's visible texts are printed and its picture saved to target/start.png.
 * Run with: mvn -B -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	public static void main(String[] args) {
		int failures = 0;
		for (Failure failure : JUnitCore.runClasses(StartApp.class).getFailures()) {
			System.out.println(failure.getTrace());
			failures++;
		}
		// Robolectric leaves its main thread running: end the JVM here.
		System.exit(failures == 0 ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		System.out.println("server: " + SERVER.url());
		Activity screen = launch();
		System.out.println("screen: " + screen.getClass().getName());
		for (Activity next; (next = followOn()) != null; ) {
			screen = next;
			System.out.println("screen: " + screen.getClass().getName());
		}
		System.out.println("texts: " + visibleTexts(screen));
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}

	/** Lets a few seconds pass on the screen, then starts what it handed on to, if anything. */
	private static Activity followOn() {
		idleFor(5000);
		return next();
	}
}
