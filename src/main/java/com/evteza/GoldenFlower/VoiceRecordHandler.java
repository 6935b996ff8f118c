/*
 * Acts on messages from its VoiceRecordTask. Message 1 shows the whole seconds of the static
 * elapsedTime; the int cast truncates, so 12.7 shows as 12". Message 0 acts only while
 * pendingCount equals typeImage.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * Shows the recording time on the record button (1) and, once the longest recording is reached
 * (0), stops it and sends it as if the button had been released.
 */
final class VoiceRecordHandler extends Handler {
	final VoiceRecordTask task;

	VoiceRecordHandler(VoiceRecordTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		ChattingActivity activity = task.activity;
		if (msg.what == 1) {
			activity.recordButton.setText("松开结束 " + (int) ChattingActivity.elapsedTime + "\"");
		} else if (msg.what == 0 && activity.pendingCount == ChattingActivity.typeImage) {
			// pendingCount moves to typeGift before stopping, so any further message 0 fails the
			// test above and cannot send twice.
			activity.pendingCount = ChattingActivity.typeGift;
			activity.recordButton.setText("按住说话");
			// stop and send share one try block, so when stop throws, elapsedTime is not reset and
			// nothing is sent.
			try {
				activity.messageDb.stop();
				ChattingActivity.elapsedTime = 0.0D;
				activity.sendVoiceMessage(activity.lastRecordTime);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
