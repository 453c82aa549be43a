/*
 * Shows and toggles Wi-Fi through WifiManager. initButton and onClick both sort the five Wi-Fi
 * states into two groups: disabling, disabled and unknown count as off, while enabling and enabled
 * count as on. A click requests the opposite state and draws the target icon at once, and a long
 * press opens the system Wi-Fi settings.
 */
package com.rensalor.launcher.model;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

public class WifiSetting extends Setting{
	
	/**
	 * Obtained in the constructor from the context's Wi-Fi service.
	 */
	private WifiManager manager;
	private Intent intent;
	
	@Override
	public void onClick() {
		try{
		// setWifiEnabled only starts the change, so the icon shows the requested state rather than
		// the one the radio has reached; a later initButton or reload redraws from the real state.
		switch (manager.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_UNKNOWN:
			manager.setWifiEnabled(true);
			button.setImageResource(R.drawable.ic_appwidget_settings_wifi_on_holo);
			break;
		case WifiManager.WIFI_STATE_ENABLING:
		case WifiManager.WIFI_STATE_ENABLED:
			manager.setWifiEnabled(false);
			button.setImageResource(R.drawable.ic_appwidget_settings_wifi_off_holo);
			break;
		}
		}catch(Exception e){
			button.setImageResource(R.drawable.ic_appwidget_settings_wifi_off_holo);
			button.setEnabled(false);
		}
	}

	@Override
	public void onLongClick() {
		// Built once on the first long press; FLAG_ACTIVITY_NEW_TASK lets it start from this
		// context.
		if(intent == null){
			String packageName = "com.android.settings";  
			String className = "com.android.settings.Settings$WifiSettingsActivity";
			ComponentName mComponentName = new ComponentName(packageName, className);
			intent = new Intent(Intent.ACTION_MAIN);	
			intent.setComponent(mComponentName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		try{
			context.startActivity(intent);
		}catch(ActivityNotFoundException e){}
	}

	public WifiSetting(Context context,ProVersionManager mProVersionManager) {
		super(context,mProVersionManager);
		manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public void initButton(ImageButton button) {
		try{
		// A state outside the five listed leaves the icon as it was.
		switch (manager.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_UNKNOWN:
			button.setImageResource(R.drawable.ic_appwidget_settings_wifi_off_holo);
			break;
		case WifiManager.WIFI_STATE_ENABLING:
		case WifiManager.WIFI_STATE_ENABLED:
			button.setImageResource(R.drawable.ic_appwidget_settings_wifi_on_holo);
			break;
		}
		}catch(Exception e){
			button.setImageResource(R.drawable.ic_appwidget_settings_wifi_off_holo);
			button.setEnabled(false);
		}
	}
	
}
