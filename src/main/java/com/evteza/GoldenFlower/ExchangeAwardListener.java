/*
 * Receives socket responses for an activity award exchange and forwards the outcome to a UI
 * handler. On success it copies the new item balances into the GameApplication singleton and sends
 * message 0. On failure it sends message 1 carrying the server's error text.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

import com.evteza.c.api.SocketMessageManager;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.response.ItemBalanceResponse;
import com.evteza.message.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

final class ExchangeAwardListener implements ResponseCallback {

	final ActivityCenter center;
	final Handler handler;

	ExchangeAwardListener(ActivityCenter center, Handler handler)
	{
		this.center = center;
		this.handler = handler;
	}

	public final void onResult(JsonParsable response)
	{
    // The response object is filled only on success; on failure it stays empty.
    ItemBalanceResponse lastResult = new ItemBalanceResponse();
    JSONObject json = ((GenericMessage) response).getJson();
    try
    {
      // Replies of any other type are ignored, so this callback can sit on a shared channel
      // without reacting to unrelated messages.
      if (!json.getString("type").equals("ReceiveActivityAwardRsp"))
        return;

      if (json.getInt("succ") == 0) {
        lastResult.fillFromJson(json);

        // Each balance read from the reply is passed to its GameApplication setter before the
        // handler is told, so the UI refresh reads the updated values.
        GameApplication.getInstance().setUserState(lastResult.getGold());
        GameApplication.getInstance().setRoomCount(lastResult.getGem());

        GameApplication.getInstance().setGoldCount(lastResult.getDjHuanpai());
        GameApplication.getInstance().setSilverCount(lastResult.getDjX4());
        GameApplication.getInstance().setBronzeCount(lastResult.getDjX8());
        GameApplication.getInstance().setRank(lastResult.getDjJinbi());
        GameApplication.getInstance().setSeatIndex(lastResult.getExchangeTicket());

        // Posting to the handler moves the toast and profile update onto the handler's thread.
        handler.sendEmptyMessage(0);
        // Registering null for this response type after a success means later replies of this type
        // no longer reach this callback.
        SocketMessageManager.getInstance().registerListener("ReceiveActivityAwardRsp", null);
      } else {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = json.getString("emsg");
        handler.sendMessage(msg);
      }
    } catch (JSONException e) {
      // A reply that fails to parse only prints a stack trace; no message is sent, so the UI gets
      // no result.
      e.printStackTrace();
    }
  }
}
