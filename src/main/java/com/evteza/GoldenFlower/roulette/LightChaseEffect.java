/*
 * Keeps a ring of ten flying chips going. Every seventeenth update it launches the next chip from
 * a point that walks around the screen edges, and every update moves all chips. start begins the
 * effect. pause stops new launches, and the effect switches itself off once no chip is still
 * flying.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

import java.util.Random;

public final class LightChaseEffect {	
	private Bitmap[] frames;
	private FlyingChip[] chips;
	private int index;
	private int chipX;
	private int chipY;
	private int phase;
	private int tick;
	private boolean running;
	private boolean paused;
	private final int chipCount = 10;
	public LightChaseEffect(RouletteActivity activity) {
		this.frames = new Bitmap[6];
		for (int frameIndex = 0; frameIndex < 6; frameIndex++) {
			// The six frames come from consecutive resource ids beginning at roulette_d1.
			this.frames[frameIndex] = activity.loadBitmap(R.drawable.roulette_d1 + frameIndex);
		}

		this.chips = new FlyingChip[chipCount];
		for (int chipIndex = 0, frameIndex = 0; chipIndex < chipCount; chipIndex++,frameIndex++)
		{
			if (frameIndex >= 6) {
				frameIndex = 0;
			}
			this.chips[chipIndex] = new FlyingChip(activity, this.frames[frameIndex]);
		}
		
		this.index = 0;
		this.chipX = 420 + 60;
		// The first launch point starts at a random y of 0, 120 or 240, and the advance call below
		// moves it. running stays false until start is called.
		this.chipY = new Random().nextInt(3) * 120;
		this.phase = 0;
		advance();	
	}

	private void advance() {
		if (paused) {
			int i = 0;
			for (int j = 0; j < chipCount; j++)
				if (this.chips[j].isMoving())
					i++;
			if (i == 0)
				this.running = false;
		} else {
			// Launch points walk the screen edges. In phase 1, x goes 150, 300, 450, 600; phase 2
			// jumps to (800, 200); phase 3 goes to (700, 480); phase 0 then runs at x 0 with y
			// 360, 240, 120 before the cycle repeats.
			switch (this.phase) {
			case 0:
				this.chipX = 0;
				this.chipY -= 120;
				if (this.chipY <= 120)
					this.phase += 1;
				break;
			case 1:
				this.chipY = 0;
				this.chipX += 150;
				if (this.chipX >= 600)
					this.phase += 1;
				break;
			case 2:
				this.chipX = 800;
				this.chipY += 200;
				this.phase += 1;
				break;
			case 3:
				this.chipY = 480;
				this.chipX -= 100;
				if (this.chipX <= 700)
					this.phase = 0;
				break;
			}
			// Chips are reused in turn: index 1 to 9, then 0.
			if (this.index < 9) {
				this.index += 1;
			} else {
				this.index = 0;
			}		
			this.chips[this.index].start(this.chipX, this.chipY);
		}
	}

	public final void start() {
		paused = false;
		running = true;
	}

	public final void draw(Canvas paramCanvas, Paint paramPaint) {
		if (this.running)
			for (int i = 0; i < chipCount; i++)
				this.chips[i].draw(paramCanvas, paramPaint);
	}

	public final void pause() {
		paused = true;
	}

	public final void update() {
		if (this.running) {
			// Launches happen on the call after tick reaches 16, which is once every 17 updates.
			if (this.tick < 16) {
				tick += 1;
			} else {
				tick = 0;
				advance();
			}
			for (int i = 0; i < chipCount; i++)
				this.chips[i].step();
		}
	}


}
