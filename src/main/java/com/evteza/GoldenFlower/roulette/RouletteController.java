package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.c.api.SocketMessageManager;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.ServerMessage;
import com.evteza.message.request.RouletteInitRequest;
import com.evteza.message.request.RouletteStartRequest;
import com.evteza.message.response.BalanceUpdateResponse;
import com.evteza.message.response.RouletteInitResponse;
import com.evteza.message.response.RoulettePushResponse;
import com.evteza.message.response.RouletteStartResponse;
import com.evteza.message.response.push.GemChangePush;

import org.json.JSONException;

/**
 * 轮盘消息处理类
 **/
public final class RouletteController {

	/**
	 * Stays null when the constructor returns early, so every handler below assumes construction
	 * got past the finishing check.
	 */
	RouletteActivity activity = null;
	// handler for server message
	private ResponseCallback messageListener = new RouletteMessageDispatcher(this);
	boolean initialized = false;
	boolean waiting = false;
	boolean finished = false;
	String errorMessage = null;
	/**
	 * Counts checkTimeout calls since the last spin request or spin response; both of those reset
	 * it to zero.
	 */
	int idleTicks;
	// the constructor
	public RouletteController(final RouletteActivity rouletteActivity) {
		TagLog.logInfo("RouletteMsg", "-- RouletteMsg");
		// A null or finishing activity leaves the controller inert: no listeners registered and no
		// init request sent.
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
		// Registration is done while holding the manager's own lock, so the three listener entries
		// go in as one step.
		synchronized (socketManager) {
			socketManager.registerListener("RouletteInitRsp", messageListener);
			socketManager.registerListener("RoulettePush", messageListener);
			socketManager.registerListener("AuthFailRsp", messageListener);
		}
		// The request is queued only after the listeners are registered, so an early
		// RouletteInitRsp still finds its handler.
		SocketMessageManager.getInstance().enqueue(message.toBytes());
	}

	// handle the initialization response
	void onInitResponse(final ServerMessage msg) {
		RouletteInitResponse response = new RouletteInitResponse();
		response.parse(msg.getBody());
		RouletteModel model = activity.getWheelView().getModel();
		// A result of 0 means success; any other value takes the failure path and keeps
		// initialized false.
		if (response.getResult() == 0) {
			initialized = true;
			model.setSpinCost(response.getSpinCost());
			model.setGold(response.getGold());
			// The balance and counter setters take a second argument of true, and refresh() is
			// called once after all of them.
			model.setGemBalance(response.getGemBalance(), true);
			model.setTicketBalance(response.getTicketBalance(), true);
			model.setBonusTimes(response.getBonusTimes(), true);
			model.setFreeTimes(response.getFreeTimes(), true);
			model.setUsedTimes(response.getUsedTimes(), true);
			model.setTotalTimes(response.getTotalTimes(), true);
			model.refresh();
			// Handler message 1 reports a finished init, and message 2 reports a failed one.
			activity.getHandler().sendEmptyMessage(1);
			TagLog.logInfo("RouletteMsg", "--- 转动一次需金币  " + response.getSpinCost());
		} else {
			initialized = false;
			errorMessage = response.getErrorMessage();
			// The spin cost is still copied on failure, so the model shows the server's value even
			// when init fails.
			model.setSpinCost(response.getSpinCost());
			model.refresh();
			activity.getHandler().sendEmptyMessage(2);
			TagLog.logInfo("RouletteMsg", "--- 初始化失败 ： " + errorMessage);
		}
	}

	// handle the spin response
	void onStartResponse(final ServerMessage msg) {
		RouletteStartResponse response = new RouletteStartResponse(activity);
		response.parse(msg.getBody());
		if (response.getResult() == 0) {
			RouletteModel model = activity.getWheelView().getModel();
			// The prize index goes to the extra slot while the wheel is in extra mode, and to the
			// normal slot otherwise.
			if (activity.getWheelView().isExtraMode()) {
				model.setExtraPrizeIndex(response.getPrizeIndex());
			} else {
				model.setPrizeIndex(response.getPrizeIndex());
			}
			model.setExtraSpin(response.hasExtraSpin());
			// An extra spin switches the wheel out of normal mode for the next round.
			activity.getWheelView().setNormalMode(!response.hasExtraSpin());
			activity.getHandler().sendEmptyMessage(3);
			TagLog.logInfo("RouletteMsg", "--- 中奖序号: " + response.getPrizeIndex());
		} else {
			errorMessage = response.getErrorMessage();
			activity.getHandler().sendEmptyMessage(4);
		}
		// Both success and failure clear waiting, which stops checkTimeout from counting.
		waiting = false;
		idleTicks = 0;
	}

	// handle a pushed message
	void onPushMessage(final ServerMessage msg) {
		TagLog.logInfo("RouletteMsg", "--- 推送消息");
		RoulettePushResponse response = new RoulettePushResponse();
		response.parse(msg.getBody());
		activity.getWheelView().getModel().addNotice(response.getContent());
	}

	// handle a balance update
	void onBalanceUpdate(final ServerMessage msg) {
		BalanceUpdateResponse response = new BalanceUpdateResponse();
		response.parse(msg.getBody());
		activity.getWheelView().getModel().setGemBalance(response.getGemBalance(), true);
		activity.getWheelView().getModel().setGold(response.getGold());
		activity.getHandler().sendEmptyMessage(7);
	}

	// handle a gem change push
	void onGemChange(final ServerMessage msg) {
		GemChangePush push = new GemChangePush(msg.getBody());
		activity.getWheelView().getModel().setGemBalance(push.getGemBalance(), true);
		activity.getHandler().sendEmptyMessage(8);
	}

	// handle a gold update
	void onGoldUpdate(final ServerMessage msg) {
		try {
			// Only a succ value of 0 updates the stored gold; a missing key ends up in the
			// JSONException catch and changes nothing.
			if (msg.getBody().getInt("succ") == 0) {
				int gold = msg.getBody().getInt("gold");
				GameApplication.getInstance().setGold(gold);
				activity.getWheelView().getModel().setGold(gold);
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
		synchronized (socketManager) {
			socketManager.registerListener("RouletteStartRsp", messageListener);
			socketManager.registerListener("AuthFailRsp", messageListener);
		}
		SocketMessageManager.getInstance().enqueue(message.toBytes());
		// reset the idle ticks
		idleTicks = 0;
		// Set after the request is queued; from here checkTimeout counts up until a response
		// arrives.
		waiting = true;
	}

	// check the time out
	public final void checkTimeout() {
		if(!waiting || finished) {
			return;
		}
		// Twenty checks without a response end the wait; finished then blocks any further timeout
		// messages.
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
