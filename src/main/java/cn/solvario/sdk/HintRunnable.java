/*
 * Hides the chat input panel of ServiceSystemActivity when run, so the panel takes no layout
 * space.
 */
package cn.solvario.sdk;

import android.view.View;

class HintRunnable implements Runnable {
	final ServiceSystemActivity activity;
	
	HintRunnable(final ServiceSystemActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {

		activity.chatLayout.inputPanel.setVisibility(View.GONE);

	}
	

}
