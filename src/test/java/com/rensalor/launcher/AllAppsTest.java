/*
 * Drives the app picker with two installed apps. It checks that rows come in label order and that
 * the tapped row's package and class are returned. It also checks that backing out of a picker
 * opened from an empty dock slot leaves the slot's icon and stored entry untouched.
 */
package com.rensalor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.launcher.activity.AllAppsActivity;
import com.rensalor.launcher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4: the app picker. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {

	@Test
	public void listsLauncherActivitiesByLabelAndReturnsTheTappedOne() {
		// Beta is installed first, so the Alpha-before-Beta order can only come from sorting.
		Host.install("org.example.b", "org.example.b.Main", "Beta", Color.RED);
		Host.install("org.example.a", "org.example.a.Main", "Alpha", Color.BLUE);
		AllAppsActivity picker = Robolectric.buildActivity(AllAppsActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.list);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText()
					.toString());
		// Dock, the third row, comes from a launcher activity already present besides the two
		// installed ones.
		assertEquals(Arrays.asList("Alpha", "Beta", "Dock"), labels);

		// Row 1 of the sorted list is Beta, so Beta's package and class must come back.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("org.example.b", shadowOf(picker).getResultIntent()
				.getStringExtra("packageName"));
		assertEquals("org.example.b.Main", shadowOf(picker).getResultIntent()
				.getStringExtra("className"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void backReturnsNothingAndTheDockSlotStaysAsItWas() {
		MainActivity dock = Host.openDock().get();
		ImageButton slot = (ImageButton) dock.findViewById(R.id.page2).findViewById(R.id.btn2);
		Drawable before = slot.getDrawable();
		// Tapping the slot opens the picker for a result. The test builds that picker from the
		// same intent and presses back.
		slot.performClick();
		IntentForResult pick = shadowOf(dock).getNextStartedActivityForResult();
		AllAppsActivity picker = Robolectric.buildActivity(AllAppsActivity.class, pick.intent)
				.setup().get();
		picker.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		shadowOf(dock).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		// The same drawable object must remain, and the key the pinned-app test fills for this
		// slot must stay absent.
		assertSame(before, slot.getDrawable());
		assertNull(dock.getSharedPreferences("Launcher", 0).getString("app:0#1", null));
	}
}
