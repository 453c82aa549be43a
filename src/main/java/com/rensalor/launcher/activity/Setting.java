/*
 * Preference screen that reads and writes launcher options through DockatSetting and the
 * "Launcher" SharedPreferences file. onCreate seeds defaults on first run, loads the settings XML,
 * then syncs four gesture list preferences and three checkboxes with the stored values. Picking a
 * gesture option stores it and, for LAUNCH_APP, shows a button whose click starts AllAppsActivity;
 * onActivityResult then saves the chosen activity under the "gesture:N" key remembered in
 * gestureTitle and shows its icon on that slot's button. Clicking the pro preference goes to
 * ProVersionManager, whose UNLOCKFILPMENU results are passed back to it here.
 */
package com.rensalor.launcher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;
import com.rensalor.launcher.model.DockatSetting;
import com.rensalor.launcher.model.Utilities;
import com.rensalor.launcher.view.TheListPreference;

import java.util.Locale;

public class Setting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, View.OnClickListener {

	private static final String KEY_auto_save_workspace = "auto_save_workspace";
	private static final String KEY_enable_screen_indicator = "enable_screen_indicator";
	private static final String KEY_enable_music_key = "enable_music_key";
	private static final String KEY_gesture_down_preference = "gesture_down_preference";
	private static final String KEY_gesture_left_preference = "gesture_left_preference";
	private static final String KEY_gesture_right_preference = "gesture_right_preference";
	private static final String KEY_gesture_up_preference = "gesture_up_preference";
	private static final String KEY_pro_preference= "pro_preference";
	
	/**
	 * Stores the integer values behind the gesture lists and the checkboxes; read in onCreate and
	 * written by the click and change handlers.
	 */
	private DockatSetting mDockatSetting;
	private CheckBoxPreference auto_save_workspace;
	private CheckBoxPreference enable_music_key;
	private CheckBoxPreference enable_screen_indicator;
	private TheListPreference gesture_down;
	private TheListPreference gesture_up;
	private TheListPreference gesture_right;
	private TheListPreference gesture_left;
	private Preference pro_Preference;
	
	/**
	 * The "Launcher" preferences file that holds the first-run flag and the chosen activities as
	 * "packageName#className" strings under "gesture:N" keys.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Display labels indexed by a stored gesture value, so each value kept in DockatSetting must
	 * be a valid index into entries_gesture.
	 */
	private String[] gesture_values;

	private ProVersionManager mProVersionManager;

	/**
	 * The "gesture:N" key of the slot whose picker was opened last; written in onClick and read in
	 * onActivityResult, so it has a value only after a picker button was clicked.
	 */
	private String gestureTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences("Launcher",
				Context.MODE_PRIVATE);
		// The flag defaults to true, so this block runs until it has stored false; it seeds one
		// search activity both for app slot "app:0#0" and for gesture slot 1, which is the up
		// gesture.
		boolean first = mSharedPreferences.getBoolean("first", true);
		if (first) {
			String packageName = "com.google.android.googlequicksearchbox";
			String className = "com.google.android.googlequicksearchbox.SearchActivity";
			Editor editor = mSharedPreferences.edit();
			editor.putString("app:0#0", packageName + "#" + className);
			editor.putBoolean("first", false);
			editor.putString("gesture:1", packageName + "#" + className);
			editor.commit();
		}
		// The preferences must be inflated before any findPreference call below, or those calls
		// would find nothing.
		addPreferencesFromResource(R.xml.setting);
		mProVersionManager = ProVersionManager.getInstance(this);
		mDockatSetting = new DockatSetting(this);
		gesture_values = getResources().getStringArray(
				R.array.entries_gesture);
		// Each gesture list is set up the same way: value and summary from the stored setting,
		// this activity as change listener, then icon setup with isinit true so reloadIcon is
		// skipped. Slot numbers are down 0, up 1, right 2, left 3, matching the "gesture:N" keys.
		gesture_down = (TheListPreference) findPreference(KEY_gesture_down_preference);
		gesture_down.setValue(String.valueOf(mDockatSetting
				.getSetting(DockatSetting.gesture_down_preference)));
		gesture_down.setSummary(gesture_values[mDockatSetting
				.getSetting(DockatSetting.gesture_down_preference)]);
		gesture_down.setOnPreferenceChangeListener(this);
		initTheListPreference(mDockatSetting.getSetting(DockatSetting.gesture_down_preference), 0,
				gesture_down, true);
		gesture_up = (TheListPreference) findPreference(KEY_gesture_up_preference);
		gesture_up.setValue(String.valueOf(mDockatSetting
				.getSetting(DockatSetting.gesture_up_preference)));
		gesture_up.setSummary(gesture_values[mDockatSetting
				.getSetting(DockatSetting.gesture_up_preference)]);
		gesture_up.setOnPreferenceChangeListener(this);
		initTheListPreference(mDockatSetting.getSetting(DockatSetting.gesture_up_preference), 1,
				gesture_up, true);
		gesture_right = (TheListPreference) findPreference(KEY_gesture_right_preference);
		gesture_right.setValue(String.valueOf(mDockatSetting
				.getSetting(DockatSetting.gesture_right_preference)));
		gesture_right.setSummary(gesture_values[mDockatSetting
				.getSetting(DockatSetting.gesture_right_preference)]);
		gesture_right.setOnPreferenceChangeListener(this);
		initTheListPreference(mDockatSetting.getSetting(DockatSetting.gesture_right_preference), 2,
				gesture_right, true);
		gesture_left = (TheListPreference) findPreference(KEY_gesture_left_preference);
		gesture_left.setValue(String.valueOf(mDockatSetting
				.getSetting(DockatSetting.gesture_left_preference)));
		gesture_left.setSummary(gesture_values[mDockatSetting
				.getSetting(DockatSetting.gesture_left_preference)]);
		gesture_left.setOnPreferenceChangeListener(this);
		initTheListPreference(mDockatSetting.getSetting(DockatSetting.gesture_left_preference), 3,
				gesture_left, true);

