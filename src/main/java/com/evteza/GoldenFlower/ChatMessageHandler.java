/*
 * Turns chat status codes into toasts on ChattingActivity: what 0 means a message was sent, what 3
 * means the server connection was lost, and other codes show nothing.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

/**
 * 处理服务器各种聊天类消息
 *
 */
final class ChatMessageHandler extends Handler
{
  final ChattingActivity activity;

  ChatMessageHandler(ChattingActivity chattingactivity)
  {
    super();
    activity = chattingactivity;
  }

  public final void handleMessage(Message msg)
  {
    switch(msg.what)
    {
    case 0:
      activity.showToast("发送成功！");
      break;

    case 3:
      activity.showToast("与服务器断开联接，请重新登录！");
      break;
    }
    super.handleMessage(msg);
  }
}
