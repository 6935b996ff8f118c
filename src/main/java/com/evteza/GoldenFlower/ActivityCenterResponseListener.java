/*
 * Handles the server reply for the activity center. The message's "list" array is stored on the
 * ActivityCenter, and then the handler gets message 0 so the screen can show it.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;

import com.evteza.c.api.SocketMessageManager;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

import org.json.JSONException;

final class ActivityCenterResponseListener
	implements ResponseCallback
{
	final ActivityCenter activityCenter;

	final Handler handler;

	ActivityCenterResponseListener(ActivityCenter activitycenter, Handler handler1)
	{
		activityCenter = activitycenter;
		handler = handler1;
	}

	@Override
	public final void onResult(JsonParsable jsonparsable)
	{
		GenericMessage genericmessage = (GenericMessage)jsonparsable;
		try
		{
			// The array is stored before message 0 is sent, so the handler sees it. If "list" is
			// missing, the catch skips the notification.
			activityCenter.activities = genericmessage.getJson().getJSONArray("list");
			handler.sendEmptyMessage(0);
		}
		catch(JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		// Runs whether or not parsing failed, passing null as the listener for this response type.
		SocketMessageManager.getInstance().registerListener("EnterActivityCenterRsp", null);
	}
}
