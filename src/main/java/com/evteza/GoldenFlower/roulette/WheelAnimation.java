/*
 * Runs the wheel stage. Eighty sparks fly outward from their set positions while a center image
 * grows from half size, holds for sixty updates, then shrinks to nothing as it glides down and
 * left along an eased path. start spawns the sparks and resets the image, update moves the sparks
 * and steps the image through phases 1 to 3, and finish hands control back to the controller.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenScaler;
import com.zjh.cmge.R;

public final class WheelAnimation {		
	private final int homeX = 256;
	private final int homeY = 108;
	private final int spanX = 54;
	private final int spanY = 157;
	private int counter;
	private int phase;
	private boolean running = false;
	private Particle[] sparks;
	private RouletteActivity activity;
	private float[] easeTable;
	private Matrix matrix;
	private Bitmap centerBitmap;
	private Bitmap[] frames;
	/**
	 * Spark start positions, paired index by index with wheelYs; both arrays must hold at least 80
	 * entries.
	 */
	private static final int[] wheelXs = {
		420,426,458,442,
		476,460,498,480,
		510,495,526,510,
		515,505,508,490,
		495,482,470,455,
		425,440,400,425,
		380,410,365,395,
		344,380,320,340,
		330,355,340,370,
		355,385,370,390,
		420,425,440,430,
		450,435,460,445,
		470,455,480,475,
		470,468,450,455,
		440,435,430,425,
		410,405,398,392,
		388,384,380,376,
		370,365,352,358,
		362,368,376,382,
		390,395,400,410
    };
	private static final int[] wheelYs = {
		116,135,130,150,
		138,165,156,180,
		183,195,215,200,
		248,220,283,240,
		302,260,320,280,
		325,305,310,300,
		300,280,296,260,
		270,240,210,200,
		192,198,175,180,
		158,170,140,160,
		126,145,140,160,
		148,170,150,175,
		180,195,210,205,
		230,220,236,240,
		248,255,270,280,
		285,278,272,265,
		254,248,240,236,
		230,220,215,208,
		202,196,190,182,
		158,166,145,150
    };
	
	public WheelAnimation(RouletteActivity activity) {
		this.matrix = new Matrix();
		this.frames = new Bitmap[6];
		for (int i = 0; i < 6; i++) {
			this.frames[i] = activity.loadBitmap(R.drawable.roulette_d1 + i);
		}
		
		// The sparks take the six frames in turn.
		this.sparks = new Particle[80];
		
		for(int i = 0,r = 0 ; i < 80 ; i++,r++) {
			if(r >= 6)
				r = 0;			
			this.sparks[i] = new Particle(activity, this.frames[r], wheelXs[i], wheelYs[i]);
		}		
		this.centerBitmap = activity.loadBitmap(R.drawable.roulette_cs);
		// Holds 19 ease-out values of 1 − (1 − t)², with t = i/20.
		this.easeTable = new float[19];
		for (int i = 1; i < 20; i++) {
			float t = i / 20.0F;
			this.easeTable[(i - 1)] = (1.0F - (1.0F - t) * (1.0F - t));
		}	
		this.activity = activity;
	}

	private void updateMatrix() {
		this.matrix.reset();
		float scale;
		// Phase 1 grows the image from 0.5 to 1.0 over 20 steps. Phase 3 shrinks it as (20 −
		// counter)/20, reaching 0.05 at counter 19.
		if (1 == this.phase) {
			scale = 0.5F + this.counter / 20.0F / 2.0F;
		} else {
			scale = (20 - this.counter) / 20.0F;
		}
		this.matrix.setScale(scale, scale);
		// The offsets of 166 and 132 design units times (1 − scale) hold the image's growth point
		// in place. At counter 10 of phase 3, center is (105, 144), scale is 0.5 and the image
		// sits at (188, 210).
		int translateX = (int) (this.centerX + 166.0F * (1.0F - scale));
		int translateY = (int) ((1.0F - scale) * 132.0F + this.centerY);		
		this.matrix.postTranslate(ScreenScaler.toPixelX(translateX), ScreenScaler.toPixelY(translateY));
	}

	public final void start() {
		this.counter = 0;
		for (int index = 0; index < 80; index++) {
			this.sparks[index].spawn();
		}
		// The center must be reset to home here because phase 3 moves it.
		this.centerX = 256;
		this.centerY = 108;
		this.counter = 0;
		this.phase = 1;
		this.updateMatrix();
		this.running = true;
		this.activity.getWheelPanel().playSound(5);
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (this.running){
			switch (this.phase) {
			case 1:
				canvas.drawBitmap(this.centerBitmap, this.matrix, paint);	
				break;
			case 2:
				// Draws at full size at home, matching the last frame of phase 1, where scale 1
				// places the image at (256, 108).
				this.activity.getGameConfig().drawBitmap(this.centerBitmap, 256.0F, 108.0F, canvas, paint);		
				break;
			case 3:
				canvas.drawBitmap(this.centerBitmap, this.matrix, paint);		
				break;
			}
			for (int index = 0; index < 80; index++) {
				this.sparks[index].draw(canvas, paint);
			}
		}
	}

	public final void finish() {
		// The running check means a second call, from update or from the controller's finishSpin,
		// does nothing. The first call resets the phase, calls finishSpin(true) on the
		// controller's resultPanel and returns the controller to the prepare state.
		if (this.running) {
			this.counter = 0;
			this.phase = 0;
			this.running = false;
			this.activity.getController().resultPanel.finishSpin(true);
			this.activity.getController().setState(RouletteState.STATE_PREPARE);
		}
	}
	
	private int centerX;
	private int centerY;

	public final void update() {
		if (this.running) {			
			for (int index = 0; index < 80; index++) {
				this.sparks[index].move();
			}
			switch (this.phase) {
			case 1:
				// Phase 1 takes 20 growth steps and switches on the 21st call.
				if (this.counter < 20) {
					this.counter += 1;
					this.updateMatrix();						
				} else {					
					this.counter = 0;
					this.phase = 2;											
				}
				break;
			case 2:
				// Phase 2 holds for 60 updates, plus one call that switches to phase 3.
				if (counter < 60) {
					counter += 1;					
				}else {
					counter = 0;
					phase = 3;
				}
				break;
			case 3:
				if (this.counter < 19) {
					this.counter += 1;
					// The center moves up to 202 design units left and 49 down, following the ease
					// table.
					centerX = (int) (this.easeTable[this.counter - 1] * -202.0F) + this.homeX;
					centerY = (int) (this.easeTable[this.counter - 1] * 49.0F) + this.homeY;
					this.updateMatrix();
				} else {
					this.finish();
				}
				break;
			}
		}
	}
}
