/*
 * When the fade-out ends, hides tinyBox and calls notifyGame(0, 0), which affects only the desk
 * game's board when a game activity is attached.
 */
package com.evteza.db.chat;

import android.view.View;
import android.view.animation.Animation;

final class DefaultFadeOutListener implements Animation.AnimationListener {

	final SpeakerView view;

	DefaultFadeOutListener(SpeakerView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.tinyBox.setVisibility(View.GONE);
		view.notifyGame(0, 0);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
