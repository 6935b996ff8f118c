/*
 * Receives parsed server responses and forwards each GenericMessage to the RouletteController
 * method for its type string; anything else is ignored. Nothing is forwarded once the activity is
 * missing or finishing, or the controller is finished. AuthFailRsp is only logged.
 */
package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

/**
 * RouletteController接收的信息处理类。
 */
final class RouletteMessageDispatcher implements ResponseCallback {
	
	/**
	 * 构造函数。
	 * @param context RouletteController对象
	 */
	RouletteMessageDispatcher(RouletteController context) {
		this.controller = context;
	}
	
	@Override
	public final void onResult(JsonParsable message) {
		TagLog.logInfo("RouletteMsg", "--- 收到消息 ！！！");
		// Checked before the type test, so responses arriving after shutdown starts are dropped.
		if (null == controller.activity || true == controller.activity.finishing || true == controller.finished)
			return;
		if (message instanceof GenericMessage) {
			GenericMessage tMessage = (GenericMessage) message;
			if (tMessage.getType().equals("RouletteInitRsp")) {
				TagLog.logInfo("RouletteMsg", "--- 收到初始化消息 ！！！");
				controller.onInitResponse(tMessage);
			} else if (tMessage.getType().equals("RouletteStartRsp")) {
				TagLog.logInfo("RouletteMsg", "--- 收到开始消息 ！！！");
				controller.onStartResponse(tMessage);
			} else if (tMessage.getType().equals("RoulettePush")) {
				TagLog.logInfo("RouletteMsg", "--- 收到推送消息 ！！！");
				controller.onPushMessage(tMessage);
			}else if(tMessage.getType().equals("GemGoldExchangeRsp")){
				TagLog.logInfo("RouletteMsg", "--- 收到购买金币成功消息 ！！！");
				controller.onBalanceUpdate(tMessage);
			}else if (tMessage.getType().equals("UpdateSolvaRioGoldRsp")) {
				TagLog.logInfo("RouletteMsg", "--- 收到充值成功消息 ！！！");
				controller.onGemChange(tMessage);
			}else if(tMessage.getType().equals("SendSpeakerMessageRsp")){
				TagLog.logInfo("RouletteMsg", "--- 收到大喇叭发送成功 ！！！");
				// A speaker-send response is routed to onGoldUpdate.
				controller.onGoldUpdate(tMessage);
			}else if(tMessage.getType().equals("AuthFailRsp")){
				TagLog.logInfo("RouletteMsg", "--- 收到失败消息 ！！！");
			}

		}
	}

	/**
	 * Set once in the constructor; its activity and finished fields are read on every response.
	 */
	final RouletteController controller;
}
