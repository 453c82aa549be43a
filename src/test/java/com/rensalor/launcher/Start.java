/*
 * Renders the dock and the settings screen to PNG files and prints their visible texts, with no
 * asserts. The dock is started from an ASSIST intent and given 700 ms of main-looper time. show
 * then draws its window with the off-screen pages stacked underneath it. The settings screen is
 * started as a launcher entry and drawn alone. printTexts walks each view tree depth-first and
 * prints what the screen shows.
 */
package com.rensalor.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensalor.launcher.activity.MainActivity;
import com.rensalor.launcher.activity.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, run by `mvn -B -q test -Dtest=Start`: Android opens the
 * dock from the ASSIST intent and the settings screen from the launcher. Each screen is written
 * to target/ as a PNG and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Activity dock = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_ASSIST)).setup().get();
		// 700 ms of looper time let posted work and animations run before the picture is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// the window shows one screen; the others are drawn below it
		View screens = dock.findViewById(R.id.workspace_launcher);
		ViewGroup quick = dock.findViewById(R.id.workspace_widget);
		// page2, page3 and the first three children of the quick workspace are appended under the
		// window image.
		show(dock, "target/dock.png", screens.findViewById(R.id.page2),
				screens.findViewById(R.id.page3), quick.getChildAt(0), quick.getChildAt(1),
				quick.getChildAt(2));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity setting = Robolectric.buildActivity(Setting.class, launcher).setup().get();
		// Runs pending main-looper work so the settings list is laid out before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		show(setting, "target/setting.png");
	}

	/**
	 * The bitmap is as tall as the window plus every extra view, and dark grey shows wherever
	 * nothing is drawn. Each extra view is drawn after moving down by everything above it, so an
	 * 800 px window followed by a 300 px page puts that page at y 800 and the next view at 1100.
	 */
	private static void show(Activity activity, String png, View... more) throws Exception {
		View root = activity.getWindow().getDecorView();
		int height = root.getHeight();
		for (View view : more)
			height += view.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		root.draw(canvas);
		canvas.translate(0, root.getHeight());
		for (View view : more) {
			view.draw(canvas);
			canvas.translate(0, view.getHeight());
		}
		// The path is resolved against the working directory, and FileOutputStream throws if
		// target/ does not exist there.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png);
		printTexts(root);
	}

	/**
	 * Prints the non-empty text of each TextView that is shown, in tree order; isShown checks the
	 * ancestors too, so text under a hidden parent is skipped.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()
				&& ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
