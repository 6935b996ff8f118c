/*
 * Runs the client side of the slot round protocol: it sends init, start, change and end requests
 * over the shared socket manager and turns each reply into panel updates plus a numbered message
 * to the activity's handler. Every send registers one SlotMessageListener for its reply type and
 * for AuthFailRsp, and that listener routes replies back into the static handlers here. The start
 * reply stores the slot id that later change and end requests carry, so change and end depend on a
 * successful start. Replies also record hand type, changed index, win gold and error text for the
 * activity to read through the getters.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.request.SlotsChangeRequest;
import com.evteza.message.request.SlotsEndRequest;
import com.evteza.message.request.SlotsInitRequest;
import com.evteza.message.request.SlotsStartRequest;
import com.evteza.message.response.GoldGemResponse;
import com.evteza.message.response.MaxWagerResponse;
import com.evteza.message.response.PokerDrawResponse;
import com.evteza.message.response.SettleResponse;
import com.evteza.message.response.SlotsResultResponse;
import com.evteza.c.api.SocketMessageManager;

import org.json.JSONException;

public final class SlotController {
	/**
	 * Slot id from the last successful start reply; null until one arrives, and attached as-is to
	 * change and end requests.
	 */
	String sessionId;
	int winGold;
	/**
	 * Card position replaced by the last successful change reply.
	 */
	int changeIndex;
	/**
	 * Hand type from the last successful start or change reply.
	 */
	int cardType;
	/**
	 * True only after an init reply with result code 0.
	 */
	boolean initialized;

	SlotActivity activity;
	/**
	 * Error text from the last failed init, start, change or end reply; it is set before the
	 * failure message is posted so the handler can read it.
	 */
	String errorMsg;

	/**
	 * A single listener serves every reply this controller handles, and is also handed to the bet
	 * controller as its callback.
	 */
	private ResponseCallback listener = new SlotMessageListener(this);

	public SlotController(SlotActivity activity) {
		TagLog.logInfo("slot", "-- SlotMsg");
		if(activity != null && !activity.finishing) {
			this.activity = activity;
			this.sessionId = null;
			this.initialized = false;
			this.errorMsg = null;
			// With a live activity the constructor wires the listener and immediately sends the
			// init request; otherwise every field stays unset.
			activity.getBetController().setCallback(this.listener);

			SlotsInitRequest request = new SlotsInitRequest();
			request.setSessionId(GameApplication.getInstance().getSid());
			SocketMessageManager manager = SocketMessageManager.getInstance();
			// Listeners are registered under the manager's lock and before the request is queued,
			// so the reply type already has a handler when the request goes out.
			synchronized (manager) {
				manager.registerListener("SlotsInitRsp", this.listener);
				manager.registerListener("AuthFailRsp", this.listener);
			}

			SocketMessageManager.getInstance().enqueue(request.toBytes());
		}
	}

	private static String suitName(byte value) {
		// The high nibble of a card byte is the suit: 0, 16, 32 and 48 map to the four Chinese
		// suit names, for example 0x2D gives 32 and the hearts name.
		byte suit = (byte)(value & 240);
		String name;
		switch(suit) {
			case 0: name = "方块"; break;
			case 16: name = "梅花"; break;
			case 32:
				name = "红桃"; break;
			case 48:
				name = "黑桃"; break;
			default: {
				// Any other suit value is written as two hex digits instead of a name.
				name = String.format("%02X", new Object[]{Byte.valueOf(suit)});
			}

		}

		return name;
	}

	/**
	 * Handles SlotsInitRsp: code 0 stores the max wager on the info panel and posts message 1; any
	 * other code stores the error text and posts message 2.
	 */
	static void onInitResponse(SlotController controller, GenericMessage message) {
		MaxWagerResponse response = new MaxWagerResponse();
		response.fillFromJson(message.getJson());
		if(response.getResultCode() == 0) {
			controller.initialized = true;
			controller.activity.getRouletteController().getInfoPanel().setMaxBet(response.getMaxWager());
			controller.activity.getMessageHandler().sendEmptyMessage(1);
			TagLog.logInfo("SlotMsg", "--- 最高注为  " + response.getMaxWager());
		} else {
			controller.initialized = false;
			controller.errorMsg = response.getErrorMessage();
			controller.activity.getMessageHandler().sendEmptyMessage(2);
			TagLog.logInfo("SlotMsg", "--- 初始化失败 ： " + controller.errorMsg);
		}
	}

	/**
	 * Handles SlotsStartRsp: on code 0 it deals the three cards onto the background, updates luck
	 * suit, hand type, gold and slot id, then posts message 3; otherwise it stores the error text
	 * and posts message 4.
	 */
	static void onStartResponse(SlotController controller, GenericMessage message) {
		SlotsResultResponse response = new SlotsResultResponse();
		response.fillFromJson(message.getJson());
		if(response.getResultCode() == 0) {
			for(int index = 0; index < 3; ++index) {
				controller.activity.getRouletteController().getBackground().setCard(index, response.getPoker(index));
				// Each card is also logged; the low nibble is the rank, so 0x2D has rank 13 and
				// logs as K, while ranks 2 to 9 print as plain numbers.
				Byte card = response.getPoker(index);
				StringBuilder builder = (new StringBuilder("牌： ")).append(suitName(card.byteValue()));
				byte rank = (byte)(card.byteValue() & 15);
				String rankName;
				switch(rank) {
					case 1:  rankName = "A"; break;
					case 10: rankName = "10"; break;
					case 11: rankName = "J"; break;
					case 12: rankName = "Q"; break;
					case 13: rankName = "K"; break;
					default: rankName = rank + "";
				}

				TagLog.logInfo("SlotMsg", builder.append(rankName).toString());
			}

			controller.activity.getRouletteController().getInfoPanel().setLevelIndex(response.getLuckPoker());
			controller.cardType = response.getPokerType();
			controller.activity.getRouletteController().getInfoPanel().setGold(response.getGold());
			// This slot id is what sendChange and sendEnd attach to their requests.
			controller.sessionId = response.getSlotId();
			// Gold goes to both the info panel and the application state, so later gold checks
			// such as SlotRunState.requestChange see the new balance.
			GameApplication.getInstance().setUserState(response.getGold());
			// The handler message is posted last, after every field the handler may read has been
			// set.
			controller.activity.getMessageHandler().sendEmptyMessage(3);
			TagLog.logInfo("SlotMsg", "--- 幸运花色:  " + suitName((byte)response.getLuckPoker()) + ", 牌型:" + controller.cardType);
		} else {
			controller.errorMsg = response.getErrorMessage();
			controller.activity.getMessageHandler().sendEmptyMessage(4);
		}
	}

	/**
	 * Handles SlotsChangeRsp: on code 0 it replaces one card, updates hand type and gold, uses up
	 * one change chance on the info panel and posts message 5; otherwise it stores the error text
	 * and posts message 6.
	 */
	static void onChangeResponse(SlotController controller, GenericMessage message) {
		PokerDrawResponse response = new PokerDrawResponse();
		response.fillFromJson(message.getJson());
		if(response.getResultCode() == 0) {
			controller.changeIndex = response.getIndex();
			controller.activity.getRouletteController().getBackground().setCard(controller.changeIndex, response.getNewPoker());
			controller.cardType = response.getPokerType();
			controller.activity.getRouletteController().getInfoPanel().setGold(response.getGold());
			controller.activity.getRouletteController().getInfoPanel().useChance();
			GameApplication.getInstance().setUserState(response.getGold());
			controller.activity.getMessageHandler().sendEmptyMessage(5);
			TagLog.logInfo("SlotMsg", "--- 换牌信息：换牌下标：" + controller.changeIndex + ", 牌型:" + controller.cardType);
		} else {
			controller.errorMsg = response.getErrorMessage();
			controller.activity.getMessageHandler().sendEmptyMessage(6);
		}
	}

	/**
	 * Handles SlotsEndRsp: on code 0 it stores the won gold, updates the balance and posts message
	 * 7; otherwise it stores the error text and posts message 8.
	 */
	static void onEndResponse(SlotController controller, GenericMessage message) {
		SettleResponse response = new SettleResponse();
		response.fillFromJson(message.getJson());
		if(response.getResultCode() == 0) {
			controller.winGold = response.getWinGold();
			controller.activity.getRouletteController().getInfoPanel().setGold(response.getGold());
			GameApplication.getInstance().setUserState(response.getGold());
			controller.activity.getMessageHandler().sendEmptyMessage(7);
			TagLog.logInfo("SlotMsg", "--- 结束信息：赢取金币：" + controller.winGold);
		} else {
			controller.errorMsg = response.getErrorMessage();
			controller.activity.getMessageHandler().sendEmptyMessage(8);
		}
	}

	/**
	 * Handles GemGoldExchangeRsp without checking a result code: gold and gem counts go into
	 * application state, gold onto the panel, then message 9 is posted.
	 */
	static void onGemExchangeResponse(SlotController controller, GenericMessage message) {
		GoldGemResponse response = new GoldGemResponse();
		response.fillFromJson(message.getJson());
		GameApplication.getInstance().setUserState(response.getGold());
		GameApplication.getInstance().setRoomCount(response.getGem());
		controller.activity.getRouletteController().getInfoPanel().setGold(response.getGold());
		controller.activity.getMessageHandler().sendEmptyMessage(9);
	}

	/**
	 * Handles UpdateSolvaRioGoldRsp: only the gem count is stored before message 10 is posted;
	 * gold is left unchanged.
	 */
	static void onRechargeResponse(SlotController controller, GenericMessage message) {
		GoldGemResponse parser = new GoldGemResponse();
		parser.fillFromJson(message.getJson());
		GameApplication.getInstance().setRoomCount(parser.getGem());
		controller.activity.getMessageHandler().sendEmptyMessage(10);
	}

	/**
	 * Handles SendSpeakerMessageRsp by reading raw JSON: when succ is 0 the new gold goes to
	 * application state and the panel; no handler message is posted, and a missing key is only
	 * printed.
	 */
	static void onSpeakerResponse(SlotController controller, GenericMessage message) {
		try {
			if(message.getJson().getInt("succ") == 0) {
				int gold = message.getJson().getInt("gold");
				GameApplication.getInstance().setUserState(gold);
				controller.activity.getRouletteController().getInfoPanel().setGold(gold);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final ResponseCallback getListener() {
		return this.listener;
	}

	/**
	 * Sends a start request for the given wager; the reply comes back through onStartResponse.
	 */
	public final void sendStart(int wager) {
		SlotsStartRequest request = new SlotsStartRequest();
		request.setSessionId(GameApplication.getInstance().getSid());
		request.setWager(wager);
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			manager.registerListener("SlotsStartRsp", this.listener);
			manager.registerListener("AuthFailRsp", this.listener);
		}

		SocketMessageManager.getInstance().enqueue(request.toBytes());
	}

	/**
	 * Ends the round named by sessionId; the reply comes back through onEndResponse.
	 */
	public final void sendEnd() {
		SlotsEndRequest request = new SlotsEndRequest();
		request.setSessionId(GameApplication.getInstance().getSid());
		request.setSlotId(this.sessionId);
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			manager.registerListener("SlotsEndRsp", this.listener);
			manager.registerListener("AuthFailRsp", this.listener);
		}

		SocketMessageManager.getInstance().enqueue(request.toBytes());
	}

	/**
	 * Asks to replace the card at index in the round named by sessionId; the reply comes back
	 * through onChangeResponse.
	 */
	public final void sendChange(int index) {
		SlotsChangeRequest request = new SlotsChangeRequest();
		request.setSessionId(GameApplication.getInstance().getSid());
		request.setIndex(index);
		request.setSlotId(this.sessionId);
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			manager.registerListener("SlotsChangeRsp", this.listener);
			manager.registerListener("AuthFailRsp", this.listener);
		}

		SocketMessageManager.getInstance().enqueue(request.toBytes());
	}

	public final boolean isInitialized() {
		return this.initialized;
	}

	public final String getErrorMsg() {
		return this.errorMsg;
	}

	public final int getChangeIndex() {
		return this.changeIndex;
	}

	public final int getCardType() {
		return this.cardType;
	}

	public final int getWinGold() {
		return this.winGold;
	}
}
