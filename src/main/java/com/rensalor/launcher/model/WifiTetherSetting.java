/*
 * A Setting whose drawing and both click actions are empty, so nothing happens after the pro
 * check; QuickSetting.BuildSetting has no type code that creates it.
 */
package com.rensalor.launcher.model;

import android.content.Context;
import android.widget.ImageButton;

import com.rensalor.launcher.manager.ProVersionManager;

public class WifiTetherSetting extends Setting{
	
	public WifiTetherSetting(Context context,ProVersionManager mProVersionManager) {
		super(context,mProVersionManager);
	}

	@Override
	public void initButton(ImageButton button) {}

	@Override
	public void onClick() {}

	@Override
	public void onLongClick() {}
}
