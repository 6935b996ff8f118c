/*
 * Countdown that only updates the dialog's text and logs each tick; integer division truncates, so
 * 2999 ms left shows as 2 seconds. Finishing does nothing.
 */
package cn.solvario.ui;

import android.os.CountDownTimer;
import cn.solvario.sdk.net2.Logger;

class DialogCountdownTimer extends CountDownTimer {
	final CountdownDialog dialog;
	final LoginLayout owner;

	DialogCountdownTimer(CountdownDialog countdowndialog, long millisInFuture,
			long countDownInterval, LoginLayout layout) {
		super(millisInFuture, countDownInterval);
		dialog = countdowndialog;
		owner = layout;
	}

	public void onFinish() {
	}

	public void onTick(long millisUntilFinished) {
		dialog.countdownText.setText("剩下" + millisUntilFinished / 1000
				+ "秒自动登录游戏");
		
		Logger.log("倒计时-------------->"+millisUntilFinished/1000);
	}

}
