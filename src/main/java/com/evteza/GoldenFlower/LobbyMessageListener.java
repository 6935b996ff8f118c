/*
 * Routes lobby server replies by their type string to handlers on LobbiesActivity. Replies that
 * are not GenericMessage, have a type with no branch, or arrive while LobbiesActivity.getInstance
 * returns null are dropped without effect.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class LobbyMessageListener implements ResponseCallback {
	final LobbiesActivity activity;

	LobbyMessageListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onResult(JsonParsable msg) {
		if (!(msg instanceof GenericMessage)) {
			return;
		}
		GenericMessage localCmMessage = (GenericMessage) msg;
		// Room config replies are recognised but not acted on here.
		if (localCmMessage.getType().equals("GetGameRoomConfigsRsp")) {
			return;
		}
		if (localCmMessage.getType().equals("ReceiveLoginAwardRsp")) {
			// Each branch reads getInstance afresh instead of the activity field and skips the
			// reply when it is null.
			if (LobbiesActivity.getInstance() != null) {
				LobbiesActivity.handleGoldQueryResult(LobbiesActivity.getInstance(),
						localCmMessage);
			}
			return;
		}
		
		// Gold balance replies go to the gem query handler, not the gold one.
		if (localCmMessage.getType().equals("UpdateSolvaRioGoldRsp")) {
			if (LobbiesActivity.getInstance() != null) {
				LobbiesActivity.handleGemQueryResult(LobbiesActivity.getInstance(),
						localCmMessage);
			}
			return;
		}
		
		// Speaker message replies are passed to onGoldUpdated.
		if (localCmMessage.getType().equals("SendSpeakerMessageRsp")) {
			if (LobbiesActivity.getInstance() != null) {
				LobbiesActivity.getInstance().onGoldUpdated(localCmMessage);
			}
			return;
		}
		
		// An auth failure reply triggers a lobby reload rather than an error dialog.
		if (localCmMessage.getType().equals("AuthFailRsp")) {
			if (LobbiesActivity.getInstance() != null) {
				LobbiesActivity.getInstance().requestLobbyReload();
			}
			return;
		}
		
		if (localCmMessage.getType().equals("GemGoldExchangeRsp")) {
			if (LobbiesActivity.getInstance() != null) {
				LobbiesActivity.handleGemExchangeResult(LobbiesActivity.getInstance(), localCmMessage);
			}
			return;
		}
	}
}
