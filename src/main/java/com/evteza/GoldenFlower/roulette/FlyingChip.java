/*
 * One chip sprite that flies in a straight line from a launch point to one of four landing points,
 * chosen by which side of x 220 and y 280 it starts on. start sets up the flight, step moves it
 * one increment per frame, and draw shows it only while it is moving.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class FlyingChip {
	private boolean moving;
	private Bitmap bitmap;
	private float stepX;
	private float stepY;
	private RouletteActivity activity;
	private final int splitX = 220;
	private final int splitY = 280;
	private float posX;
	private float posY;
	private float targetX;
	private float targetY;
	private int stepCount;
	private int totalSteps;
	public FlyingChip(RouletteActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	public final void start(int startX, int startY) {
		float speed;
		if (startX >= splitX) {
			targetY = 310.0F;
			speed = 6.0F;
		} else {
			targetY = 230.0F;
			speed = 5.0F;
		}
		if (startY >= splitY ) {
			targetX = 170.0F;
		} else {
			targetX = 250.0F;
		}
		float dx = targetX - startX;
		float dy = targetY - startY;
		// Distance is measured as dx plus dy in absolute values, so |stepX| + |stepY| equals
		// speed. From (480, 0) the target is (250, 310), dist is 540, the step is about (-2.56,
		// 3.44) and totalSteps is 90.
		float dist = Math.abs(dx) + Math.abs(dy);
		stepX = speed * (dx / dist);
		stepY = speed * (dy / dist);
		totalSteps = (int) (dist / speed);
		posX = startX;
		posY = startY;
		stepCount = 0;
		moving = true;
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (moving)
			activity.getGameConfig().drawBitmap(bitmap, posX, posY, canvas, paint);
	}

	public final boolean isMoving() {
		return this.moving;
	}

	public final void step() {
		if (moving) {
			posX += stepX;
			posY += stepY;
			// The chip moves totalSteps + 1 times in all, because the final call still moves it
			// before clearing moving.
			if (stepCount < totalSteps) {
				stepCount++;
			} else {
				moving = false;
			}
		}
	}


}
