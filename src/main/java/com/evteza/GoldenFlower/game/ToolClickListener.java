/*
 * Press handler that plays sound 10 and then shows the desk's hint view; the desk's shopButton
 * carries it.
 */
package com.evteza.GoldenFlower.game;

/**
 * 点击道具之后的监听器
 */
final class ToolClickListener implements TouchCallback 
{
	/**desk游戏界面**/
	final GameDesk desk;

	ToolClickListener(GameDesk desk) {
		this.desk = desk;
	}

	@Override
	public final void onPress()
	{
		desk.activity.getSoundManager().play(10);
		desk.hintView.show();
	}
}
