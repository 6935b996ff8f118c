/*
 * Ready-button click: when GameApplication's user state is below the room's player count, it shows
 * the prompt dialog; otherwise it asks the server to start a round and moves the desk to READY.
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.GameApplication;

/**
 * 点击准备按钮后的监听器
 */
final class ReadyClickListener implements ActionListener {
	final GameDesk desk;

	ReadyClickListener(GameDesk desk) {
		this.desk = desk;
	}

	@Override
	public final void onClick() {
		if (GameApplication.getInstance().getUserState() < desk.activity.getRoom().getPlayerCount()) 
		{
			desk.activity.showPromptDialog();
		} 
		else 
		{//开始游戏
			desk.sessionManager.sendStartRound();
			desk.setState(GameState2.STATE_READY);
		}
	}
}
