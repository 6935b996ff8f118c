/*
 * Android Handler subclass that keeps the GameView passed to its constructor.
 */
package com.evteza.GoldenFlower.game;

import android.os.Handler;
import android.os.Message;

public final class GameHandler extends Handler {	
	final GameView gameView;

	public GameHandler(final GameView gameView_){  //仅仅为了保存gameView对象
		this.gameView = gameView_;
	}

	@Override
	public void handleMessage(final Message msg){
	}

}
