package com.evteza.GoldenFlower.slot;

/**
 * 老虎机初始界面 押注按钮监听
 */
final class SlotBetListener implements SlotButtonListener {

	final SlotGameLogic controller;

	SlotBetListener(final SlotGameLogic controller) {
		this.controller = controller;
	}

	@Override
	public final void onAction() {// send one bet message out
		// The controller was initiated
		if (controller.resultPanel.isInitialized()) {
			// check if now gold...
			if (controller.infoPanel.getBetAmount() > controller.infoPanel.getGold()) {
				controller.activity.showAlert("您的金币不足！");
			} else {
				// The bet buttons are locked before the request, so none is pressed again while the
				// response is awaited; entering the gold-adding state unlocks them.
				SlotGameLogic.lockButtons(controller);
				controller.resultPanel.sendStart(controller.infoPanel.getBetAmount());
			}
		} else {
			controller.activity.showAlert(controller.resultPanel.getErrorMsg());
		}
	}
}
