/*
 * In desk mode, when the fade-in ends, starts the fade-out on tinyBox with a 2000 ms offset, so
 * the message lingers before it fades out.
 */
package com.evteza.db.chat;

import android.view.animation.Animation;

final class DeskFadeInListener implements Animation.AnimationListener {

	final SpeakerView view;

	DeskFadeInListener(SpeakerView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		view.fadeOut.setStartOffset(2000);
		view.tinyBox.setAnimation(view.fadeOut);
		view.fadeOut.startNow();

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