		// Each checkbox is checked only when its stored value equals Enable; any other value shows
		// unchecked.
		auto_save_workspace = (CheckBoxPreference) findPreference(KEY_auto_save_workspace);
		if (mDockatSetting.getSetting(DockatSetting.auto_save_workspace) == DockatSetting.Enable) {
			auto_save_workspace.setChecked(true);
		} else {
			auto_save_workspace.setChecked(false);
		}
		enable_music_key = (CheckBoxPreference) findPreference(KEY_enable_music_key);
		if (mDockatSetting.getSetting(DockatSetting.enable_music_key) == DockatSetting.Enable) {
			enable_music_key.setChecked(true);
		} else {
			enable_music_key.setChecked(false);
		}
		enable_screen_indicator = (CheckBoxPreference) findPreference(KEY_enable_screen_indicator);
		if (mDockatSetting
				.getSetting(DockatSetting.enable_screen_indicator) == DockatSetting.Enable) {
			enable_screen_indicator.setChecked(true);
		} else {
			enable_screen_indicator.setChecked(false);
		}

		pro_Preference = findPreference(KEY_pro_preference);
		// Only in the pro version are the title and summary replaced; otherwise the texts from the
		// XML stay.
		if (mProVersionManager.isProVersion()) {
			pro_Preference.setTitle(getResources().getString(
					R.string.pro_preference_donate));
			pro_Preference.setSummary(R.string.pro_preference_unlock);
		}
	}

	/**
	 * The picker button and the slot's icon show only when the gesture option is LAUNCH_APP;
	 * other options hide the button. With no stored activity, or one that is no longer installed,
	 * the add icon is used.
	 */
	private void initTheListPreference(int setting, int i,
			TheListPreference gesture, boolean isinit) {
		if (setting == DockatSetting.LAUNCH_APP) {
			gesture.setOnBackButtonClickListener(i, View.VISIBLE, this);
			String value = mSharedPreferences.getString("gesture:" + i, null);
			if (value != null) {
				// The stored value is split at its first '#', so "p.q#p.q.Main" gives package
				// "p.q" and class "p.q.Main".
				int index = value.indexOf("#");
				String packageName = value.substring(0, index);
				String className = value.substring(index + 1, value.length());
				ComponentName componentName = new ComponentName(packageName,
						className);
				PackageManager pm = getPackageManager();
				try {
					gesture.setDrawable(Utilities.createIconThumbnail(
							pm.getActivityIcon(componentName), this));
				} catch (NameNotFoundException e) {
					gesture.setDrawable(Utilities.CreateSettingAddDrawable(this));
				}
			} else {
				gesture.setDrawable(Utilities.CreateSettingAddDrawable(this));
			}
		} else {
			gesture.setOnBackButtonClickListener(i, View.GONE, this);
			gesture.setDrawable(null);
		}
		// Only changes made after setup, coming from onPreferenceChange with isinit false, refresh
		// the icon view here.
		if (!isinit) {
			gesture.reloadIcon();
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		boolean value = true;
		// The checkbox has already toggled when this runs, so isChecked gives the new state,
		// stored as Enable or Disable.
		if (preference == auto_save_workspace) {
			mDockatSetting.setSetting(DockatSetting.auto_save_workspace,
					auto_save_workspace.isChecked() ? DockatSetting.Enable : DockatSetting.Disable);
		} else if (preference == enable_music_key) {
			mDockatSetting.setSetting(DockatSetting.enable_music_key,
					enable_music_key.isChecked() ? DockatSetting.Enable : DockatSetting.Disable);
		} else if (preference == enable_screen_indicator) {
			mDockatSetting.setSetting(DockatSetting.enable_screen_indicator,
					enable_screen_indicator.isChecked() ? DockatSetting.Enable
							: DockatSetting.Disable);
		}else if(preference == pro_Preference){
			// The donation page is opened only when the default locale's country code is CN; every
			// other locale gets the pro dialog.
			if (Locale.getDefault().getCountry().equals("CN")) {
				mProVersionManager.popWeb("http://donate.example/pay");
			} else {
				mProVersionManager.popPro();
			}
		} else {
			// Every other preference, including the gesture lists, falls through to the default
			// handling, whose result is returned.
			value = super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		return value;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		// The new entry value is parsed as an int that is both the stored setting and the index
		// for the summary; for example "2" stores 2 and shows gesture_values[2].
		int value = Integer.valueOf((String) newValue);
		if (KEY_gesture_down_preference.equals(key)) {
			mDockatSetting.setSetting(DockatSetting.gesture_down_preference, value);
			// The icon setup uses the new value so that switching to or from LAUNCH_APP shows or
			// hides the picker button right away.
			initTheListPreference(value, 0, (TheListPreference) preference,
					false);
		} else if (KEY_gesture_up_preference.equals(key)) {
			mDockatSetting.setSetting(DockatSetting.gesture_up_preference, value);
			initTheListPreference(value, 1, (TheListPreference) preference,
					false);
		} else if (KEY_gesture_right_preference.equals(key)) {
			mDockatSetting.setSetting(DockatSetting.gesture_right_preference, value);
			initTheListPreference(value, 2, (TheListPreference) preference,
					false);
		} else if (KEY_gesture_left_preference.equals(key)) {
			mDockatSetting.setSetting(DockatSetting.gesture_left_preference, value);
			initTheListPreference(value, 3, (TheListPreference) preference,
					false);
		}
		// The summary is updated for any key, but in onCreate only the four gesture lists get this
		// listener.
		preference.setSummary(gesture_values[value]);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request ALLAPPS is the app picker started in onClick. gestureTitle holds the "gesture:N"
		// key chosen there.
		case MainActivity.ALLAPPS:
			// A cancelled pick changes nothing, so the slot keeps its earlier activity and icon.
			if (resultCode == Activity.RESULT_OK) {
				String packageName = data.getStringExtra("packageName");
				String className = data.getStringExtra("className");
				Editor editor = mSharedPreferences.edit();
				// Saved in the same "packageName#className" form that initTheListPreference reads
				// back on the next start.
				editor.putString(gestureTitle, packageName + "#" + className);
				editor.commit();
				// icon
				Drawable icon;
				ComponentName componentName = new ComponentName(packageName,
						className);
				PackageManager pm = getPackageManager();
				try {
					// If the picked activity has no icon that can be loaded, the add icon is shown
					// instead.
					icon = Utilities.createIconThumbnail(
							pm.getActivityIcon(componentName), this);
				} catch (NameNotFoundException e) {
					icon = Utilities.CreateSettingAddDrawable(this);
				}
				// The icon is put straight onto the matching slot's button; a key that matches
				// none of the four slots is saved but no icon changes.
				if (gestureTitle.equals("gesture:3")) {
					gesture_left.getButton().setImageDrawable(icon);
				} else if (gestureTitle.equals("gesture:2")) {
					gesture_right.getButton().setImageDrawable(icon);
				} else if (gestureTitle.equals("gesture:1")) {
					gesture_up.getButton().setImageDrawable(icon);
				} else if (gestureTitle.equals("gesture:0")) {
					gesture_down.getButton().setImageDrawable(icon);
				}
			}
			break;
		case MainActivity.UNLOCKFILPMENU:
			// Results for request UNLOCKFILPMENU are passed to ProVersionManager.
			mProVersionManager.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked button's tag gives the slot number; for example tag 3 builds "gesture:3",
		// the left gesture.
		gestureTitle = "gesture:" + v.getTag();
		Intent intent = new Intent(Setting.this, AllAppsActivity.class);
		startActivityForResult(intent, MainActivity.ALLAPPS);
	}
}
