/*
 * Image button with three states: 0 is normal, 1 is pressed and 2 is disabled. draw picks the
 * bitmap for the current state and positions it by the unscaled coordinates. Hit tests use a pixel
 * rectangle converted through ScreenScaler. handleTouch moves between states on down and up
 * events, and it fires the listener only when a press that began inside the bounds also ends
 * inside them.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ImageButton2 {
	private Bitmap normalImage = null;
	private Bitmap pressedImage = null;
	private Bitmap disabledImage = null;
	/**
	 * In screen pixels and sized from the normal image, while drawX and drawY keep the unscaled
	 * position that drawBitmap receives.
	 */
	public Rect bounds;
	private int drawX;
	private int drawY;
	private int state = 0;
	private ActionListener listener;
	private GameActivity activity;
	
	public ImageButton2(GameActivity activity, int normalResId,
			int pressedResId, int disabledResId, int x, int y, ActionListener l) {
		this.activity = activity;
		normalImage = activity
				.loadBitmap(normalResId);
		// Without a pressed drawable, the normal image is also used for the pressed state.
		if (pressedResId != 0)
			pressedImage = activity.loadBitmap(pressedResId);
		else
			pressedImage = normalImage;
		if (disabledResId != 0)
			disabledImage = activity.loadBitmap(disabledResId);
		else
			disabledImage = null;
		listener = l;
		drawX = x;
		drawY = y;
		int pixelX = ScreenScaler.toPixelX(x);
		int pixelY = ScreenScaler.toPixelY(y);
		int width = normalImage.getWidth();
		int height = normalImage.getHeight();
		bounds = new Rect();
		bounds.set(pixelX, pixelY, pixelX + width, pixelY + height);
	}
	public final int getState() {
		return state;
	}
	/**
	 * Moves the button horizontally and pins its vertical position to 205, keeping its current
	 * size.
	 */
	public final void moveToX(int x) {
		int pixelX = ScreenScaler.toPixelX(x);
		int pixelY = ScreenScaler.toPixelY(205);
		drawX = x;
		drawY = 205;

		bounds.set(pixelX, pixelY, pixelX + bounds.width(), pixelY
				+ bounds.height());
	}
	public final void draw(Canvas canvas, Paint paint) {
		Bitmap img;
		switch (state) {
		default:
		case 0:
			img = normalImage;
			break;
		case 1:
			img = pressedImage;
			break;
		case 2:
			img = disabledImage;
			break;
		}
		activity.getSettings().drawBitmap(img, drawX,
				drawY, canvas, paint);
	}
	/**
	 * true sets the disabled state (2) and false sets normal; this method never sets the pressed
	 * state.
	 */
	public final void setPressed(boolean b) {
		if (b)
			state = 2;
		else
			state = 0;
	}
	/**
	 * Ignored while disabled. A down event inside the bounds presses the button. An up event
	 * clicks only if the button was pressed and the point is still inside; any other up event
	 * resets it to normal. Returns true when the event was consumed.
	 */
	public final boolean handleTouch(int x, int y, boolean isDown) {
		if (state == 2)
			return false;
		if (isDown) {
			if (bounds.contains(x, y)) {
				state = 1;
				return true;
			}
		} else {
			if (state == 1 && bounds.contains(x, y)) {
				state = 0;
				listener.onClick();
				return true;
			}
			state = 0;
		}
		return false;
	}
	public final void release() {
		// Disabling first means later touches are ignored once the bitmaps are gone.
		setPressed(true);
		GameActivity.recycleBitmap(normalImage);
		normalImage = null;
		GameActivity.recycleBitmap(pressedImage);
		pressedImage = null;
		GameActivity.recycleBitmap(disabledImage);
		disabledImage = null;
	}
	
	public final void setState(int state) {
		this.state = state;
	}
}
