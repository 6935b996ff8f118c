/*
 * Runs on the main thread and turns integer codes posted by the game into UI work on GameActivity.
 * Code 18 is handled first and always, to dismiss dialogs and set readyToExit. Every other code is
 * dropped once the activity is finished or its controller is gone. The rest update the desk, show
 * toasts and alerts, or trigger effects. Codes with no case are ignored.
 */
package com.evteza.GoldenFlower.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.message.GameResult;
import com.evteza.GoldenFlower.game.message.RoundResultResponse;

final class GameMessageHandler extends Handler {

	final GameActivity activity;

	GameMessageHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		// exit activity
		if (18 == msg.what) {
			// The activity will be finished on exit to lobby
			// All dialogs must be manually dismissed before
			// exit to lobby
			if (activity.deskOverlay != null) {
				activity.deskOverlay.hideInput();
			}

			if (activity.waitDialog != null) {
				activity.waitDialog.dismiss();
			}
			if (activity.promptDialog != null) {
				activity.promptDialog.dismiss();
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// GameView's loop sees this flag through isReadyToExit and then calls exitToLobby.
			activity.readyToExit = true;
			return;
		}

		// Codes other than 18 arriving after exit are discarded, so no dialog or toast appears on
		// a closing screen.
		if (activity.isFinished)
			return;

		if (activity.gameController == null) {
			return;
		}

		switch (msg.what) {

		// reset background
		case 1:
			// Code 1 swaps the loading background for the room background.
			activity.resetBackground();

			break;

		// charge for tools
		case 2:
			// This handler only sets dialogShown, so further code 2 messages are ignored while it
			// stays true.
			if (activity.dialogShown == false) {
				activity.dialogShown = true;
				activity.showPromptDialog();
			}
			break;

		case 3:
			// The betting panel is null-checked for codes 3 and 4.
			if (activity.gameController.getBettingPanel() != null)
				activity.gameController.getBettingPanel().startDownload();

			break;
		case 4:
			if (activity.gameController.getBettingPanel() != null)
				activity.gameController.getBettingPanel().showAllHeads();
			break;
		case 5:
			// 购买成功提示

			GameResult res = activity.gameController.getSessionManager().boardInfo;
			if (null != res) {
				// The purchased amount shown is base gold plus bonus gold, e.g. 10000 + 2000 gives
				// 12000.
				int buy = res.getGold() + res.getBonusGold();
				int total = GameApplication.getInstance().getUserState();
				int gem = res.getGemCount();

				activity.showAlert("恭喜您购买成功！获得了" + buy + "金币，您的账户金币为"
						+ total + "，剩余宝石" + gem + "枚");
			}
			break;

		case 6:
			// 购买失败提示
			Toast.makeText(this.activity.appContext, "金币购买失败！", Toast.LENGTH_LONG)
					.show();

			break;
		case 7:
			// 显示保险
			if (activity.gameController.getSeatManager() != null)
				activity.gameController.getSeatManager()
						.getSeat(0).refreshCardFaces();

			break;

		case 8:
			// 显示跟,
			if (activity.gameController.getSeatManager() != null)
				activity.gameController.getSeatManager().getSeat(0)
						.loadCards();

			break;

		case 9:
			// 显示右侧跟,
			if (activity.gameController.getSeatManager() != null)
				activity.gameController.getSeatManager().getSeat(1)
						.loadCards();

			break;

		case 10:
			// 显示右上角跟,
			if (activity.gameController.getSeatManager() != null)
				activity.gameController.getSeatManager().getSeat(2)
						.loadCards();

			break;

		case 11:
			// 显示左上角跟,
			if (activity.gameController.getSeatManager() != null)
				activity.gameController.getSeatManager().getSeat(3)
						.loadCards();

			break;

		case 12:
			// 显示左侧跟,
			if (activity.gameController.getSeatManager() != null)
				activity.gameController.getSeatManager().getSeat(4)
						.loadCards();

			break;

		case 13:
			// 使用道具失败
			Toast.makeText(this.activity.appContext, "使用道具失败",
					Toast.LENGTH_LONG).show();
			break;
		// 添加好友成功
		case 14:
			Toast.makeText(this.activity.appContext, "添加好友成功",
					Toast.LENGTH_SHORT).show();
			break;

		// close loading
		case 15:
			activity.hideProgressDialog();
			break;

		// 自动赠送金币提示
		case 16:
			if (activity.gameController.getSessionManager() != null) {
				// Reads three fields of the session's latest round result into the free-gold
				// message.
				RoundResultResponse mData = activity.gameController.getSessionManager().roomState;

				if (mData != null) {
					Toast
							.makeText(
									this.activity.appContext,
									"您身上的金币不足5000, 系统第"
											+ mData.getBetValue()
											+ "次(每天"
											+ mData.getRankValue()
											+ "次)免费赠送您"
											+ mData.getCardValue() + "金币",
									Toast.LENGTH_LONG).show();

				}
			}
			break;

		// 收到充值成功, 并给出欢迎信息提示
		case 17:
			Toast.makeText(this.activity.appContext, "充值成功！", Toast.LENGTH_LONG)
					.show();
			activity.showAlert("恭喜您充值成功！充值的宝石已存入您账户，宝石数为"
					+ GameApplication.getInstance().getRoomCount() + "枚。");

			break;

		// 内存不足，加载图片失败
		case 19:
			Toast.makeText(this.activity.appContext, "手机内存不足，加载图片失败",
					Toast.LENGTH_LONG).show();
			break;

		case 20:
			// Code 20 calls show3 on the activity's FriendAddNotifier.
			activity.tableManager.show3();
			break;

		case 21:
			// 开启时间事件效果中的枪击效果
			activity.gameController.getEffectLayer().startShooting();
			break;

		case 22:
			activity.gameController.getEffectLayer().startSnow();
			Toast.makeText(
					this.activity.appContext,
					activity.gameController.getEffectLayer().getSnowHint(),
					Toast.LENGTH_SHORT).show();
			break;

		case 23:
			Toast.makeText(this.activity.appContext,
					activity.gameController.getEffectLayer().getUnavailableHint(),
					Toast.LENGTH_SHORT).show();
			break;

		case 24:
			// Code 24 unloads the effect layer's resources before selecting effect 2.
			activity.gameController.getEffectLayer().unloadResources();
			activity.gameController.getEffectLayer()
					.setEffect(2);
			break;

		case 25:
			Toast.makeText(this.activity.appContext, "彩票暂未开放",
					Toast.LENGTH_SHORT).show();
			break;
		case 26:
			Toast.makeText(activity.appContext, "举报成功！", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
