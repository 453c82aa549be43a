/*
 * Controls a previous, play/pause and next button row plus a track label. The first getInstance
 * call restores the last known track fields from the "music" preferences file and registers the
 * receiver. Each broadcast overwrites those fields and repaints the play icon and label, if they
 * have been handed over through initButton and initTextView. Taps send media commands either as
 * media-button key events or as music-service command broadcasts, depending on useMusicKey.
 * onDestroy unregisters the receiver and clears the shared instance, so the next getInstance
 * builds a fresh one.
 */
package com.rensalor.launcher.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensalor.launcher.R;

/**
 * Singleton that drives the previous, play and next buttons and a track label. Its state comes
 * from "com.rensalor.launcher.music" broadcasts.
 */
public class MusicPlayerControler implements View.OnClickListener {
	/**
	 * These are the indexes into buttons and the values for initButton's function argument. A
	 * value outside 0..2 throws when it is stored.
	 */
	public static final int PREVIOUS = 0;
	public static final int PLAY = 1;
	public static final int NEXT = 2;
	
	public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
	public static final String META_CHANGED = "com.android.music.metachanged";
	public static final String QUEUE_CHANGED = "com.android.music.queuechanged";

	public static final String TOGGLEPAUSE_ACTION = "com.android.music.musicservicecommand.togglepause";
	public static final String PAUSE_ACTION = "com.android.music.musicservicecommand.pause";
	public static final String PREVIOUS_ACTION = "com.android.music.musicservicecommand.previous";
	public static final String NEXT_ACTION = "com.android.music.musicservicecommand.next";

	private TextView mMusicInfo;
	private ImageButton[] buttons;
	/**
	 * true sends media-button key events; false sends the music-service command broadcasts
	 * instead.
	 */
	private boolean useMusicKey = true;
	public long id;
	public String artist;
	public String album;
	public String track;
	public boolean playing;

	private Context context;

	private static MusicPlayerControler mMusicPlayerControler;

	private MusicPlayerControler(Context context) {
		this.context = context;

		SharedPreferences sharedPreferences = context.getSharedPreferences("music",
				Context.MODE_PRIVATE);
		// When nothing is stored, the defaults are id -1, null strings and not playing. This class
		// only reads the file.
		id = sharedPreferences.getLong("id", -1);
		artist = sharedPreferences.getString("artist", null);
		album = sharedPreferences.getString("album", null);
		track = sharedPreferences.getString("track", null);
		playing = sharedPreferences.getBoolean("playing", false);

		buttons = new ImageButton[3];

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.rensalor.launcher.music");
		// The receiver is registered on the context given to the first getInstance call, and
		// onDestroy unregisters it from that same context.
		context.registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	public static MusicPlayerControler getInstance(Context context) {
		if (mMusicPlayerControler == null) {
			mMusicPlayerControler = new MusicPlayerControler(context);
		}
		return mMusicPlayerControler;
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast replaces every field, and a missing extra becomes -1, null or false.
			// A broadcast without a track or playing flag therefore hides the label.
			id = intent.getLongExtra("id", -1);
			artist = intent.getStringExtra("artist");
			album = intent.getStringExtra("album");
			track = intent.getStringExtra("track");
			playing = intent.getBooleanExtra("playing", false);

			// The buttons and the label may not be attached yet, so each is checked before use.
			if (buttons[PLAY] != null) {
				if (playing) {
					buttons[PLAY].setImageResource(R.drawable.stat_notify_pause_nor);
				} else {
					buttons[PLAY].setImageResource(R.drawable.indicator_ic_mp_playing_list);
				}
			}

			if (mMusicInfo != null) {
				// The label shows only while playing with a known track. Otherwise it is set to
				// GONE, so it takes no layout space.
				if (track != null && playing) {
					mMusicInfo.setText(track);
					if (mMusicInfo.getVisibility() != View.VISIBLE) {
						mMusicInfo.setVisibility(View.VISIBLE);
					}
				} else {
					if (mMusicInfo.getVisibility() == View.VISIBLE) {
						mMusicInfo.setVisibility(View.GONE);
					}
				}
			}
		}

	};

	/**
	 * Applies the same visibility rule as the receiver to a newly attached label right away.
	 * Passing null detaches the label, and later broadcasts then skip it.
	 */
	public void initTextView(TextView mMusicInfo) {
		this.mMusicInfo = mMusicInfo;
		if (mMusicInfo != null) {
			if (track != null && playing) {
				mMusicInfo.setText(track);
				if (mMusicInfo.getVisibility() != View.VISIBLE) {
					mMusicInfo.setVisibility(View.VISIBLE);
				}
			} else {
				if (mMusicInfo.getVisibility() == View.VISIBLE) {
					mMusicInfo.setVisibility(View.GONE);
				}
			}
		}
	}

	public void initButton(ImageButton button, int function) {
		// Only the PLAY slot gets its icon set here; previous and next keep their layout images.
		if (function == PLAY) {
			if (mMusicPlayerControler.playing) {
				button.setImageResource(R.drawable.stat_notify_pause_nor);
			} else {
				button.setImageResource(R.drawable.indicator_ic_mp_playing_list);
			}
		}
		buttons[function] = button;
	}

	public void onDestroy() {
		// Setting the receiver to null makes a second onDestroy skip the unregister call.
		if (mBroadcastReceiver != null) {
			context.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		// Clearing the static reference lets the next getInstance build a new instance, which
		// reloads preferences and registers again.
		mMusicPlayerControler = null;
	}

	public void Play() {
		if(useMusicKey) {
			sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
		} else  {
			// No plain play command is defined among the broadcast actions here, so Play falls
			// back to toggle-pause; Pause does the same.
			context.sendBroadcast(new Intent(TOGGLEPAUSE_ACTION));
		}
	}
	
	public void Play_Pause() {
		if(useMusicKey) {
			sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		} else  {
			context.sendBroadcast(new Intent(TOGGLEPAUSE_ACTION));
		}
	}

	public void Pause() {
		if(useMusicKey) {
			sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
		} else  {
			context.sendBroadcast(new Intent(TOGGLEPAUSE_ACTION));
		}
	}

	public void Next() {
		if(useMusicKey) {
			sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
		} else  {
			context.sendBroadcast(new Intent(NEXT_ACTION));
		}
	}

	public void Previous() {
		if(useMusicKey) {
			sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		} else  {
			context.sendBroadcast(new Intent(PREVIOUS_ACTION));
		}
	}

	/**
	 * Sends a down event and then an up event for the same key code, each as an ordered
	 * ACTION_MEDIA_BUTTON broadcast, so receivers see a full press. Both events share one
	 * timestamp.
	 */
	private void sendMusicKeyEvent(int key_media_event) {
		long eventtime = SystemClock.uptimeMillis();
		Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN,
				key_media_event, 0);
		downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
		context.sendOrderedBroadcast(downIntent, null);
		Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, key_media_event,
				0);
		upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
		context.sendOrderedBroadcast(upIntent, null);
	}

	@Override
	public void onClick(View v) {
		// music_btn1 maps to previous, music_btn2 to play/pause and music_btn3 to next; other
		// views are ignored.
		switch (v.getId()) {
		case R.id.music_btn1:
			Previous();
			break;
		case R.id.music_btn2:
			// If the play button was never passed to initButton, the clicked view is kept here so
			// later broadcasts can update its icon.
			if (buttons[PLAY] == null) {
				buttons[PLAY] = (ImageButton) v;
			}
			Play_Pause();
			break;
		case R.id.music_btn3:
			Next();
			break;
		}
	}
}
