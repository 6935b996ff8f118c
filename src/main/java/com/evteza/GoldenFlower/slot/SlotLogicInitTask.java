/*
 * When run, builds the slot game's panels and buttons on the shared SlotGameLogic, unless the
 * activity is missing or already finishing. Panels are assigned straight into the controller's
 * fields, the buttons are set up once the panels exist, and loading is marked done. The
 * SlotController result panel is created last. Any exception during this is logged, and the
 * activity starts finishing.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.util.TagLog;

/**
 *老虎机游戏逻辑初始化类
 */
final class SlotLogicInitTask implements Runnable {

	final SlotGameLogic controller;

	SlotLogicInitTask(final SlotGameLogic controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		try {
			TagLog.logInfo("gamePlay", "-----------slot logic init start");
			if ((controller.activity != null) && !controller.activity.finishing) {
				// create the game panels
				controller.chipPanel = new RoundLightEffect(controller.activity);
				controller.numberDrawer = new NumberDrawer(controller.activity);
				controller.infoPanel = new InfoPanel(controller.activity);
				controller.background = new BackgroundView(controller.activity);
				controller.runningPanel = new SlotRunState(controller.activity);
				controller.endPanel = new SlotStateManager(controller.activity);
				controller.helpPanel = new SlotHelp(controller.activity);
				SlotGameLogic.initButtons(controller);
				SlotGameLogic.markLoadingDone(controller);
				controller.resultPanel = new SlotController(controller.activity);
				TagLog.logInfo("gamePlay", "-------------slot logic init finish");
			}
		} catch (Exception e) {
			TagLog.logInfo("gamePlay", "slot init error");
			controller.activity.finishActivity();
		}
	}
}
