/*
 * Opens a fresh dock for each swipe on the gesture pad and checks which activity, if any, each
 * swipe starts. Fast vertical and horizontal swipes run the default actions, and slow or diagonal
 * ones start nothing. An app picked in the settings for swiping up is then launched.
 */
package com.rensalor.launcher;

import static com.rensalor.launcher.Host.openDock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensalor.launcher.activity.MainActivity;
import com.rensalor.launcher.activity.Setting;
import com.rensalor.launcher.view.TheListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 9: swipes on the gesture pad, with the default actions and the chosen app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureTest {

	/** Swipes from the pad's centre by (dx, dy) in the given time; returns the started intent. */
	private static Intent swipe(float dx, float dy, long millis, boolean closes) {
		MainActivity dock = openDock().get();
		View pad = dock.findViewById(R.id.space);
		float x = pad.getWidth() / 2f, y = pad.getHeight() / 3f;
		Host.swipe(pad, x, y, x + dx, y + dy, millis);
		assertEquals(closes, dock.isFinishing());
		// Returns null when the swipe started no activity.
		return Host.nextStarted();
	}

	@Test
	public void fastSwipesRunTheirConfiguredActionsAndCloseTheDock() {
		// defaults: down expands the status bar, right dials, left writes an SMS, up launches
		assertNull(swipe(0, 100, 50, true));
		assertEquals(Intent.ACTION_DIAL, swipe(100, 0, 50, true).getAction());
		Intent sms = swipe(-100, 0, 50, true);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("com.google.android.googlequicksearchbox.SearchActivity",
				swipe(0, -100, 50, true).getComponent().getClassName());
	}

	@Test
	public void slowOrDiagonalSwipesOnlyCloseTheDock() {
		// A second-long straight swipe and a 45-degree one both start nothing, yet both still
		// close the dock.
		assertNull(swipe(0, 100, 1000, true));
		assertNull(swipe(100, 100, 50, true));
	}

	@Test
	public void appChosenInTheSettingsIsLaunchedBySwipingUp() {
		ComponentName music = Host.install("org.example.music", "org.example.music.Player",
				"Music", Color.BLUE);
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		TheListPreference up = (TheListPreference) setting
				.findPreference("gesture_up_preference");
		// The preference shows a button for picking an app. Tapping it opens the picker, which is
		// answered with the music app.
		ImageView button = up.getButton();
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Host.pickInPicker(setting, music);
		// Stored as package#class under gesture:1, the same format the dock slots use.
		assertEquals("org.example.music#org.example.music.Player", setting.getSharedPreferences(
				"Launcher", 0).getString("gesture:1", null));
		BitmapDrawable icon = (BitmapDrawable) up.getButton().getDrawable();
		// The button now shows the app's solid blue icon, read from its middle pixel.
		assertEquals(Color.BLUE, icon.getBitmap().getPixel(icon.getBitmap().getWidth() / 2,
				icon.getBitmap().getHeight() / 2));

		// A new dock reads the stored choice, so swiping up launches the music app instead of the
		// default search activity.
		assertEquals(music, swipe(0, -100, 50, true).getComponent());
	}
}
