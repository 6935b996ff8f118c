/*
 * A spark that flies straight outward from the point (420, 210), through its start position, at a
 * fixed speed until it leaves the screen. spawn resets it to the start, move advances it one
 * frame, and draw shows it while it is alive.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Particle {

	private Bitmap bitmap;
	private float startX;
	private float startY;
	private float velocityX;
	private float velocityY;
	private boolean alive;
	private float x;
	private float y;
	private RouletteActivity activity;

	public Particle(RouletteActivity activity, Bitmap bitmap, int destX , int destY ) {
		this.activity = activity;		
		this.bitmap = bitmap;
		this.startX = destX;
		this.startY = destY;
		// Velocity is normalised by the sum of absolute offsets, so |vx| + |vy| is 10. A start at
		// (520, 210) gives dist 100 and velocity (10, 0).
		float dist = Math.abs(this.startX- 420.0F)+ Math.abs(this.startY - 210.0F);
		this.velocityX = ((this.startX-  420.0F) / dist * 10.0F);
		this.velocityY = ((this.startY - 210.0F) / dist * 10.0F);
	}

	public final void spawn() {
		this.x = this.startX;
		this.y = this.startY;
		this.alive = true;
	}

	public final void draw(Canvas paramCanvas, Paint paramPaint) {
		if (this.alive)
			this.activity.getGameConfig().drawBitmap(this.bitmap, this.x, this.y, paramCanvas, paramPaint);
	}

	public final void move() {
		if (this.alive) {
			this.x += this.velocityX;
			this.y += this.velocityY;
			// The spark dies only when x is outside 0 to 800 and y is also outside 0 to 480.
			if (((this.x < 0.0F) || (this.x > 800.0F)) && ((this.y < 0.0F) || (this.y > 480.0F)))
				this.alive = false;
		}
	}

}
