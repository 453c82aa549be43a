/*
 * Static helpers: one scales any drawable to the framework's app icon size, and the others read
 * and write the system brightness value and its automatic mode through Settings.System or apply a
 * brightness to a single activity's window. Window brightness is the stored 0 to 255 value divided
 * by 255.
 */
package com.rensalor.launcher.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Icon and brightness helpers shared by the dock and the settings screen. Brightness values run
 * from 0 to 255, as Settings.System stores them.
 */
public class Utilities {
	private static final float MAXIMUM_BACKLIGHT = 255.0F;

	/**
	 * Draws the icon onto a square bitmap of the framework's app icon size.
	 */
	public static Drawable createIconThumbnail(Drawable icon, Context context) {
		int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
		Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The icon's own bounds are saved and put back after drawing, so a caller holding the same
		// drawable sees them unchanged.
		Rect oldBounds = icon.copyBounds();
		icon.setBounds(0, 0, size, size);
		icon.draw(new Canvas(thumb));
		icon.setBounds(oldBounds);
		return new BitmapDrawable(context.getResources(), thumb);
	}

	/**
	 * Gives the framework's plus icon at the same size createIconThumbnail gives app icons.
	 */
	public static Drawable CreateAddDrawable(Context context) {
		return createIconThumbnail(CreateSettingAddDrawable(context), context);
	}

	public static Drawable CreateSettingAddDrawable(Context context) {
		return context.getResources().getDrawable(android.R.drawable.ic_input_add);
	}

	public static int getScreenBrightness(Context context) {
		// When no value is stored yet, full brightness, 255, is returned.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, (int) MAXIMUM_BACKLIGHT);
	}

	public static boolean isAutoBrightness(ContentResolver resolver) {
		// An unset mode counts as manual, so this returns false.
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void startAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public static void stopAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * Applies the value to the activity's window at once, without storing it.
	 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Example: 127 gives 127 / 255, about 0.498, and 255 gives 1.0.
		lp.screenBrightness = brightness / MAXIMUM_BACKLIGHT;
		activity.getWindow().setAttributes(lp);
	}

	public static void saveBrightness(ContentResolver resolver, int brightness) {
		// Writes the system-wide value, unlike setBrightness, which touches only one window.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
	}
}
