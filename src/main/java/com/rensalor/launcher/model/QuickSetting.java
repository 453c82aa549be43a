/*
 * Turns a numeric type code into the matching Setting subclass. Codes 0 to 7 map to the constants
 * below, and BuildDefaultSetting derives the code from a page and a slot, with four slots per
 * page.
 */
package com.rensalor.launcher.model;

import android.content.Context;

import com.rensalor.launcher.manager.ProVersionManager;

public class QuickSetting {
	
	public static final int Init = -1;
	public static final int Wifi = 0;
	public static final int Bluetooth = 1;
	public static final int Mute = 2;
	public static final int Screen = 3;
	public static final int MobileData = 4;
	public static final int FlyMode = 5;
	public static final int Gps = 6;
	public static final int Sync = 7;
	public static final int End = 8;
	
	public static Setting BuildDefaultSetting(Context context,ProVersionManager mProVersionManager,int page,int id){		
		// For example page 1, id 2 gives 6, a GPSSetting; page 0 covers Wifi through Screen and
		// page 1 covers MobileData through Sync.
		return BuildSetting(context,mProVersionManager,(page*4)+id);
	}
	
	public static Setting BuildSetting(Context context,ProVersionManager mProVersionManager,int type){		
		Setting setting = null;
		// Init, End and any other value outside 0 to 7 fall to default and return null, so callers
		// must check the result.
		switch(type){
		case Wifi:
			setting = new WifiSetting(context,mProVersionManager);
			break;
		case Bluetooth:
			setting = new BluetoothSetting(context,mProVersionManager);
			break;
		case Mute:
			setting = new MuteSetting(context,mProVersionManager);
			break;
		case Screen:
			setting = new ScreenSetting(context,mProVersionManager);
			break;
		case MobileData:
			setting = new MobileDataSetting(context,mProVersionManager);
			break;
		case FlyMode:
			setting = new FlyModeSetting(context,mProVersionManager);
			break;
		case Gps:
			setting = new GPSSetting(context,mProVersionManager);
			break;
		case Sync:
			setting = new SyncSetting(context,mProVersionManager);
			break;
		default:
			break;
		}
		return setting;
	}
}
