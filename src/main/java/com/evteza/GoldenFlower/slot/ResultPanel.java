/*
 * Blinks a gold outline around the card panel. show stores the hand type and builds the rectangle.
 * update counts frames to 100 and then clears the type. draw strokes the rectangle on alternate
 * ten-frame spans. A cardType of 0 means nothing is shown.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.game.ScreenScaler;

/**
 * A winning hand after a roll: a gold frame blinks around the three cards for 100 frames.
 */
public final class ResultPanel {
	private SlotActivity activity;
	private Paint framePaint = new Paint();
	private Rect frameRect = new Rect();
	private int cardType;
	private int frame;

	public ResultPanel(SlotActivity activity) {
		this.activity = activity;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(ScreenScaler.scaleByWidth(5));
		framePaint.setColor(0xFFFFD700);
	}

	public final void reset() {
		cardType = 0;
	}

	public final void show(int cardType) {
		this.cardType = cardType;
		this.frame = 0;
		// Every card face has the same size; the ace of diamonds gives it.
		Bitmap card = activity.getCardBitmap((byte) 1);
		int w = card == null ? 0 : card.getWidth();
		int h = card == null ? 0 : card.getHeight();
		// Left and top are the first card's position minus 8. Right and bottom are the third
		// card's x and the card y plus 8, with the card's pixel size added, so the frame spans all
		// three cards. A missing bitmap gives zero width and height.
		frameRect.set(ScreenScaler.toPixelX(BackgroundView.CARD_X[0] - 8), ScreenScaler.toPixelY(BackgroundView.CARD_Y - 8),
		        ScreenScaler.toPixelX(BackgroundView.CARD_X[2] + 8) + w, ScreenScaler.toPixelY(BackgroundView.CARD_Y + 8) + h);
	}

	public final void update() {
		if (cardType > 0 && ++frame >= 100) {
			cardType = 0;
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		// An even frame / 10 means visible, so frames 0-9 are on, 10-19 off, and so on.
		if (cardType > 0 && (frame / 10) % 2 == 0) {
			canvas.drawRect(frameRect, framePaint);
		}
	}
}
