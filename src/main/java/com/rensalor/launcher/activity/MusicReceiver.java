package com.rensalor.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the last track info in the "music" preferences and rebroadcasts it as
 * com.rensalor.launcher.music only when some field differs from what is stored.
 */
public class MusicReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra("id", -1);
		String artist = intent.getStringExtra("artist");
		String album = intent.getStringExtra("album");
		String track = intent.getStringExtra("track");
		boolean playing = intent.getBooleanExtra("playing", false);

		boolean needUpdate = false;

		SharedPreferences oldSharedPreferences = context.getSharedPreferences(
				"music", Context.MODE_PRIVATE);
		long old_id = oldSharedPreferences.getLong("id", -1);
		String old_artist = oldSharedPreferences.getString("artist", null);
		String old_album = oldSharedPreferences.getString("album", null);
		String old_track = oldSharedPreferences.getString("track", null);
		boolean old_playing = oldSharedPreferences.getBoolean("playing", false);

		SharedPreferences.Editor editor = context.getSharedPreferences("music",
				Context.MODE_PRIVATE).edit();
		if (old_id != id) {
			editor.putLong("id", id);
			needUpdate = true;
		}
		// A missing artist, album or title counts as a change only when the stored one is not
		// missing too.
		if (!TextUtils.equals(old_artist, artist)) {
			editor.putString("artist", artist);
			needUpdate = true;
		}
		if (!TextUtils.equals(old_album, album)) {
			editor.putString("album", album);
			needUpdate = true;
		}
		if (!TextUtils.equals(old_track, track)) {
			editor.putString("track", track);
			needUpdate = true;
		}
		if (old_playing != playing) {
			editor.putBoolean("playing", playing);
			needUpdate = true;
		}
		// commit finishes the write before the broadcast is sent.
		if (needUpdate) {
			editor.commit();
			Intent mIntent = new Intent("com.rensalor.launcher.music");
			mIntent.putExtra("id", id);
			mIntent.putExtra("artist", artist);
			mIntent.putExtra("album", album);
			mIntent.putExtra("track", track);
			mIntent.putExtra("playing", playing);
			context.sendBroadcast(mIntent);
		}
	}
}
