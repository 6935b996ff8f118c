/*
 * Frame-driven timer that sends a table request when it starts and again every 16 ticks after
 * that. It exits the game with code 4 on each tick once elapsed has reached 60; reset gives back
 * the full 60-tick allowance.
 */
package com.evteza.GoldenFlower.game;

public final class TurnTimer {
	private boolean running;
	private int countdown;
	private int elapsed;
	private GameActivity activity;
	
	public TurnTimer(GameActivity activity) {
		if (activity == null || activity.isFinished)
			return;
		this.activity = activity;
		running = false;
	}
	
	public final void start() {
		if (running)
			return;
		running = true;
        activity.getGameController().getSessionManager().sendTableRequest();
        countdown = 15;
        elapsed = 0;
	}
	
	public final void tick() {
		if(!running)
			return;
		// Counting 15 down to 0 and then resending on the next tick makes the period 16 ticks.
		if(countdown > 0) {
			countdown--;
		} else {
			if(activity.getGameController().getSessionManager() != null)
				activity.getGameController().getSessionManager().sendTableRequest();
			countdown = 15;
		}
		// After 60 ticks with no reset, the 61st tick and every later one call exitGame.
		if(elapsed < 60)
			elapsed++;
		else
			activity.exitGame(4);
	}
	
	public final void reset() {
		elapsed = 0;
	}
}
