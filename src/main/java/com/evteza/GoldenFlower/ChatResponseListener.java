/*
 * Receives parsed server responses for the chat screen and routes two GenericMessage types to the
 * current ChattingActivity instance: AuthFailRsp calls notifyMessageChanged, and SendGiftRsp is
 * handed to handleGoldResponse.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

/**
 * 接收聊天消息回调
 *
 */
final class ChatResponseListener implements ResponseCallback
{
  final ChattingActivity activity;

  ChatResponseListener(ChattingActivity chattingactivity)
  {
    activity = chattingactivity;
  }

  public final void onResult(JsonParsable response)
  {
    if(response instanceof GenericMessage)
    {
      GenericMessage m = (GenericMessage)response;
      if(m.getType().equals("AuthFailRsp"))//认证错误
      {
        // When getInstance returns null, the response is dropped.
        if(activity.getInstance() != null)
        {
          activity.getInstance().notifyMessageChanged();
        }
      } else
      if(m.getType().equals("SendGiftRsp"))//发送礼物响应消息
      {
        if(activity.getInstance() != null)
        {
          activity.getInstance().handleGoldResponse(m);
        }
      }
    }
  }
}
