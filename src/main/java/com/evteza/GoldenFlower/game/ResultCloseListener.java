package com.evteza.GoldenFlower.game;

/**
 * 点击大喇叭按钮后的监听器
 */
final class ResultCloseListener implements ActionListener {
	final GameDesk desk;

	ResultCloseListener(GameDesk desk) {
		this.desk = desk;
	}

	@Override
	public final void onClick() 
	{
		// Opens the speaker input of the activity's desk overlay.
		desk.activity.getDeskOverlay().showInput();
	}
}
