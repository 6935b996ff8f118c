/*
 * Runs on the background thread that RouletteLogic starts when it enters the loading state. It
 * builds the logic's drawers, panels, timer and touch buttons, then sets initDone so that draw
 * starts painting. Nothing is built if the activity is null or finishing. Any exception is logged,
 * and the activity is asked to finish.
 */
package com.evteza.GoldenFlower.roulette;

import com.evteza.GoldenFlower.game.TouchButton;
import com.evteza.GoldenFlower.util.TagLog;

final class LogicInitTask implements Runnable {

	final RouletteLogic logic;

	LogicInitTask(final RouletteLogic theLogic) {
		this.logic = theLogic;
	}

	@Override
	public final void run() {
		try {
			TagLog.logInfo("roulette", "-----------roulette logic init start");
			if ((logic.activity != null) && !logic.activity.finishing) {
				logic.numberDrawer = new SlotNumberDrawer(logic.activity);
				logic.infoPanel = new RouletteInfo(logic.activity);
				logic.wheel = new RouletteWheel(logic.activity);
				logic.resultPanel = new RouletteStateController(logic.activity);
				logic.resources = new CountdownTimer(logic.activity);
				TagLog.logInfo("roulette", "-- initButton");
				// The callbacks do not follow the field names. closeButton opens the exit prompt,
				// leftButton opens the reconnect dialog, and spinButton opens the speaker input.
				logic.closeButton = new TouchButton(675, 2, 798, 56,
				        new StartButtonCallback(logic));
				logic.leftButton = new TouchButton(5, 100, 110, 210,
				        new CloseButtonCallback(logic));
				logic.spinButton = new TouchButton(175, 83, 680, 134,
				        new InfoButtonCallback(logic));
				// initDone is raised before effects is built. The LOADING draw path uses only
				// infoPanel and wheel, and both already exist at this point.
				logic.initDone = true;
				logic.effects = new RouletteController(logic.activity);
				TagLog.logInfo("roulette",
				        "-------------roulette logic init finish");
			}
		} catch (Exception ex) {
			TagLog.logInfo("roulette", "roulette init error");
			logic.activity.requestFinish();
		}
	}
}
