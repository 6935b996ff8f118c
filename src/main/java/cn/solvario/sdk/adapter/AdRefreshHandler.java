/*
 * Relays loader messages to an AdImageAdapter, and refreshes it only for messages tagged with the
 * adapter's own content id.
 */
package cn.solvario.sdk.adapter;

import android.os.Message;

import cn.solvario.sdk.core.MessageHandler;

 class AdRefreshHandler extends MessageHandler {
	final AdImageAdapter adapter;
	AdRefreshHandler(AdImageAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.arg1==contentId){
			adapter.notifyDataSetChanged();
		}
	}
}
