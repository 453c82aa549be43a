/*
 * Checks the preference screen and the unlock dialog. Before each test Host.newProcess runs, and
 * afterwards the default locale is put back. tap finds a preference's row in the list adapter and
 * clicks it as a user would, so the screen's click handling runs. Check boxes and the gesture
 * choice are read back through DockatSetting by slot number. The pro row is checked through the
 * intents it starts, and the dialog through its activity result.
 */
package com.rensalor.launcher;

import static com.rensalor.launcher.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.launcher.activity.ProVersionDialog;
import com.rensalor.launcher.activity.Setting;
import com.rensalor.launcher.model.DockatSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Jobs 12 and 13: the settings screen and the unlock dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Captured when the test instance is built, so the locale changed by the China case can be
	 * restored after each test.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void newProcess() throws ReflectiveOperationException {
		// Runs before every test, so state written by one test is not carried into the next.
		Host.newProcess();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** A tap on the preference's row in the settings list. */
	private static void tap(Setting setting, String key) {
		Preference preference = setting.findPreference(key);
		ListView list = setting.getListView();
		ListAdapter adapter = list.getAdapter();
		// The row is matched by identity with the preference, so a key that is not on the screen
		// clicks nothing; the 10 ms idle then lets posted work run.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == preference)
				list.performItemClick(null, i, adapter.getItemId(i));
		Host.idle(10);
	}

	@Test
	public void checkBoxesWriteConfigSlotsZeroToTwo() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		String[] keys = { "auto_save_workspace", "enable_music_key", "enable_screen_indicator" };
		// The keys are listed in slot order, so keys[slot] writes slot number slot; each box
		// starts checked, one tap writes 0 and a second tap writes 1.
		for (int slot = 0; slot < 3; slot++) {
			CheckBoxPreference box = (CheckBoxPreference) setting.findPreference(keys[slot]);
			assertTrue(box.isChecked());
			tap(setting, keys[slot]);
			assertEquals(0, new DockatSetting(app()).getSetting(slot));
			tap(setting, keys[slot]);
			assertEquals(1, new DockatSetting(app()).getSetting(slot));
		}
	}

	@Test
	public void choosingAGestureActionWritesItsSlotAndSummary() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		tap(setting, "gesture_down_preference");
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 2 of the choice list is the SMS action; it must be stored in slot 3 and become the
		// row's summary.
		choices.getListView().performItemClick(null, 2, 2);
		Host.idle(10);
		assertEquals(DockatSetting.SMS, new DockatSetting(app()).getSetting(3));
		assertEquals("SMS", setting.findPreference("gesture_down_preference").getSummary()
				.toString());
	}

	@Test
	public void proRowOpensTheMarketPageOrTheWebPageInChina() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		tap(setting, "pro_preference");
		Intent market = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.rensalor.unitconvert_s", market.getDataString());

		// With the default locale switched to China, the same row must open an http page instead
		// of the market link.
		Locale.setDefault(Locale.CHINA);
		tap(setting, "pro_preference");
		assertEquals("http", Host.nextStarted().getData().getScheme());
	}

	@Test
	public void unlockDialogShowsTheFlipMenuAndAnswersOkOrCancel() {
		ProVersionDialog dialog = Robolectric.buildActivity(ProVersionDialog.class).setup().get();
		String[] lines = dialog.getResources().getStringArray(R.array.flip_menu);
		// The dialog text must be the flip_menu array joined with newlines, one line per entry.
		assertEquals(String.join("\n", lines), ((TextView) dialog.findViewById(R.id.text))
				.getText().toString());
		// btn1 answers RESULT_OK and btn2 answers RESULT_CANCELED; both finish the dialog, so a
		// new one is built for the second case.
		dialog.findViewById(R.id.btn1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertTrue(dialog.isFinishing());

		dialog = Robolectric.buildActivity(ProVersionDialog.class).setup().get();
		dialog.findViewById(R.id.btn2).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		assertTrue(dialog.isFinishing());
	}
}
