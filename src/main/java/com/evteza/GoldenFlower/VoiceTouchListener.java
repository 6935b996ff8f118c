/*
 * Drives press-to-record on ChattingActivity's record button. Pressing (action 0) starts a
 * VoiceRecorder named after the current time, sets pendingCount to typeImage as the recording flag
 * and starts the sending thread. Releasing or cancelling (actions 1 and 3) stops the recorder and
 * either discards the clip or sends it, depending on amplitude.
 */
package com.evteza.GoldenFlower;

import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * 监听(录音)按钮touch事件回调
 *
 */
final class VoiceTouchListener implements View.OnTouchListener
{
  final ChattingActivity activity;

  VoiceTouchListener(ChattingActivity chattingactivity)
  {
    activity = chattingactivity;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    switch(event.getAction())
    {
    case 0: // 捕获按下动作
      activity.recordButton.setText("松开结束");
      // The flag check ignores a second press while a recording is running.
      if(activity.pendingCount != ChattingActivity.typeImage)
      {
        activity.lastRecordTime = System.currentTimeMillis();
        activity.messageDb = new VoiceRecorder((new StringBuilder()).append(activity.lastRecordTime).toString());
        activity.pendingCount = ChattingActivity.typeImage;
        try
        {
          activity.messageDb.start();
        }
        catch(IOException e)
        {
          e.printStackTrace();
        }
        activity.startSendingThread();
      }
      break;
    case 3: // 捕获取消动作
    case 1: // 捕获抬起动作
      activity.recordButton.setText("按住录音");
      if(activity.pendingCount == ChattingActivity.typeImage)
      {
        // Changing pendingCount before stopping also ends any loop that waits on it being
        // typeImage, such as the one in VoiceRecordTask.
        activity.pendingCount = ChattingActivity.typeGift;
        try
        {
          activity.messageDb.stop();
          ChattingActivity.elapsedTime = 0.0D;
        }
        catch(IOException e)
        {
          e.printStackTrace();
        }
        //处理是否发送或者是否删除语音
        if(ChattingActivity.amplitude < ChattingActivity.typeText)
        {
          activity.lastRecordTime = 0L;
          activity.pendingCount = ChattingActivity.typeVoice;
        } else
        {
          try
          {
            activity.sendVoiceMessage(activity.lastRecordTime);
          }
          catch(IOException e)
          {
            e.printStackTrace();
          }
        }
      }
      break;
    }
    // Returning false leaves the event to the button's own touch handling.
    return (false);
  }
}
