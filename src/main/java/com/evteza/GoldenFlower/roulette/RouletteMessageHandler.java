/*
 * Turns the integer codes posted to the activity's Handler into UI work on the roulette screen:
 * controller state changes, dialogs, toasts and a gold refresh request. Code 10 is handled even
 * while finishing; it closes the speaker input and dialogs and sets resultReady so that isReady
 * can succeed. All other codes are dropped once the activity is finishing or has no controller.
 */
package com.evteza.GoldenFlower.roulette;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.c.api.RoomApi;

final class RouletteMessageHandler extends Handler {

	/**
	 * 构造函数。
	 * @param context Activity对象
	 */
	RouletteMessageHandler(RouletteActivity context) {
		super();
		this.activity = context;
	}

	/**
	 * 处理Handler收到的各种消息。
	 * @param msg 待处理的消息
	 */
	@Override
	 public final void handleMessage (Message msg) {
		 
		 // 10：退出消息
		 if (10 == msg.what)
		 {
			 // 释放对话框相关的监听
			 if(activity.speakerPanel != null) {
				 activity.speakerPanel.hideInput();
				 SpeakerManager manager = SpeakerManager.getInstance(activity.activityContext);
				 // Replaces the ROULETTE listener entry with null and drops the panel, so speaker
				 // events no longer reach this screen.
				 manager.addListener("ROULETTE", null);
				 activity.speakerPanel = null;
			 }

			 if(activity.loadingDialog != null) {
				 activity.loadingDialog.dismiss();
			 }
			 if(activity.reconnectDialog != null) {
				 activity.reconnectDialog.dismiss();
			 }
			 
			 // Together with finishing, this makes isReady true, which the drawing thread turns
			 // into a call to exitGame.
			 activity.resultReady = true;
			 return;
		 }
		 
		 // Checked after code 10, so only the exit code survives shutdown.
		 if(activity.finishing || activity.rouletteController == null) {
			 return;
		 }
		 
		 switch(msg.what){
		
		 // 出错，回到准备状态并提示
		 case 2:
			 // Code 2 differs from code 4 only in also hiding the loading dialog.
			 activity.hideLoading();
			 activity.rouletteController.setState(RouletteState.STATE_PREPARE);
			 activity.showSystemMessage(activity.rouletteController.getEffects().getErrorMessage());
			 break;
		 
		 // 准备就绪
		 case 1:
			 activity.hideLoading();
			 activity.rouletteController.setState(RouletteState.STATE_PREPARE);
			 break;
		 
		 // 开始转动
		 case 3:
			 activity.rouletteController.setState(RouletteState.STATE_RUN);
			 break;
		 // 回到准备状态并提示
		 case 4:
			 activity.rouletteController.setState(RouletteState.STATE_PREPARE);
			 activity.showSystemMessage(activity.rouletteController.getEffects().getErrorMessage());
			 break;
		 // 服务器超时
		 case 9:
			 activity.showTimeoutDialog();
			 break;
		 // 更新金币
		 case 544:
			 TagLog.logInfo("slot", "--- slotActivity 544 ");
			 RoomApi.getInstance();
			 RoomApi.updateSolvaRioGold(activity.rouletteController.getEffects().getMessageListener());
			 break;
			 
		 // 购买金币成功
		 case 7:
			 // Built from GameApplication's current gold (getUserState) and gem count
			 // (getRoomCount).
			 String bStr = "恭喜您购买金币成功！您的账户金币为" +  GameApplication.getInstance().getUserState()  + "，剩余宝石"+GameApplication.getInstance().getRoomCount() +"枚。";
			 activity.showSystemMessage(bStr);
			 break;

		 // 充值成功
		 case 8:
			  Toast.makeText(activity.activityContext, "充值成功！", Toast.LENGTH_LONG).show();
			  String chargeStr = "恭喜您充值成功！您的账户宝石为"+GameApplication.getInstance().getRoomCount()+"枚。";
	    	  activity.showSystemMessage(chargeStr);
			  break;
		 // 内存不足
		 case 11:
			 Toast.makeText(activity.activityContext, "手机内存不足，加载图片失败", Toast.LENGTH_LONG).show();
			 break;
		 }
	 }
	 
	 final RouletteActivity activity;
}
