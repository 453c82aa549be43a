/*
 * Shows and toggles automatic screen rotation through the ACCELEROMETER_ROTATION system setting.
 * initButton and onClick both read the current value, and a missing value reads as 0. A click
 * writes the opposite value and updates the icon, and a long press opens the system display
 * settings.
 */
package com.rensalor.launcher.model;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

public class ScreenSetting extends Setting{
	
	private final int ROTATION_ON = 0;
	private final int ROTATION_OFF = 1;
	private Intent intent;
	
	public ScreenSetting(Context context,ProVersionManager mProVersionManager) {
		super(context,mProVersionManager);
	}
	
	@Override
	public void initButton(ImageButton button) {
		// Zero means rotation is locked, and any other value counts as on.
		int flag = Settings.System.getInt(context.getContentResolver(), 
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if(flag == 0){//锁定
			button.setImageResource(R.drawable.ic_notify_rotation_off);
		}else{
			button.setImageResource(R.drawable.ic_notify_rotation_on);
		}
	}
	
	@Override
	public void onClick() {
		int flag = Settings.System.getInt(context.getContentResolver(), 
				Settings.System.ACCELEROMETER_ROTATION, 0);
		// The new value comes from the value just read, not from the icon: 0 becomes 1 with the on
		// icon, and anything else becomes 0 with the off icon.
		if(flag == 0){//锁定
			button.setImageResource(R.drawable.ic_notify_rotation_on);
			Settings.System.putInt(context.getContentResolver(), 
					Settings.System.ACCELEROMETER_ROTATION,1);
		}else{
			button.setImageResource(R.drawable.ic_notify_rotation_off);
			Settings.System.putInt(context.getContentResolver(), 
					Settings.System.ACCELEROMETER_ROTATION,0);
		}
	}

	@Override
	public void onLongClick() {
		// Created once and reused; FLAG_ACTIVITY_NEW_TASK allows starting it from a context that
		// is not an Activity.
		if(intent == null){
			String packageName = "com.android.settings";  
			String className = "com.android.settings.Settings$DisplaySettingsActivity";
			ComponentName mComponentName = new ComponentName(packageName, className);
			intent = new Intent(Intent.ACTION_MAIN);	
			intent.setComponent(mComponentName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		// A missing display settings activity is ignored without any message.
		try{
			context.startActivity(intent);
		}catch(ActivityNotFoundException e){}	
	}
}
