/*
 * Shows and toggles the device-wide automatic sync flag through ContentResolver's master sync
 * calls. initButton draws the on or off icon, onClick flips the flag and redraws from the value it
 * read, and a long press opens the account sync settings screen.
 */
package com.rensalor.launcher.model;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

public class SyncSetting extends Setting{
	
	private Intent intent;

	public SyncSetting(Context context,ProVersionManager mProVersionManager) {
		super(context,mProVersionManager);
	}

	@Override
	public void initButton(ImageButton button) {
		// If reading the flag throws, the button shows the on icon and is disabled, so it cannot
		// be clicked.
		try{
			boolean on = ContentResolver.getMasterSyncAutomatically();
			if (on){
				button.setImageResource(R.drawable.ic_appwidget_settings_sync_on_holo);
			}else{
				button.setImageResource(R.drawable.ic_appwidget_settings_sync_off_holo);
			}
		}catch(Exception e){
			button.setImageResource(R.drawable.ic_appwidget_settings_sync_on_holo);
			button.setEnabled(false);
		}
	} 
 
	@Override
	public void onClick() {
		// The flag is read once, and both branches below use that pre-toggle value: false leads to
		// enabling sync and the on icon, true to disabling it and the off icon.
		boolean sync = ContentResolver.getMasterSyncAutomatically();
		if (!sync) {
			ContentResolver.setMasterSyncAutomatically(true);
		}else{
			ContentResolver.setMasterSyncAutomatically(false);
		}
		if (!sync) {
			button.setImageResource(R.drawable.ic_appwidget_settings_sync_on_holo);
		}else{
			button.setImageResource(R.drawable.ic_appwidget_settings_sync_off_holo);
		}
	}

	@Override
	public void onLongClick() {
		// Created on first use and kept; if the activity is missing, the exception is swallowed
		// below.
		if(intent == null){
			String packageName = "com.android.settings";  
			String className = "com.android.settings.Settings$AccountSyncSettingsActivity";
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
}
