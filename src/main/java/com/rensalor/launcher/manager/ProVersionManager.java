/*
 * Reports whether pro features are unlocked and opens the upgrade screens, through one shared
 * instance built with the first Activity passed to getInstance. popDialog starts the upgrade
 * dialog with request code 1, and the host activity forwards its result to onActivityResult, which
 * only logs an accepted result.
 */
package com.rensalor.launcher.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.rensalor.launcher.activity.ProVersionDialog;

public class ProVersionManager {
	/**
	 * Set on the first getInstance call and never reset in this class, so later Activity arguments
	 * are ignored.
	 */
	private static ProVersionManager mProVersionManager =  null;

	private Activity context;
	private boolean debug = true;
	
	private boolean isUnlockFilpmenu;

	private ProVersionManager(Activity context) {
		this.context = context;
		setup();
	}

	public static ProVersionManager getInstance(Activity context) {
		if (mProVersionManager == null) {
			mProVersionManager = new ProVersionManager(context);
		}
		return mProVersionManager;
	}

	private void setup() {
		isUnlockFilpmenu = false;
		// debug starts true and is not changed here, so the flag ends up true and isProVersion
		// reports unlocked.
		if (debug) {
			isUnlockFilpmenu = true;
		}
	}

	public void onDestroy() {

	}

	public boolean isProVersion() {
		return isUnlockFilpmenu;
	}

	public void popDialog() {
		Log.d("launcher", "popDialog");
		Intent intent = new Intent(context, ProVersionDialog.class);
		context.startActivityForResult(intent, 1);
	}

	public void popPro() {
		Intent mntent = new Intent("android.intent.action.VIEW",
				Uri.parse("market://details?id=com.rensalor.unitconvert_s"));
		try {
			// If no app handles the store link, the exception is swallowed and the call does
			// nothing.
			context.startActivity(mntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void popWeb(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Log.d("launcher", "UpgradetoPro");
		}
	}

}
