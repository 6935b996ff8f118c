/*
 * Shows a cost label that drifts upward and fades. setAmount restarts it at y 350. update moves it
 * 2 up per frame for 50 frames and then hides it. draw renders the label and the amount with
 * falling alpha.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

/**
 * The gold a roll or a change costs: it rises from the bet line 2 a frame and fades out over 50
 * frames.
 */
public final class PreRunPanel {
	private SlotActivity activity;
	private Bitmap label;
	private int amount;
	private int posY;
	private int frame;
	private boolean visible;

	public PreRunPanel(SlotActivity activity) {
		this.activity = activity;
		this.label = activity.loadBitmap(R.drawable.slot_submonney);
	}

	public final void setAmount(int amount) {
		this.amount = amount;
		this.posY = 350;
		this.frame = 0;
		this.visible = true;
	}

	public final void update() {
		if (frame < 50) {
			frame++;
			// After 50 frames posY is 350 - 100 = 250.
			posY -= 2;
		} else {
			visible = false;
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		if (visible) {
			// Alpha is 255 at frame 0 and reaches 0 at frame 50; it is restored after drawing
			// because the paint is shared.
			paint.setAlpha((50 - frame) * 255 / 50);
			activity.getGameLogic().drawBitmap(label, 220, posY, canvas, paint);
			activity.getRouletteController().getNumberDrawer().drawReduceNumber(amount, 340, posY + 5, canvas, paint);
			paint.setAlpha(255);
		}
	}
}
