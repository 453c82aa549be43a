/*
 * Quick-settings tile for GPS. initButton shows whether the GPS provider is enabled. onClick sends
 * a broadcast to the system settings widget provider to toggle GPS, flips the icon right away, and
 * schedules CheckRunnable one second later. If the provider state then differs from the expected
 * one, it opens location settings through onLongClick. The same fallback runs if the broadcast
 * cannot be sent.
 */
package com.rensalor.launcher.model;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

public class GPSSetting extends Setting {
	private Handler mHandler;
	private CheckRunnable mCheckRunnable;

	private Intent intent;

	public GPSSetting(Context context, ProVersionManager mProVersionManager) {
		super(context, mProVersionManager);

		// The handler uses the main looper, so the delayed check runs on the UI thread, where
		// starting the settings activity is allowed.
		mHandler = new Handler(context.getMainLooper());
		mCheckRunnable = new CheckRunnable();
	}

	@Override
	public void initButton(ImageButton button) {
		boolean on = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
				LocationManager.GPS_PROVIDER);
		if (on) {
			button.setImageResource(R.drawable.ic_appwidget_settings_gps_on_holo);
		} else {
			button.setImageResource(R.drawable.ic_appwidget_settings_gps_off_holo);
		}
	}

	@Override
	public void onClick() {
		boolean on = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
				LocationManager.GPS_PROVIDER);

		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));

		try {
			PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();

			if (!on) {
				button.setImageResource(R.drawable.ic_appwidget_settings_gps_on_holo);
			} else {
				button.setImageResource(R.drawable.ic_appwidget_settings_gps_off_holo);
			}

			// If the toggle has not taken effect after a second, open the location settings
			mHandler.removeCallbacks(mCheckRunnable);
			// The expected state is the opposite of the one read before the tap: if GPS was off,
			// the check expects it to be on.
			mCheckRunnable.setflag(!on);
			mHandler.postDelayed(mCheckRunnable, 1000);

		} catch (PendingIntent.CanceledException e) {
			// If the pending broadcast is cancelled, the location settings screen opens right
			// away.
			onLongClick();
		}
	}

	class CheckRunnable implements Runnable {
		private boolean flag;

		public void setflag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			boolean on = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
					LocationManager.GPS_PROVIDER);
			// flag holds the expected state. A mismatch one second after the tap means the toggle
			// did not take effect.
			if (flag != on) {
				onLongClick();
			}
		}
	}

	@Override
	public void onLongClick() {
		if (this.intent == null) {
			String packageName = "com.android.settings";
			String className = "com.android.settings.Settings$LocationSettingsActivity";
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
