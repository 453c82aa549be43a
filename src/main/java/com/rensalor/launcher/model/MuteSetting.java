/*
 * Shows and cycles the phone's ringer mode on an ImageButton. initButton picks the icon from
 * AudioManager's current mode, and onClick moves silent to normal, normal to vibrate and vibrate
 * back to silent while swapping the icon. onLongClick opens the system audio profile screen. The
 * AudioManager comes from the constructor's context and the button from Setting.init, so init must
 * run before any click.
 */
package com.rensalor.launcher.model;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

public class MuteSetting extends Setting{
	
	/**
	 * Fetched once in the constructor but queried on every call, so rerunning initButton picks up
	 * mode changes made elsewhere.
	 */
	private AudioManager mAudioManager;
	private Intent intent;
	
	public MuteSetting(Context context,ProVersionManager mProVersionManager) {
		super(context,mProVersionManager);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	@Override
	public void initButton(ImageButton button) {
		int mode = mAudioManager.getRingerMode();
		// A mode that matches none of the three cases leaves the icon unchanged.
		switch(mode){
		case AudioManager.RINGER_MODE_SILENT:
			button.setImageResource(R.drawable.ic_lock_silent_mode);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			button.setImageResource(R.drawable.ic_lock_silent_mode_off);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			button.setImageResource(R.drawable.ic_lock_silent_mode_vibrate);
			break;
		}
	}
	

	@Override
	public void onClick() {
		int mode = mAudioManager.getRingerMode();
		// Works from the live mode, not from the icon, so from normal one click gives vibrate and
		// from vibrate it gives silent; the icon is set to the target mode before the change is
		// requested.
		switch(mode){
		case AudioManager.RINGER_MODE_SILENT:
			button.setImageResource(R.drawable.ic_lock_silent_mode_off);
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			button.setImageResource(R.drawable.ic_lock_silent_mode_vibrate);
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			button.setImageResource(R.drawable.ic_lock_silent_mode);
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		}
	}

	@Override
	public void onLongClick() {
		// Built on the first long press and cached in the field; FLAG_ACTIVITY_NEW_TASK is
		// required because the context need not be an Activity.
		if(intent == null){
			String packageName = "com.android.settings";  
		    String className = "com.android.settings.Settings$AudioProfileSettingsActivity";
		    ComponentName mComponentName = new ComponentName(packageName, className);
			intent = new Intent(Intent.ACTION_MAIN);	
			intent.setComponent(mComponentName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		// If the device lacks that settings activity, the exception is swallowed and the long
		// press does nothing.
		try{
			context.startActivity(intent);
		}catch(ActivityNotFoundException e){}	
	}
}
