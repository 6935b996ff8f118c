/*
 * Moves the operation bar's chip pile from (242, 106) toward one of five seat targets. step
 * advances the animation by one frame. After 49 frames it stops and sets the game-end panel state:
 * 3 for seat 0, 2 otherwise.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class SlideAnimation {
	public static final int[] xTargets = {240, 15, 35, 454, 474};
	public static final int[] yTargets = {250, 240, 68, 68, 240};	

	private int targetIndex;
	private boolean running = false; //运行状态
	private int frame; 
	private GameActivity activity;
	private float easing[];
	
	public SlideAnimation(GameActivity activity_){
		this.activity = activity_;
		this.running = false;
		
		// Ease-out table, 1 - (1 - i/50)^2. Frame 1 gives 0.0396, frame 25 gives 0.75 and frame 49
		// gives 0.9996.
		easing = new float[49];
		for(int i = 1; i < 50; ++i){
			float progress = i / 50f;
			easing[i - 1] = (1 - ((1 - progress) * (1 - progress)));
		}
	}

	//推进一帧
	public void step() {

		if (!this.running)
			return;

		if (this.frame < 49){
			this.frame += 1;

			// Example for target 0 at frame 25: x = 242 + (int)(0.75 * -2) = 241, and y = 106 +
			// (int)(0.75 * 144) = 214.
			int targetX = 242 + (int)(easing[frame - 1] * (xTargets[targetIndex] - 242));
			
			int targetY = 106 + (int)(easing[frame - 1] * (yTargets[targetIndex] - 106));
			
			ChipPile chipFlight = this.activity.getGameController().getOperationBar();
			chipFlight.setPosition(targetX, targetY);
		}else{
			// This is the 50th call after start. Clearing running first makes later steps return
			// immediately.
			this.running = false;
			
			if (this.targetIndex == 0 ){
				this.activity.getGameController().getGameEndPanel().setState(3);
			}else{
				this.activity.getGameController().getGameEndPanel().setState(2);
			}
				
		}
	}
	
	/**
	 * Restarting resets the frame, even if a slide is already running.
	 */
	public void start(int targetIndex){
		this.targetIndex = targetIndex;
		
		this.frame = 0;
		this.running = true;

		this.activity.getSoundManager().play(11);
	}

	/**
	 * The pile is drawn whether or not the slide is running.
	 */
	public void draw(Canvas canvas, Paint paint) {
		this.activity.getGameController().getOperationBar().draw(canvas, paint);
	}

}
