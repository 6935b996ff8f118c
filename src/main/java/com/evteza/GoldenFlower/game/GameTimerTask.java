/*
 * Runs once per second on the timer thread. Each tick first advances the chat bar, the money-board
 * notice and any active effect layer. It then applies a countdown that depends on the controller's
 * state: the sit-down timeout, the player's own turn, or the stages of the end panel.
 */
package com.evteza.GoldenFlower.game;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {

	final GameTimer owner;
	GameTimerTask(GameTimer param) {
		this.owner = param;
	}
	
	@Override
	public final void run() {
		// Returns before touching the controller when the activity is gone, has no controller, or
		// is finished.
		if (this.owner.owner == null || this.owner.owner.getGameController() == null
		|| this.owner.owner.isFinished) 
			return;
		
		if (this.owner.owner.getGameController().getChatBar() != null) {
			this.owner.owner.getGameController().getChatBar().tick();
		}
		if (this.owner.owner.getGameController().getMoneyBoard() != null) {
			this.owner.owner.getGameController().getMoneyBoard().updateNotice();
		}
		if (this.owner.owner.getGameController().getEffectLayer() != null && this.owner.owner.getGameController().getEffectLayer().isActive()) {
			this.owner.owner.getGameController().getEffectLayer().tick();
		}
		
		// Checked again after the ticks, so a finish flagged while they ran skips the state
		// handling.
		if (this.owner.owner == null || this.owner.owner.isFinished)
			return;
		
		switch (this.owner.owner.getGameController().getState()) {
		case STATE_SITDOWN:
			// 坐下等待超过15秒则退出
			if (this.owner.owner.getGameController().turnIndex < 15) {
				this.owner.owner.getGameController().turnIndex++;
			}
			else {
				this.owner.owner.exitGame(6);
			}
			break;
		case STATE_PLAY:
			// The wait view counts down only while it is the local player's turn to act.
			if (this.owner.owner.getGameController().getPlayBoard().getState() == GameState.STATE_MY_OPERATE) {
				this.owner.owner.getGameController().getPlayBoard().getWaitView().countdown();
				return;
			}
			break;
		case STATE_GAMEEND:
			// While the end panel is in state 4, stage rises once per tick until it reaches 5, and
			// the next tick closes the result view. From stage 0 that is five increments, then a
			// close on the sixth tick.
			if (this.owner.owner.getGameController().getGameEndPanel().state == 4) {
				if (this.owner.owner.getGameController()
						.getGameEndPanel().stage < 5) {
					this.owner.owner.getGameController()
							.getGameEndPanel().stage += 1;
					return;
				}
				this.owner.owner.getGameController()
						.getGameEndPanel().closeResultView();
				return;
			}
			break;
		default:
			break;
		}
	}
}
