/*
 * Shows a tip picture chosen by room level 0 to 2 with one confirm button. draw and handleTouch
 * work only until dismiss releases the button and recycles the bitmap. Other levels start
 * dismissed, so nothing appears.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class TipView {
	private boolean dismissed = false;
	private Bitmap bitmap = null;
	private ImageButton2 button = null;
	GameActivity activity;

	public TipView(GameActivity activity) {
		if (activity == null || activity.isFinished)
			return;

		// 初始化背景和按钮
		this.activity = activity;

		switch (activity.getRoom().getLevel()) {
		case 0:
			bitmap = activity.loadBitmap(R.drawable.game_match_tip_0);
			break;
		case 1:
			bitmap = activity.loadBitmap(R.drawable.game_match_tip_1);
			break;
		case 2:
			bitmap = activity.loadBitmap(R.drawable.game_match_tip_2);
			break;
		default:
			dismissed = true;
			break;
		}

		// The button is built even for levels that start dismissed. dismiss then skips releasing
		// it because dismissed is already true.
		button = new ImageButton2(activity, R.drawable.game_orace1, R.drawable.game_orace2, 0, 357, 286,
				new TipDismissListener(this));
	}

	// 销毁界面
	public final void dismiss() {
		if (!dismissed) {
			dismissed = true;
			button.release();
			GameActivity.recycleBitmap(bitmap);
			bitmap = null;
		}
	}

	// 绘制界面
	public final void draw(Canvas canvas, Paint paint) {
		if (!dismissed) {
			activity.getSettings().drawBitmap(bitmap, 262f, 160f, canvas, paint);
			button.draw(canvas, paint);
		}
	}

	public final boolean handleTouch(int x, int y, boolean pressed) {
		// While shown, the button decides whether the touch is taken. Once dismissed, every touch
		// passes through.
		return !dismissed && button.handleTouch(x, y, pressed);
	}

}
