/*
 * Dialog cancel listener for the game activity: when a game controller exists, it pauses it and
 * clears FriendApi's stored props-purchase result, then in every case clears the
 * waiting-for-server flag.
 */
package com.evteza.GoldenFlower.game;

import android.content.DialogInterface;

import com.evteza.c.api.FriendApi;

/**
 * 对话框取消后的监听器
 */
final class GameCancelListener implements DialogInterface.OnCancelListener 
{
	/**GameActivity游戏Activity对象**/
	final GameActivity activity;

	/**
	 * 构造函数
	 * @param activity GameActivity游戏Activity对象
	 */
	GameCancelListener(GameActivity activity) 
	{
		this.activity = activity;
	}

	/**
	 * 对话框取消后的反应
	 * @param dialog 对话框
	 */
	@Override
	public final void onCancel(DialogInterface dialog) 
	{
		if (activity.gameController != null) 
		{
			activity.gameController.pause();
			
			FriendApi.getInstance().clearBuyPropsResult();
			
		}
		
		// Cleared outside the null check, so a cancel that happens before a controller exists
		// still ends the wait.
		activity.waitingForServer = false;
	}
}
