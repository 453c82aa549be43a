/*
 * Quick-settings tile that shows and toggles the default Bluetooth adapter. initButton picks the
 * on or off icon from the adapter state. onClick flips the adapter and swaps the icon at once,
 * without waiting for the change to finish. onLongClick opens the system Bluetooth settings
 * screen.
 */
package com.rensalor.launcher.model;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

public class BluetoothSetting extends Setting {
	private BluetoothAdapter bluetooth;

	private Intent intent;

	public BluetoothSetting(Context context, ProVersionManager mProVersionManager) {
		super(context, mProVersionManager);

		bluetooth = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public void initButton(ImageButton button) {
		// If reading the state throws, for example because the device has no adapter and bluetooth
		// is null, the off icon is shown and the button is disabled.
		try {

			int state = bluetooth.getState();
			switch (state) {
			// A turning-on adapter counts as on, so the icon matches the state the adapter is
			// heading to.
			case BluetoothAdapter.STATE_ON:
			case BluetoothAdapter.STATE_TURNING_ON:
				button.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_on_holo);
				break;
			default:
				button.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_off_holo);
				break;
			}
		} catch (Exception e) {
			button.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_off_holo);
			button.setEnabled(false);
		}

	}

	@Override
	public void onClick() {
		int state = bluetooth.getState();
		switch (state) {
		case BluetoothAdapter.STATE_ON:
		// A tap while the adapter is still turning on is treated as on and disables it.
		case BluetoothAdapter.STATE_TURNING_ON: {
			bluetooth.disable();
			button.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_off_holo);
		}
			break;
		default:
			bluetooth.enable();
			button.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_on_holo);
			break;
		}
	}

	@Override
	public void onLongClick() {
		// The settings intent is built on the first long click and reused after that; a missing
		// settings activity is ignored.
		if (this.intent == null) {
			String packageName = "com.android.settings";
			String className = "com.android.settings.Settings$BluetoothSettingsActivity";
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
