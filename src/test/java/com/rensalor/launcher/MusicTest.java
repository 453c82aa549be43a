/*
 * Checks how the dock's music row reacts to a player's metadata broadcast and how its three keys
 * send media-button broadcasts. The first test marks music as active, opens the dock and sends the
 * same META_CHANGED intent twice. It then asserts that the track is stored in the "music"
 * preferences, that only one relay broadcast goes out for the two identical intents, and that the
 * row shows the title with a pause icon. Clicks on the keys must then give down and up pairs. The
 * second test turns the music-key setting off and expects the row hidden.
 */
package com.rensalor.launcher;

import static com.rensalor.launcher.Host.app;
import static com.rensalor.launcher.Host.openDock;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rensalor.launcher.activity.MainActivity;
import com.rensalor.launcher.model.DockatSetting;
import com.rensalor.launcher.model.MusicPlayerControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job 10: the music keys, fed by player broadcasts through MusicReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * Filters every broadcast the application has sent so far in this test by action, keeping send
	 * order, which the key-pair check below relies on.
	 */
	private static List<Intent> sent(String action) {
		List<Intent> sent = new ArrayList<>();
		for (Intent intent : shadowOf(app()).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				sent.add(intent);
		return sent;
	}

	@Test
	public void playerBroadcastsShowTheTrackAndTheKeysSendMediaButtons() {
		// Music is marked active before the dock opens, so the row (page0) starts visible while
		// the title line stays gone until a broadcast arrives.
		shadowOf(app().getSystemService(AudioManager.class)).setIsMusicActive(true);
		ActivityController<MainActivity> controller = openDock();
		MainActivity dock = controller.get();
		assertEquals(View.VISIBLE, dock.findViewById(R.id.page0).getVisibility());
		TextView info = dock.findViewById(R.id.music_info);
		assertEquals(View.GONE, info.getVisibility());

		// The extras play the part of a player's metadata; "playing" set to true is what makes the
		// pause icon the expected one.
		Intent meta = new Intent(MusicPlayerControler.META_CHANGED).putExtra("id", 7L)
				.putExtra("artist", "Artist").putExtra("album", "Album")
				.putExtra("track", "Track").putExtra("playing", true);
		app().sendBroadcast(meta);
		// Ten milliseconds of idle let the main looper deliver the broadcast before the asserts
		// read its effects.
		Host.idle(10);
		assertEquals("Track", app().getSharedPreferences("music", 0).getString("track", null));
		assertEquals(1, sent("com.rensalor.launcher.music").size());
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals("Track", info.getText().toString());
		assertEquals(R.drawable.stat_notify_pause_nor, shadowOf(
				((android.widget.ImageButton) dock.findViewById(R.id.music_btn2)).getDrawable())
				.getCreatedFromResId());

		// Sending the identical intent again must not add a second relay broadcast, so the count
		// stays at 1.
		app().sendBroadcast(meta);
		Host.idle(10);
		assertEquals(1, sent("com.rensalor.launcher.music").size());

		dock.findViewById(R.id.music_btn1).performClick();
		dock.findViewById(R.id.music_btn2).performClick();
		dock.findViewById(R.id.music_btn3).performClick();
		// Each click must yield an ACTION_DOWN then an ACTION_UP intent, six in order; index i
		// maps to key i / 2 and to down when i is even, so i = 3 is PLAY_PAUSE up.
		int[] keys = { KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
				KeyEvent.KEYCODE_MEDIA_NEXT };
		List<Intent> buttons = sent(Intent.ACTION_MEDIA_BUTTON);
		assertEquals(6, buttons.size());
		for (int i = 0; i < 6; i++) {
			KeyEvent key = buttons.get(i).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			assertEquals(keys[i / 2], key.getKeyCode());
			assertEquals(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, key.getAction());
		}
		// Runs the dock through its pause, stop and destroy callbacks before the test ends.
		controller.pause().stop().destroy();
	}

	@Test
	public void musicKeysStayHiddenWhenTheSettingIsOff() {
		shadowOf(app().getSystemService(AudioManager.class)).setIsMusicActive(true);
		// The setting is written before the dock is created, while music is active, so a hidden
		// row shows the setting wins over the active player.
		new DockatSetting(app()).setSetting(DockatSetting.enable_music_key, 0);
		MainActivity dock = openDock().get();
		assertEquals(View.GONE, dock.findViewById(R.id.page0).getVisibility());
	}
}
