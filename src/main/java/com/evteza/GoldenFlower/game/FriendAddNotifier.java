/*
 * Prepares a toast text when a friend-add result arrives and posts message 20 to the activity
 * handler. show3 then displays whatever text was stored last as a long toast, so it has to run
 * after onAddFriendResult.
 */
package com.evteza.GoldenFlower.game;

import android.widget.Toast;

import com.evteza.GoldenFlower.game.message.GameNetController;

public final class FriendAddNotifier {
	private String message;
	private GameActivity activity;

	public FriendAddNotifier(GameActivity activity_){ //最简单构造函数
		this.activity = activity_;
	}
	
	public void show3(){
		Toast.makeText(activity, this.message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Position 0 means the local player's request succeeded. Any other position is shown only when
	 * status is 0, using that seat's nickname. Otherwise nothing is posted and message keeps its
	 * old value.
	 */
	public void onAddFriendResult(int position, int status){
		if (position == 0){
			this.message = "添加好友成功！";
			this.activity.getHandler().sendEmptyMessage(20);
		}else{
			if (status == 0){
				this.message = GameNetController.getPlayer(position).getNickname() + "加您为好友。";  //显示消息
				this.activity.getHandler().sendEmptyMessage(20);
			}
		}
	}
}
