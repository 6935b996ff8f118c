package com.evteza.GoldenFlower.game;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {

	final GameTimer owner;
	GameTimerTask(GameTimer param) {
		this.owner = param;
	}
	
	@Override
	public final void run() {
		// Runs on the timer thread, not the UI thread. isFinished is checked again after the ticks
		// because they may end the game.
		if (this.owner.owner == null || this.owner.owner.getGameController() == null
		|| this.owner.owner.isFinished) 
			return;
		
		if (this.owner.owner.getGameController().getTrialTask() != null) {
			this.owner.owner.getGameController().getTrialTask().tick();
		}
		if (this.owner.owner.getGameController().getTimedPanel() != null) {
			this.owner.owner.getGameController().getTimedPanel().tick();
		}
		if (this.owner.owner.getGameController().getTimedEffect().isActive()) {
			this.owner.owner.getGameController().getTimedEffect().tick();
		}
		
		if (this.owner.owner == null || this.owner.owner.isFinished)
			return;
		
		switch (this.owner.owner.getGameController().getState()) {
		case STATE_SITDOWN:
			// 坐下等待超过15秒则退出
			if (this.owner.owner.getGameController().sitdownSeconds < 15) {
				this.owner.owner.getGameController().sitdownSeconds++;
			}
			else {
				this.owner.owner.exitGame(6);
			}
			break;
		case STATE_PLAY:
			// The turn countdown only runs while it is this player's move.
			if (this.owner.owner.getGameController().getPlayPanel().getState() == GameState.STATE_MY_OPERATE) {
				this.owner.owner.getGameController().getPlayPanel().getCountdown().tick();
				return;
			}
			break;
		case STATE_GAMEEND:
			// In end panel state 4 the panel waits five ticks and closes on the sixth, about six
			// seconds.
			if (this.owner.owner.getGameController().getEndPanel().state == 4) {
				if (this.owner.owner.getGameController()
						.getEndPanel().waitSeconds < 5) {
					this.owner.owner.getGameController()
							.getEndPanel().waitSeconds += 1;
					return;
				}
				this.owner.owner.getGameController()
						.getEndPanel().close();
				return;
			}
			break;
		default:
			break;
		}
	}
}
