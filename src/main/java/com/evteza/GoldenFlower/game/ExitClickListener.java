/*
 * Press handler that only asks the desk's activity to show its wait dialog; GameDeskInitTask puts
 * it on the start button.
 */
package com.evteza.GoldenFlower.game;

/**
 * 点击的消息监听器
 */
final class ExitClickListener implements TouchCallback {
	final GameDesk desk;

	ExitClickListener(GameDesk desk) {
		this.desk = desk;
	}

	@Override
	public final void onPress()
	{
		desk.activity.showWaitDialog();
	}

}
