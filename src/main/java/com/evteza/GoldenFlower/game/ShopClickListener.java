/*
 * Press handler that shows the activity's prompt dialog and logs a GamePressShop room event; the
 * desk's exitButton carries it.
 */
package com.evteza.GoldenFlower.game;

/**
 * 点击商店后的监听器
 */
final class ShopClickListener implements TouchCallback 
{
	final GameDesk desk;

	ShopClickListener(GameDesk desk) {
		this.desk = desk;
	}

	@Override
	public final void onPress()
	{
		desk.activity.showPromptDialog();
		desk.activity.logRoomEvent("GamePressShop");
	}
}
