/*
 * Drives one roulette session over the socket connection. The constructor registers
 * messageListener for the init, push and auth-failure replies, then queues an init request. The
 * dispatcher then calls the package-private on* handlers, which parse the JSON reply, write values
 * into the activity controller's info panel and post a code to the activity's handler. requestSpin
 * sets waiting and resets idleTicks, checkTimeout counts ticks while waiting is set, and
 * onStartResponse clears waiting when the spin reply arrives. initialized and errorMessage record
 * the outcome of the init reply for isInitialized and getErrorMessage.
 */
package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.SocketMessageManager;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.request.RouletteInitRequest;
import com.evteza.message.request.RouletteStartRequest;
import com.evteza.message.response.GoldGemResponse;
import com.evteza.message.response.RouletteInitResponse;
import com.evteza.message.response.RoulettePushResponse;
import com.evteza.message.response.RouletteBetResponse;

import org.json.JSONException;

/**
 * 轮盘消息处理类
 **/
public final class RouletteController {

	/**
	 * Stays null when the constructor returns early, and every handler below dereferences it.
	 */
	RouletteActivity activity = null;
	// handler for server message
	private ResponseCallback messageListener = new RouletteMessageDispatcher(this);
	boolean initialized = false;
	/**
	 * True from requestSpin until a spin reply arrives; checkTimeout counts only while it is set.
	 */
	boolean waiting = false;
	/**
	 * Set once idleTicks reaches 20; after that checkTimeout returns at once, and in this class
	 * only the constructor clears it.
	 */
	boolean finished = false;
	String errorMessage = null;
	/**
	 * Number of checkTimeout calls since the last spin request or reply; how long that lasts
	 * depends on how often the caller ticks.
	 */
	int idleTicks;
	// the constructor
	public RouletteController(final RouletteActivity rouletteActivity) {
		TagLog.logInfo("RouletteMsg", "-- RouletteMsg");
		// With a null or finishing activity nothing is registered or sent, and activity stays
		// null.
		if(null == rouletteActivity || rouletteActivity.finishing){
			return;
		}
		activity = rouletteActivity;
		// reset the states
		initialized = false;
		waiting = false;
		finished = false;
		errorMessage = null;
		// register listener
		activity.getSpeakerPanel().setCallback(messageListener);
		// send the initialization message to server
		RouletteInitRequest message = new RouletteInitRequest();
		message.setSid(GameApplication.getInstance().getSid());
		SocketMessageManager socketManager=SocketMessageManager.getInstance();
		// Listeners are registered under the manager's monitor and before the request is queued,
		// so the reply already has a listener waiting for it.
		synchronized (socketManager) {
			socketManager.registerListener("RouletteInitRsp", messageListener);
			socketManager.registerListener("RoulettePush", messageListener);
			socketManager.registerListener("AuthFailRsp", messageListener);
		}
		SocketMessageManager.getInstance().enqueue(message.toBytes());
	}

	// handle the initialization response
	void onInitResponse(final GenericMessage msg) {
		RouletteInitResponse response = new RouletteInitResponse();
		response.fillFromJson(msg.getJson());
		RouletteInfo model = activity.getController().getInfoPanel();
		// Result code 0 marks success. Any other code keeps initialized false, stores the error
		// text, and still applies the spin cost to the panel; the two paths post different codes
		// (1 and 2) so the handler can tell them apart.
		if (response.getResultCode() == 0) {
			initialized = true;
			model.setBet(response.getSpinCost());
			model.setLevel(response.getGold());
			model.setCoins(response.getGemBalance(), true);
			model.setGold(response.getTicketBalance(), true);
			model.setDiamonds(response.getBonusTimes(), true);
			model.setVip(response.getFreeTimes(), true);
			model.setRank(response.getUsedTimes(), true);
			model.setPower(response.getTotalTimes(), true);
			model.refreshAll();
			activity.getHandler().sendEmptyMessage(1);
			TagLog.logInfo("RouletteMsg", "--- 转动一次需金币  " + response.getSpinCost());
		} else {
			initialized = false;
			errorMessage = response.getErrorMessage();
			model.setBet(response.getSpinCost());
			model.refreshAll();
			activity.getHandler().sendEmptyMessage(2);
			TagLog.logInfo("RouletteMsg", "--- 初始化失败 ： " + errorMessage);
		}
	}

