/*
 * Turns the integer codes posted to the slot activity's handler into UI work on SlotActivity. Code
 * 15 closes the screen and is served even while finishing. Every other code is dropped once the
 * activity is finishing or has no controller. Otherwise a code switches the game state, shows an
 * alert or toast, or asks for a gold update.
 */
package com.evteza.GoldenFlower.slot;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.RoomApi;
import com.evteza.db.chat.SpeakerManager;

/**
 * 老虎机消息管理类.
 */
final class SlotMessageHandler extends Handler {

	final SlotActivity activity;

	SlotMessageHandler(final SlotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// process the close event
		if (15 == msg.what) {
			// safely release resources
			if (activity.betController != null) {
				activity.betController.hideInput();
				// Unregisters the speaker view by setting the SLOT listener to null.
				SpeakerManager.getInstance(activity.context).addListener("SLOT", null);
				activity.betController = null;
			}
			// in case the loading is working
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// in case the dialog is working
			if (activity.rechargeDialog != null) {
				activity.rechargeDialog.dismiss();
			}
			// Setting ready lets isReady turn true, which the render thread polls before it runs
			// exitGame.
			activity.ready = true;
			return;
		}
		// else do this stuff
		if (activity.finishing) {
			return;
		}
		// must check not null
		if (activity.rouletteController != null) {
			switch (msg.what) {

			// stop loading the initialization
			case 1:
				// Codes 1 and 2 both close the loading dialog and move to the gold-adding state;
				// code 2 also shows the result panel's error text.
				activity.dismissLoading();
				activity.rouletteController.setState(SlotState.STATE_ADD_GOLD);
				break;

			case 2:
				activity.dismissLoading();
				activity.rouletteController.setState(SlotState.STATE_ADD_GOLD);
				activity.showAlert(activity.rouletteController.getResultPanel().getErrorMsg());
				break;

				// start run the wheel
			case 3:
				activity.rouletteController.setState(SlotState.STATE_START_RUN);
				break;

			// the spin request failed
			case 4:
				activity.rouletteController.setState(SlotState.STATE_ADD_GOLD);
				activity.showAlert(activity.rouletteController.getResultPanel().getErrorMsg());
				break;

			// switch the running panel state
			case 5:
				activity.rouletteController.getRunningPanel().setState(2);
				break;

			// just alert the message
			case 6:
				activity.showAlert(activity.rouletteController.getResultPanel().getErrorMsg());
				break;
			// stop the run
			case 7:
				// A win above zero moves to the end state; zero or less shows an alert and returns
				// to the gold-adding state, where betting resumes.
				if (activity.rouletteController.getResultPanel().getWinGold() > 0) {
					activity.rouletteController.setState(SlotState.STATE_END);
				} else {
					activity.showAlert("没有赢得金币哦，继续努力吧！");
					activity.rouletteController.setState(SlotState.STATE_ADD_GOLD);
				}
				break;

			case 8:
				activity.showAlert(activity.rouletteController.getResultPanel().getErrorMsg());
				break;

			case 9:
				activity.showAlert("恭喜您购买金币成功！您的账户金币为" + GameApplication.getInstance().getUserState() + "，剩余宝石" + GameApplication.getInstance().getRoomCount() + "枚。");
				break;

			case 10:
				Toast.makeText(activity.context, "充值成功！", Toast.LENGTH_LONG).show();
				activity.showAlert("恭喜您充值成功！您的账户宝石为" + GameApplication.getInstance().getRoomCount() + "枚。");
				break;

			// lack of memory
			case 16:
				Toast.makeText(activity.context, "手机内存不足，加载图片失败", Toast.LENGTH_LONG).show();
				break;

			case 544:
				TagLog.logInfo("slot", "--- slotActivity 544 ");
				RoomApi.getInstance();
				RoomApi.updateSolvaRioGold(activity.rouletteController.getResultPanel().getListener());
				break;
			}
		}
	}
}
