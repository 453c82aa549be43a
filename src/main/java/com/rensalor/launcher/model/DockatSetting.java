/*
 * Keeps seven integer launcher options in an array mirrored to the "config" preferences file,
 * keyed by each option's index as a string. The constructor seeds defaults on first run or loads
 * every slot. getSetting reads only the array, and setSetting writes both the array and the file.
 */
package com.rensalor.launcher.model;

import android.content.Context;
import android.content.SharedPreferences;

public class DockatSetting {
	public static final int Disable = 0;
	public static final int Enable = 1;
	// gesture actions
	public static final int EXPEND = 0;
	public static final int PHONE = 1;
	public static final int SMS = 2;
	public static final int LAUNCH_APP = 3;
	public static final int APP_OPS = 4;

	public static final int auto_save_workspace = 0;
	public static final int enable_music_key = 1;
	public static final int enable_screen_indicator = 2;
	public static final int gesture_down_preference = 3;
	public static final int gesture_up_preference = 4;
	public static final int gesture_right_preference = 5;
	public static final int gesture_left_preference = 6;

	public static int all_config = 7;

	private int[] mConfig;

	private SharedPreferences preferences;

	public DockatSetting(Context context) {

		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);

		// An empty file counts as first run, so all seven keys are written. Slot 3 (down gesture)
		// gets 0, slot 4 (up gesture) gets LAUNCH_APP = 3, and slot 6 (left gesture) gets SMS = 2.
		if (preferences.getAll().size() == 0) {
			mConfig = new int[] { Enable, Enable, Enable, Disable, LAUNCH_APP, Enable, SMS };

			SharedPreferences.Editor editor = preferences.edit();
			for (int i = 0; i < all_config; i++) {
				editor.putInt(String.valueOf(i), mConfig[i]);
			}

			editor.commit();
		} else {
			mConfig = new int[all_config];
			for (int i = 0; i < all_config; i++) {
				// A key missing from a non-empty file reads as Disable (0).
				mConfig[i] = preferences.getInt(String.valueOf(i), Disable);
			}
		}
	}

	public int getSetting(int type) {
		// Out-of-range indexes are clamped instead of throwing: -2 reads slot 0, and 9 reads slot
		// 6.
		if (type < 0) {
			type = 0;
		} else if (type >= all_config) {
			type = gesture_left_preference;
		}

		return mConfig[type];
	}

	public int setSetting(int type, int value) {
		// Returns 0 on success. For an index outside 0..6 it returns -1 and leaves both the array
		// and the file unchanged.
		if (type >= 0 && type < all_config) {
			mConfig[type] = value;

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(String.valueOf(type), value);
			editor.commit();
			return 0;
		} else {
			return -1;
		}

	}

}
