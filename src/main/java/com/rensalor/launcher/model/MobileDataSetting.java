/*
 * Quick-settings tile for mobile data. It reaches ConnectivityManager's private mService object by
 * reflection and calls its getMobileDataEnabled and setMobileDataEnabled methods. initButton shows
 * the current state, and onClick flips it and updates the icon. If the reflective write fails
 * during a tap, onLongClick opens the phone app's mobile network settings instead.
 */
package com.rensalor.launcher.model;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageButton;

import com.rensalor.launcher.R;
import com.rensalor.launcher.manager.ProVersionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MobileDataSetting extends Setting {
	private Intent intent;

	private ConnectivityManager service;

	public MobileDataSetting(Context context, ProVersionManager mProVersionManager) {
		super(context, mProVersionManager);

		service = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public void initButton(ImageButton button) {
		if (getMobileDataEnabled()) {
			button.setImageResource(R.drawable.stat_sys_data_on);
		} else {
			button.setImageResource(R.drawable.stat_sys_data_off);
		}
	}

	// Reads the hidden mobile data state through the internal connectivity service
	private boolean getMobileDataEnabled() {
		// Starts as true, so if any reflection step fails, the tile reports data as on.
		boolean enabled = true;
		try {
			Field iConMgrField;
			// getDeclaredField only sees fields declared directly on the runtime class of service,
			// not inherited ones.
			iConMgrField = Class.forName(service.getClass().getName()).getDeclaredField("mService");
			iConMgrField.setAccessible(true);
			Object iConMgr = iConMgrField.get(service);
			Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
			Method getMobileDataEnabledMethod = iConMgrClass
					.getDeclaredMethod("getMobileDataEnabled");
			Object result = getMobileDataEnabledMethod.invoke(iConMgr);
			// A result that is not a Boolean leaves the default true.
			if (result instanceof Boolean) {
				enabled = (Boolean) result;
			}
		} catch (Exception e) {
		}
		return enabled;
	}

	private void SetMobileDataEnabled(boolean flag) throws Exception {
		Field iConMgrField;
		iConMgrField = Class.forName(service.getClass().getName()).getDeclaredField("mService");
		iConMgrField.setAccessible(true);
		Object iConMgr = iConMgrField.get(service);
		Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
		Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled",
				Boolean.TYPE);
		// setAccessible allows the call even when the method is not public.
		setMobileDataEnabledMethod.setAccessible(true);
		setMobileDataEnabledMethod.invoke(iConMgr, flag);
	}

	@Override
	public void onClick() {
		try {
			boolean enabled = getMobileDataEnabled();
			// If the read returns false, this writes true and the on icon is shown. If the read
			// failed and defaulted to true, this tries to turn data off.
			SetMobileDataEnabled(enabled ? false : true);
			// The icon is chosen from the state before the tap and is set only if the write did
			// not throw.
			if (!enabled) {
				button.setImageResource(R.drawable.stat_sys_data_on);
			} else {
				button.setImageResource(R.drawable.stat_sys_data_off);
			}
		} catch (Exception e) {
			// Any exception from the reflective read or write ends here and opens the settings
			// screen.
			onLongClick();
		}
	}

	@Override
	public void onLongClick() {
		if (this.intent == null) {
			String packageName = "com.android.phone";
			String className = "com.android.phone.MobileNetworkSettings";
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
