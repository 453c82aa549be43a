/*
 * Checks the quick-setting buttons on the dock's widget workspace. Some taps flip Wi-Fi,
 * Bluetooth, the ringer, auto-rotation or sync and change the icon; other buttons open system
 * settings screens instead. The tests also cover the GPS button's broadcast and delayed fallback,
 * the long press, and a refresh on resume. toggle maps a slot number to a button and icon reads
 * the drawable resource it was made from, so each assert compares resource ids. System state is
 * set through Robolectric shadows and platform setters before the dock opens, so the first icon
 * read reflects that state.
 */
package com.rensalor.launcher;

import static com.rensalor.launcher.Host.app;
import static com.rensalor.launcher.Host.openDock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageButton;

import com.rensalor.launcher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 5: the quick-setting toggles in their default slots. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingTest {

	/** Slots 0..3 are the first row (page5), 4..7 the second (page4). */
	private static ImageButton toggle(MainActivity dock, int slot) {
		// slot % 4 picks the button within a row and slot < 4 picks the page, so slot 7 is btn4 on
		// page4 and slot 2 is btn3 on page5.
		int[] buttons = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 };
		return (ImageButton) dock.findViewById(R.id.workspace_widget)
				.findViewById(slot < 4 ? R.id.page5 : R.id.page4).findViewById(buttons[slot % 4]);
	}

	/**
	 * Reads the resource id the Robolectric shadow records for the button's current drawable,
	 * which lets the asserts compare it with R.drawable ids.
	 */
	private static int icon(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Taps the slot and returns the class name of the next activity the application was asked to
	 * start, read through Host.nextStarted.
	 */
	private static String tapAndGetStartedClass(MainActivity dock, int slot) {
		toggle(dock, slot).performClick();
		return Host.nextStarted().getComponent().getClassName();
	}

	@Test
	public void tapChangesTheStateAndItsIcon() {
		ContentResolver resolver = app().getContentResolver();
		WifiManager wifi = app().getSystemService(WifiManager.class);
		// Every state starts off or silent so that each first tap has a known effect.
		wifi.setWifiEnabled(false);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setState(BluetoothAdapter.STATE_OFF);
		AudioManager audio = app().getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		ContentResolver.setMasterSyncAutomatically(false);
		MainActivity dock = openDock().get();

		assertEquals(R.drawable.ic_appwidget_settings_wifi_off_holo, icon(toggle(dock, 0)));
		toggle(dock, 0).performClick();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.ic_appwidget_settings_wifi_on_holo, icon(toggle(dock, 0)));

		assertEquals(R.drawable.ic_appwidget_settings_bluetooth_off_holo, icon(toggle(dock, 1)));
		toggle(dock, 1).performClick();
		assertEquals(BluetoothAdapter.STATE_ON, bluetooth.getState());
		assertEquals(R.drawable.ic_appwidget_settings_bluetooth_on_holo, icon(toggle(dock, 1)));

		// Each tap moves the ringer one step, from silent to normal to vibrate and back to silent,
		// and each step is checked together with its icon.
		int[][] ringer = { { AudioManager.RINGER_MODE_NORMAL, R.drawable.ic_lock_silent_mode_off },
				{ AudioManager.RINGER_MODE_VIBRATE, R.drawable.ic_lock_silent_mode_vibrate },
				{ AudioManager.RINGER_MODE_SILENT, R.drawable.ic_lock_silent_mode } };
		for (int[] next : ringer) {
			toggle(dock, 2).performClick();
			assertEquals(next[0], audio.getRingerMode());
			assertEquals(next[1], icon(toggle(dock, 2)));
		}

		toggle(dock, 3).performClick();
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(R.drawable.ic_notify_rotation_on, icon(toggle(dock, 3)));

		// Slot 7 is the sync toggle in the second row; after all these taps the dock must still be
		// open, unlike after the long press below.
		toggle(dock, 7).performClick();
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(R.drawable.ic_appwidget_settings_sync_on_holo, icon(toggle(dock, 7)));
		assertFalse(dock.isFinishing());
	}

	@Test
	public void mobileDataAndAirplaneOpenTheirSettingsScreens() {
		MainActivity dock = openDock().get();
		// Slots 4 and 5 start the mobile-network settings and the wireless settings rather than
		// changing any state themselves.
		assertEquals("com.android.phone.MobileNetworkSettings", tapAndGetStartedClass(dock, 4));
		assertEquals("com.android.settings.Settings$WirelessSettingsActivity",
				tapAndGetStartedClass(dock, 5));
	}

	@Test
	public void gpsSendsItsBroadcastAndOpensLocationSettingsWhenNothingChanged() {
		MainActivity dock = openDock().get();
		assertEquals(R.drawable.ic_appwidget_settings_gps_off_holo, icon(toggle(dock, 6)));
		toggle(dock, 6).performClick();
		// The GPS tap is read as the last broadcast sent: it goes to the settings widget provider
		// with data "custom:3". The icon turns on at once, and no activity is started yet.
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		Intent gps = sent.get(sent.size() - 1);
		assertEquals("com.android.settings.widget.SettingsAppWidgetProvider",
				gps.getComponent().getClassName());
		assertEquals("custom:3", gps.getDataString());
		assertEquals(R.drawable.ic_appwidget_settings_gps_on_holo, icon(toggle(dock, 6)));
		assertNull(Host.nextStarted());

		// After a second with nothing else changed, the location settings screen is started.
		Host.idle(1000);
		assertEquals("com.android.settings.Settings$LocationSettingsActivity",
				Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void longPressOpensTheToggleSettingsAndClosesTheDock() {
		MainActivity dock = openDock().get();
		toggle(dock, 0).performLongClick();
		Intent started = Host.nextStarted();
		assertEquals("com.android.settings.Settings$WifiSettingsActivity",
				started.getComponent().getClassName());
		// The flags must be exactly these two, and the dock finishes itself after starting the
		// Wi-Fi settings.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED,
				started.getFlags());
		assertTrue(dock.isFinishing());
	}

	@Test
	public void stateChangedElsewhereShowsAfterResume() {
		WifiManager wifi = app().getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		ActivityController<MainActivity> controller = openDock();
		// Wi-Fi is switched on while the dock is already open, so only the pause and resume can
		// bring the icon up to date.
		wifi.setWifiEnabled(true);
		controller.pause().resume();
		assertEquals(R.drawable.ic_appwidget_settings_wifi_on_holo,
				icon(toggle(controller.get(), 0)));
	}
}
