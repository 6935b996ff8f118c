/*
 * Action id 4 is the send action; any other action returns false, so the field handles it as
 * usual. The send goes through the activity's onClick with the send button's view, so the keyboard
 * and the button share one send routine.
 */
package com.evteza.GoldenFlower;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zjh.cmge.R;

/**
 * The keyboard's send action sends the typed text like the send button and hides the keyboard.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final ChattingActivity activity;

	EditorActionListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId != 4) {
			return false;
		}
		activity.onClick(activity.findViewById(R.id.iv_btn_send));
		if (activity.inputManager != null) {
			activity.inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return true;
	}
}
