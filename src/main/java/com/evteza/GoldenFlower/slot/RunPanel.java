/*
 * Flicks the three card windows through random faces. update picks new faces on a schedule that
 * speeds up over time. draw renders the faces at the card positions.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The reels starting: before the cards roll, each window flicks through faces, faster and faster.
 */
public final class RunPanel {
	private SlotActivity activity;
	private byte[] faces = new byte[3];
	private int frame;

	public RunPanel(SlotActivity activity) {
		this.activity = activity;
	}

	public final void start() {
		frame = 0;
	}

	public final void update() {
		// A new face every 3 frames at first, then every 2, then every frame.
		if (frame % (frame < 10 ? 3 : frame < 20 ? 2 : 1) == 0) {
			for (int i = 0; i < 3; i++) {
				faces[i] = BackgroundView.randomCard();
			}
		}
		frame++;
	}

	public final void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < 3; i++) {
			activity.getGameLogic().drawBitmap(activity.getCardBitmap(faces[i]), BackgroundView.CARD_X[i],
			        BackgroundView.CARD_Y, canvas, paint);
		}
	}
}
