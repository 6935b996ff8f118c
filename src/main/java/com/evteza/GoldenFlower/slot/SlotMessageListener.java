/*
 * Receives socket replies for SlotController and routes each one by its type string to the
 * matching static handler there. Replies are dropped when the controller has no activity or the
 * activity is finishing, so no handler runs for a closing screen, and anything that is not a
 * GenericMessage is ignored. AuthFailRsp and unknown types change no state.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class SlotMessageListener implements ResponseCallback {
	final SlotController controller;

	SlotMessageListener(SlotController controller) {
		this.controller = controller;
	}

	@Override
	public final void onResult(JsonParsable data) {
		TagLog.logInfo("SlotMsg", "--- 收到消息 ！！！");
		if(this.controller.activity != null && !this.controller.activity.finishing) {
			if(data instanceof GenericMessage) {
				GenericMessage message = (GenericMessage)data;
				// One branch per reply type, compared with equals in a fixed chain; each calls the
				// SlotController handler of the same purpose.
				if(message.getType().equals("SlotsInitRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到初始化消息 ！！！");
					SlotController.onInitResponse(this.controller, message);
				} else if(message.getType().equals("SlotsStartRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到开始消息 ！！！");
					SlotController.onStartResponse(this.controller, message);
				} else if(message.getType().equals("SlotsChangeRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到换牌消息 ！！！");
					SlotController.onChangeResponse(this.controller, message);
				} else if(message.getType().equals("SlotsEndRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到结束消息 ！！！");
					SlotController.onEndResponse(this.controller, message);
				} else if(message.getType().equals("GemGoldExchangeRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到购买金币成功消息 ！！！");
					SlotController.onGemExchangeResponse(this.controller, message);
				} else if(message.getType().equals("UpdateSolvaRioGoldRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到充值成功消息 ！！！");
					SlotController.onRechargeResponse(this.controller, message);
				} else if(message.getType().equals("SendSpeakerMessageRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到大喇叭发送成功 ！！！");
					SlotController.onSpeakerResponse(this.controller, message);
				} else if(message.getType().equals("AuthFailRsp")) {
					TagLog.logInfo("SlotMsg", "--- 收到失败消息 ！！！");
				}
			}
		}
	}
}
