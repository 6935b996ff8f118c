/*
 * Callback that switches its desk to the play state; GameDesk hands it to the deal animation on
 * entering the deal state.
 */
package com.evteza.GoldenFlower.game;

/**
 * 发牌结束后进入游戏状态
 */
final class PlayStartListener implements Callback 
{
	final GameDesk desk;

	PlayStartListener(GameDesk desk) {
		this.desk = desk;
	}

	@Override
	public final void perform() 
	{
		desk.setState(GameState2.STATE_PLAY);
	}
}
