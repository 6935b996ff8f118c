/*
 * Handles the props response for the message screen. For GetMyPropsRsp it loads the exchange
 * messages from the JSON, then sends an empty message 0 to the handler, then calls clearMyProps.
 * Loading comes first, so whatever the handler runs sees the new data.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;

import com.evteza.c.api.PropsApi;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class MessagePropsListener implements ResponseCallback {
	final MessageActivity activity;
	final Handler handler;

	MessagePropsListener(MessageActivity messageActivity, Handler handler1) {
		super();
		activity = messageActivity;
		handler = handler1;
	}

	public final void onResult(JsonParsable result) {
		// The cast requires the result to be a GenericMessage; any other type throws here.
		GenericMessage msg = (GenericMessage) result;
		if (msg.getType().equals("GetMyPropsRsp")) {
			activity.loadExchangeMessages(msg.getJson());
			handler.sendEmptyMessage(0);
			PropsApi.getInstance().clearMyProps();
		}
	}
}
