/*
 * Quick-settings tile for airplane mode. initButton reads the airplane-mode value, from the global
 * settings table on API 17 and above and from the system table before that, and shows the matching
 * icon. Below API 17, onClick writes the flipped value, broadcasts the change and swaps the icon.
 * From 17 on, onClick only opens the wireless settings screen. onLongClick builds that settings
 * intent once and reuses it.
 */
package com.rensalor.launcher.model;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

public class FlyModeSetting extends Setting {
	private final int FLYMODE_ON = 1;
	private final int FLYMODE_OFF = 0;

	private Intent intent;

	public FlyModeSetting(Context context, ProVersionManager mProVersionManager) {
		super(context, mProVersionManager);
	}

	@SuppressLint("NewApi")
	@Override
	public void initButton(ImageButton button) {
		int mode;
		if (Build.VERSION.SDK_INT >= 17) {
			mode = Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0);
		} else {
			// Settings.Global.AIRPLANE_MODE_ON is a constant string that is inlined at compile
			// time, so using it on this older path reads the same key without loading the Global
			// class.
			mode = Settings.System.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0);
		}

		// Only 0 shows the off icon; any other stored value shows the on icon.
		if (mode == FLYMODE_OFF) {
			button.setImageResource(R.drawable.ic_sysbar_airplane_off);
		} else {
			button.setImageResource(R.drawable.ic_sysbar_airplane_on);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick() {
		if (Build.VERSION.SDK_INT >= 17) {
			// From API 17 a tap does the same as a long click and opens the wireless settings
			// screen.
			onLongClick();
		} else {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) == FLYMODE_OFF) {
				// The icon and the stored value are changed first. Then the airplane-mode
				// broadcast carries the new state as its boolean "state" extra, true when turning
				// on.
				button.setImageResource(R.drawable.ic_sysbar_airplane_on);
				Settings.System.putInt(context.getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, FLYMODE_ON);
				Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
				intent.putExtra("state", true);
				context.sendBroadcast(intent);
			} else {
				button.setImageResource(R.drawable.ic_sysbar_airplane_off);
				Settings.System.putInt(context.getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, FLYMODE_OFF);
				Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
				intent.putExtra("state", false);
				context.sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onLongClick() {
		if (this.intent == null) {
			String packageName = "com.android.settings";
			String className = "com.android.settings.Settings$WirelessSettingsActivity";
			ComponentName mComponentName = new ComponentName(packageName, className);

			this.intent = new Intent(Intent.ACTION_MAIN);
			this.intent.setComponent(mComponentName);
			this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		try {
			context.startActivity(this.intent);
		} catch (ActivityNotFoundException e) {
		}
	}

}
