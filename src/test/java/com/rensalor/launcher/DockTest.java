/*
 * Starts the dock as the assist gesture does and checks it through its views, preferences, system
 * settings and Robolectric's shadows. It covers which pages are built at once and which after a
 * delay, and how assist with source bounds hands off to a search activity. It also covers how a
 * picked app is stored, redrawn and launched, how missing apps and dense screens are shown, how
 * the brightness bar, auto icon and saving behave, that the gear opens system settings, and how
 * the memory panel reads and frees memory.
 */
package com.rensalor.launcher;

import static com.rensalor.launcher.Host.app;
import static com.rensalor.launcher.Host.openDock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rensalor.launcher.activity.AllAppsActivity;
import com.rensalor.launcher.activity.MainActivity;
import com.rensalor.launcher.model.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Jobs 1, 2, 3, 6 and 11: the dock, its app slots, the brightness bar and the memory panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DockTest {
	/**
	 * Flags every launch from the dock is expected to carry, both for apps and for the settings
	 * screen.
	 */
	private static final int LAUNCH_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;

	/**
	 * Looks the button up inside the given page of the launcher workspace, since the same button
	 * ids occur on every page.
	 */
	private static ImageButton slot(Activity dock, int page, int button) {
		return (ImageButton) dock.findViewById(R.id.workspace_launcher).findViewById(page)
				.findViewById(button);
	}

	private static int centre(ImageButton button) {
		// Installed icons are one solid colour, so the middle pixel of the slot's bitmap tells
		// which app it shows.
		BitmapDrawable icon = (BitmapDrawable) button.getDrawable();
		return icon.getBitmap().getPixel(icon.getBitmap().getWidth() / 2,
				icon.getBitmap().getHeight() / 2);
	}

	@Test
	public void assistOpensTheDockAndBuildsTheOtherPagesLater() {
		MainActivity dock = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_ASSIST)).setup().get();
		// Page 2 has its icon right after setup, while page 3 stays empty until the looper has run
		// for 700 ms.
		assertNotNull(slot(dock, R.id.page2, R.id.btn1).getDrawable());
		assertNull(slot(dock, R.id.page3, R.id.btn1).getDrawable());

		Host.idle(700);
		assertTrue(dock.findViewById(R.id.space).isShown());
		for (int button : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 }) {
			assertNotNull(slot(dock, R.id.page3, button).getDrawable());
			for (int row : new int[] { R.id.page5, R.id.page4 })
				assertNotNull(((ImageButton) dock.findViewById(R.id.workspace_widget)
						.findViewById(row).findViewById(button)).getDrawable());
		}
		dock.onBackPressed();
		assertTrue(dock.isFinishing());
	}

	@Test
	public void assistWithSourceBoundsStartsTheSearchActivityInstead() {
		Intent assist = new Intent(Intent.ACTION_ASSIST);
		// Any source bounds on the assist intent make the dock start the search activity and
		// finish instead of showing itself.
		assist.setSourceBounds(new Rect(0, 0, 10, 10));
		MainActivity dock = Robolectric.buildActivity(MainActivity.class, assist).setup().get();
		assertEquals(new ComponentName("com.google.android.googlequicksearchbox",
				"com.google.android.googlequicksearchbox.SearchActivity"),
				Host.nextStarted().getComponent());
		assertTrue(dock.isFinishing());
	}

	@Test
	public void pinnedAppIsSavedShownAgainAndLaunched() {
		ComponentName mail = Host.install("org.example.mail", "org.example.mail.Inbox", "Mail",
				Color.RED);
		MainActivity dock = openDock().get();
		ImageButton empty = slot(dock, R.id.page2, R.id.btn2);
		empty.performClick();
		Host.pickInPicker(dock, mail);
		assertEquals(Color.RED, centre(empty));
		// The slot is stored as package#class under its own key, which a fresh dock reads to
		// redraw the same icon.
		assertEquals("org.example.mail#org.example.mail.Inbox", dock.getSharedPreferences(
				"Launcher", 0).getString("app:0#1", null));

		MainActivity again = openDock().get();
		ImageButton pinned = slot(again, R.id.page2, R.id.btn2);
		assertEquals(Color.RED, centre(pinned));
		pinned.performClick();
		Intent launch = Host.nextStarted();
		assertEquals(mail, launch.getComponent());
		// Launching a pinned app uses the shared flags and closes the dock.
		assertEquals(LAUNCH_FLAGS, launch.getFlags());
		assertTrue(again.isFinishing());
	}

	@Test
	public void slotOfAMissingAppShowsAddAndOpensThePicker() {
		// the first dock seeds slot 0 with the search app, which is not installed here
		MainActivity dock = openDock().get();
		ImageButton gone = slot(dock, R.id.page2, R.id.btn1);
		// Compared pixel by pixel, since the add icon is built as a new bitmap on each call.
		assertTrue(((BitmapDrawable) gone.getDrawable()).getBitmap().sameAs(
				((BitmapDrawable) Utilities.CreateAddDrawable(dock)).getBitmap()));
		gone.performClick();
		assertEquals(AllAppsActivity.class.getName(), shadowOf(dock)
				.getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The dock stays open while the picker runs, unlike after an app launch.
		assertFalse(dock.isFinishing());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void slotsTakeTheIconSizeOfADenseScreenOnce() {
		MainActivity dock = openDock().get();
		// The expected size comes from the same dimension Utilities uses for icon thumbnails, read
		// under the xxhdpi qualifier.
		int size = (int) dock.getResources().getDimension(android.R.dimen.app_icon_size);
		ImageButton slot = slot(dock, R.id.page3, R.id.btn4);
		assertEquals(size, slot.getLayoutParams().width);
		assertEquals(size, slot.getLayoutParams().height);
	}

	@Test
	public void brightnessBarIconAndSave() {
		ContentResolver resolver = app().getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
		ActivityController<MainActivity> controller = openDock();
		MainActivity dock = controller.get();
		SeekBar bar = dock.findViewById(R.id.seekbar);
		// This is 100 of 255 on a bar of 1000 steps: 100 * 1000 / 255 is about 392.16, so 392.
		assertEquals(392, bar.getProgress());

		// not moved: a value set elsewhere stays
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		// A pause with the bar untouched must not write the bar's value back over the 200 set
		// elsewhere.
		controller.pause().resume();
		assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

		float y = bar.getHeight() / 2f;
		// Dragging from the middle to the right edge pins the bar at 1000 and the window at full
		// brightness.
		Host.swipe(bar, bar.getWidth() / 2f, y, bar.getWidth(), y, 200);
		assertEquals(1000, bar.getProgress());
		assertEquals(1f, dock.getWindow().getAttributes().screenBrightness, 0.001f);

		ImageView auto = dock.findViewById(R.id.brightness_icon);
		auto.performClick();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, mode(resolver));
		assertFalse(bar.isEnabled());
		// While automatic mode is on, the bar is disabled and the window brightness is set to 127
		// of 255.
		assertEquals(127 / 255f, dock.getWindow().getAttributes().screenBrightness, 0.001f);
		auto.performClick();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, mode(resolver));
		assertTrue(bar.isEnabled());
		// Back in manual mode, the window returns to the bar's full value.
		assertEquals(1f, dock.getWindow().getAttributes().screenBrightness, 0.001f);

		controller.pause();
		// The next pause saves the bar's 1000 as the system's 255.
		assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
	}

	private static int mode(ContentResolver resolver) {
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
	}

	@Test
	public void gearOpensTheSystemSettingsAndClosesTheDock() {
		MainActivity dock = openDock().get();
		dock.findViewById(R.id.setting).performClick();
		Intent settings = Host.nextStarted();
		// Checked by class name only, together with the shared launch flags and the dock closing.
		assertEquals("com.android.settings.Settings", settings.getComponent().getClassName());
		assertEquals(LAUNCH_FLAGS, settings.getFlags());
		assertTrue(dock.isFinishing());
	}

	@Test
	public void memoryPanelShowsRefreshesAndStopsLessImportantProcesses() {
		ActivityManager am = app().getSystemService(ActivityManager.class);
		// The text must show 2048 K and a positive total.
		shadowOf(am).setMemoryInfo(memory(2048));
		MainActivity dock = openDock().get();
		TextView text = dock.findViewById(R.id.mem_info);
		assertTrue(text.getText().toString(),
				text.getText().toString().matches("AvailMemory:2048K\nTotalMemory:[1-9]\\d*K"));

		shadowOf(am).setMemoryInfo(memory(4096));
		// After a second of looper time, the panel shows the new 4096 K value.
		Host.idle(1000);
		assertTrue(text.getText().toString().startsWith("AvailMemory:4096K"));

		// One cached process and one service-level process. The shadow keeps the last package
		// passed to killBackgroundProcesses, which must be the cached one.
		shadowOf(am).setProcesses(Arrays.asList(process("org.example.cached",
				ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED), process(
				"org.example.service", ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)));
		shadowOf(am).setMemoryInfo(memory(8192));
		text.performClick();
		assertEquals("org.example.cached", shadowOf(am).getBackgroundPackage());
		// The click also refreshes the text at once, which now shows 8192 K.
		assertTrue(text.getText().toString().startsWith("AvailMemory:8192K"));
	}

	private static ActivityManager.MemoryInfo memory(long kilobytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// availMem is in bytes, so the helper takes kilobytes and multiplies by 1024.
		info.availMem = kilobytes * 1024;
		return info;
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				name, 1, new String[] { name });
		info.importance = importance;
		return info;
	}
}
