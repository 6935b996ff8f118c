/*
 * Clears the shared static isPlaying flag and releases the finished player. The activity's field
 * is nulled only if it still refers to this player, so a newer player started meanwhile is kept.
 */
package com.evteza.GoldenFlower;

import android.media.MediaPlayer;

/**
 * A finished clip frees the player, so the next tap starts a new one.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChattingActivity activity;

	PlaybackCompletionListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		ChattingActivity.isPlaying = false;
		player.release();
		if (activity.player == player) {
			activity.player = null;
		}
	}
}
