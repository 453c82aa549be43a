package com.rensalor.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rensalor.launcher.activity.AllAppsActivity;
import com.rensalor.launcher.activity.MainActivity;
import com.rensalor.launcher.manager.ProVersionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;

/** What Android does around the app in the tests: starts, installs, touches and records. */
public final class Host {
	private static final int ICON = 0x7f990001;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Robolectric runs every test in one process, so the app's singletons would keep an activity
	 * of an earlier test; a new process starts without them.
	 */
	public static void newProcess() throws ReflectiveOperationException {
		Field manager = ProVersionManager.class.getDeclaredField("mProVersionManager");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	/** The dock as the assist gesture opens it, after its delayed page building. */
	public static ActivityController<MainActivity> openDock() {
		ActivityController<MainActivity> dock = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_ASSIST)).setup();
		idle(700);
		return dock;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Installs a launcher activity whose icon is one solid colour. */
	public static ComponentName install(String packageName, String className, String label,
			int color) {
		ActivityInfo info = new ActivityInfo();
		info.packageName = packageName;
		info.name = className;
		info.nonLocalizedLabel = label;
		info.icon = ICON;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ComponentName component = new ComponentName(packageName, className);
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
		pm.addDrawableResolution(packageName, ICON, new ColorDrawable(color));
		return component;
	}

	/** Answers the app picker that the activity has just opened with the given app. */
	public static void pickInPicker(Activity caller, ComponentName picked) {
		IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(AllAppsActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
				.putExtra("packageName", picked.getPackageName())
				.putExtra("className", picked.getClassName()));
	}

	public static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** A finger put down at (x0, y0) and lifted at (x1, y1) after the given time. */
	public static void swipe(View view, float x0, float y0, float x1, float y1, long millis) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE,
				(x0 + x1) / 2, (y0 + y1) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_MOVE, x1,
				y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x1, y1,
				0));
	}
}
