/*
 * Polls recording state every 200 ms while ChattingActivity's pendingCount equals typeImage. Each
 * pass refreshes the recording level and elapsed time and posts 1 to its VoiceRecordHandler. When
 * amplitude reaches a non-zero maxCount, it posts 0 and stops. If pendingCount changes first, the
 * loop ends without posting.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;

/**
 * 录音线程
 *
 */
final class VoiceRecordTask
    implements Runnable
{
  final ChattingActivity activity;
  Handler handler;

  VoiceRecordTask(ChattingActivity chattingactivity)
  {
    super();
    activity = chattingactivity;
    handler = new VoiceRecordHandler(this);
  }

  public final void run()
  {
    ChattingActivity.prepareRecording();
    while(activity.pendingCount == ChattingActivity.typeImage) 
    {
      if(ChattingActivity.amplitude < ChattingActivity.maxCount || ChattingActivity.maxCount == 0)
      {
          try
          {
              Thread.sleep(200L);
              ChattingActivity.updateRecordingLevel();
            // Checked again after the sleep, because pendingCount may have changed meanwhile; no
            // update is posted then.
            if(activity.pendingCount == ChattingActivity.typeImage)
            {
            	ChattingActivity.elapsedTime = activity.messageDb.getElapsedTime();
              handler.sendEmptyMessage(1);
            }
          }
          catch(InterruptedException e)
          {
            e.printStackTrace();
          }
          continue;
       }
       handler.sendEmptyMessage(0);
       break;
    }
  }
}
