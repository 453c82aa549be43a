package com.rensalor.launcher.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

/**
 * One dock slot or launch target: the intent that starts it, its icon and the slot's button.
 */
public class AppInfo {
	public Intent intent;
	public Drawable icon;
	public ImageButton mImageButton;

	public void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
	}
}