	// handle the spin response
	void onStartResponse(final GenericMessage msg) {
		RouletteBetResponse response = new RouletteBetResponse(activity);
		response.fillFromJson(msg.getJson());
		if (response.getResultCode() == 0) {
			RouletteInfo model = activity.getController().getInfoPanel();
			// When the info panel controller is visible, the winning index is stored as pending;
			// otherwise it is written straight to the spin count.
			if (activity.getController().isVisible()) {
				model.setPendingMultiplier(response.getGameIndex());
			} else {
				model.setSpinCount(response.getGameIndex());
			}
			// The same flag drives both the info panel's free-double state and the wheel's speaker
			// mode.
			model.setFreeDouble(response.isGodOfWealthArrived());
			activity.getController().getWheel().setSpeakerMode(response.isGodOfWealthArrived());
			activity.getHandler().sendEmptyMessage(3);
			TagLog.logInfo("RouletteMsg", "--- 中奖序号: " + response.getGameIndex());
		} else {
			errorMessage = response.getErrorMessage();
			activity.getHandler().sendEmptyMessage(4);
		}
		// Cleared for success and failure alike, which stops checkTimeout from counting toward a
		// timeout for this spin.
		waiting = false;
		idleTicks = 0;
	}

	// handle a pushed message
	void onPushMessage(final GenericMessage msg) {
		TagLog.logInfo("RouletteMsg", "--- 推送消息");
		RoulettePushResponse response = new RoulettePushResponse();
		response.fillFromJson(msg.getJson());
		// No result code is checked here; every pushed content string is passed to the info panel.
		activity.getController().getInfoPanel().addMessage(response.getContent());
	}

	// handle a balance update
	void onBalanceUpdate(final GenericMessage msg) {
		// Unlike onGemChange, this also writes the gold value to the panel level, and it posts
		// code 7 rather than 8.
		GoldGemResponse response = new GoldGemResponse();
		response.fillFromJson(msg.getJson());
		activity.getController().getInfoPanel().setCoins(response.getGem(), true);
		activity.getController().getInfoPanel().setLevel(response.getGold());
		activity.getHandler().sendEmptyMessage(7);
	}

	// handle a gem change push
	void onGemChange(final GenericMessage msg) {
		GoldGemResponse push = new GoldGemResponse();
		push.fillFromJson(msg.getJson());
		activity.getController().getInfoPanel().setCoins(push.getGem(), true);
		activity.getHandler().sendEmptyMessage(8);
	}

	// handle a gold update
	void onGoldUpdate(final GenericMessage msg) {
		try {
			// Only a succ of 0 updates state, and the gold goes to both the application-wide user
			// state and the info panel. A missing or non-integer key throws JSONException, which
			// is printed and leaves everything unchanged.
			if (msg.getJson().getInt("succ") == 0) {
				int gold = msg.getJson().getInt("gold");
				GameApplication.getInstance().setUserState(gold);
				activity.getController().getInfoPanel().setLevel(gold);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// get the message callback
	public final ResponseCallback getMessageListener() {
		return messageListener;
	}

	// request spin
	public final void requestSpin(boolean extraGame) {
		// simply send a spin request to server
		RouletteStartRequest message = new RouletteStartRequest();
		message.setSid(GameApplication.getInstance().getSid());
		message.setBonusFlag(extraGame);
		SocketMessageManager socketManager = SocketMessageManager.getInstance();
		// Listeners are added again for each spin, under the same lock and before queueing, as in
		// the constructor.
		synchronized (socketManager) {
			socketManager.registerListener("RouletteStartRsp", messageListener);
			socketManager.registerListener("AuthFailRsp", messageListener);
		}
		SocketMessageManager.getInstance().enqueue(message.toBytes());
		// reset the idle ticks
		idleTicks = 0;
		waiting = true;
	}

	// check the time out
	public final void checkTimeout() {
		if(!waiting || finished) {
			return;
		}
		// Pre-increment makes the 20th call while waiting fire: after 19 calls idleTicks is 19,
		// and the next call makes it 20 and posts code 9.
		if(++idleTicks >= 20) {
			finished = true;
			activity.getHandler().sendEmptyMessage(9);
		}
	}

	// check if it is initialized
	public final boolean isInitialized() {
		return initialized;
	}

	// get the error message
	public final String getErrorMessage() {
		return errorMessage;
	}
}
