/*
 * Rebinds AppListAdapter rows on any message. It is built without a Looper argument, so it handles
 * messages on the Looper of the thread that created it.
 */
package cn.solvario.sdk.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final AppListAdapter adapter;
	RefreshHandler(AppListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
