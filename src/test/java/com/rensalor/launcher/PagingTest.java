/*
 * Drives the dock's two Workspace views with synthetic swipes and asserts which screen each
 * settles on, whether the shown screens survive a restart, and whether the screen indicator is
 * drawn. Swipes go through Host.swipe with start and end points and a duration in milliseconds.
 * The tests read the result back through GetScreen and getScrollX. NATIVE graphics mode lets
 * middleMark render the workspace into a real bitmap and read one pixel. Settings written through
 * DockatSetting change what the next opened dock does, so the order of steps inside each test
 * matters.
 */
package com.rensalor.launcher;

import static com.rensalor.launcher.Host.openDock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.rensalor.launcher.activity.MainActivity;
import com.rensalor.launcher.model.DockatSetting;
import com.rensalor.launcher.view.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 7 and 8: paging the dock's screens and remembering them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagingTest {

	/**
	 * Horizontal drag from 80% to 20% of the width along the middle, over 200 ms; on the launcher
	 * workspace it moves screen 1 to screen 2.
	 */
	private static void dragLeft(View workspace) {
		float y = workspace.getHeight() / 2f;
		Host.swipe(workspace, workspace.getWidth() * 0.8f, y, workspace.getWidth() * 0.2f, y, 200);
	}

	/**
	 * Vertical drag from 90% to 10% of the height down the middle, over 100 ms; the test expects
	 * it to leave the quick workspace on screen 2.
	 */
	private static void dragUp(View workspace) {
		float x = workspace.getWidth() / 2f;
		Host.swipe(workspace, x, workspace.getHeight() * 0.9f, x, workspace.getHeight() * 0.1f,
				100);
	}

	@Test
	public void dragTurnsToTheNextScreenButNotWhileTheBrightnessBarIsPressed() {
		MainActivity dock = openDock().get();
		Workspace screens = dock.findViewById(R.id.workspace_launcher);
		assertEquals(1, screens.GetScreen());
		dragLeft(screens);
		assertEquals(2, screens.GetScreen());
		Host.idle(500);
		// Once the scroll has had 500 ms, screen 2 sits at scrollX equal to twice the width, so
		// screens are counted from 0 at one width each.
		assertEquals(2 * screens.getWidth(), screens.getScrollX());
		// a short slow drag settles back
		Host.swipe(screens, 200, 10, 140, 10, 1000);
		Host.idle(500);
		assertEquals(2, screens.GetScreen());
		assertEquals(2 * screens.getWidth(), screens.getScrollX());

		View bar = dock.findViewById(R.id.seekbar);
		// A DOWN on the brightness bar with no UP leaves it pressed, and the rightward swipe that
		// would otherwise go back a screen must leave screen 2 in place.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Host.swipe(screens, screens.getWidth() * 0.2f, 10, screens.getWidth() * 0.8f, 10, 200);
		assertEquals(2, screens.GetScreen());
	}

	@Test
	public void screensShownAtPauseAreRememberedWhenTheSettingIsOn() {
		ActivityController<MainActivity> first = openDock();
		Workspace screens = first.get().findViewById(R.id.workspace_launcher);
		Workspace quick = first.get().findViewById(R.id.workspace_widget);
		// The quick workspace opens on screen 2; a drag up leaves it there, while a fast drag from
		// near the top to near the bottom takes it to screen 1.
		assertEquals(2, quick.GetScreen());
		dragLeft(screens);
		dragUp(quick);
		assertEquals(2, quick.GetScreen());
		Host.swipe(quick, quick.getWidth() / 2f, 5, quick.getWidth() / 2f, quick.getHeight() - 5,
				50);
		assertEquals(1, quick.GetScreen());
		// Pausing stores the shown screens, so the second dock opens with the launcher on 2 and
		// the quick workspace on 1, and "screen" in the "Launcher" preferences holds 2.
		first.pause().stop().destroy();

		MainActivity second = openDock().get();
		assertEquals(2, ((Workspace) second.findViewById(R.id.workspace_launcher)).GetScreen());
		assertEquals(1, ((Workspace) second.findViewById(R.id.workspace_widget)).GetScreen());
		assertEquals(2, second.getSharedPreferences("Launcher", 0).getInt("screen", -1));

		// With auto_save_workspace at 0 the third dock opens on the defaults, launcher 1 and quick
		// 2.
		new DockatSetting(second).setSetting(DockatSetting.auto_save_workspace, 0);
		MainActivity third = openDock().get();
		assertEquals(1, ((Workspace) third.findViewById(R.id.workspace_launcher)).GetScreen());
		assertEquals(2, ((Workspace) third.findViewById(R.id.workspace_widget)).GetScreen());
	}

	/** The pixel where the mark of the middle screen stands, as the workspace draws itself. */
	private static int middleMark(Workspace screens) {
		// The bitmap has the view's size, and the canvas is shifted back by the scroll so the
		// visible screen lands at the origin; the sample is the horizontal centre, 6 px above the
		// bottom edge.
		Bitmap bitmap = Bitmap.createBitmap(screens.getWidth(), screens.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-screens.getScrollX(), -screens.getScrollY());
		screens.draw(canvas);
		return bitmap.getPixel(screens.getWidth() / 2, screens.getHeight() - 6);
	}

	@Test
	public void indicatorMarksTheCurrentScreenOnlyWhenTheSettingIsOn() {
		// The default dock draws white at that spot, and with enable_screen_indicator at 0 the
		// next dock must draw something else there.
		assertEquals(Color.WHITE, middleMark(openDock().get().findViewById(
				R.id.workspace_launcher)));
		new DockatSetting(Host.app()).setSetting(DockatSetting.enable_screen_indicator, 0);
		assertNotEquals(Color.WHITE, middleMark(openDock().get().findViewById(
				R.id.workspace_launcher)));
	}
}
