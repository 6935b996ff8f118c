/*
 * On press, opens the activity's recharge dialog, which also points the application's UI handler
 * at the slot handler.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.game.TouchCallback;

/**
 *老虎机游戏充值按钮监听
 */
final class SlotRechargeListener implements TouchCallback {

	final SlotGameLogic controller;

	SlotRechargeListener(final SlotGameLogic controller) {
		this.controller = controller;
	}

	@Override
	public final void onPress() { // show the dialog
		controller.activity.showRechargeDialog();
	}
}
