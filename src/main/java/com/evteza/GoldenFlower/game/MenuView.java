/*
 * Pause menu drawn over the table with up to three buttons. show decides whether the change-table
 * button appears and moves the other two to fit. draw paints a dimmed backdrop and the buttons.
 * handleTouch routes touches while the menu is visible. The listeners call hide and reach the
 * activity through the package-visible activity field.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class MenuView {
	// 对话框背景
	private Bitmap background;

	// 换桌按钮
	private ImageButton2 changeTableButton;
	// 返回按钮
	private ImageButton2 backButton;
	// 取消按钮
	private ImageButton2 cancelButton;

	GameActivity activity;

	private boolean changeTableShown;
	private boolean visible;

	public MenuView(GameActivity activity) {
		// With no activity, or a finished one, every field stays null.
		if (activity == null || activity.isFinished)
			return;

		this.activity = activity;
		// 初始化背景
		background = activity.loadBitmap(R.drawable.game_menu_bg);

		// 初始化各按钮
		if (!activity.isMatch()) {
			// In matches this button is never created. show checks isMatch first, so it never
			// touches the button then.
			changeTableButton = new ImageButton2(activity, R.drawable.game_menu_changetable, 0, 0, 135, 205,
					new MenuChangeTableListener(this));
		}

		backButton = new ImageButton2(this.activity, R.drawable.game_menu_back, 0, 0, 322, 205, new MenuBackListener(
				this));

		cancelButton = new ImageButton2(this.activity, R.drawable.game_menu_cancle, 0, 0, 509, 205,
				new MenuCancelListener(this));
	}

	public final void show() {
		if (!visible) {
			if (activity.isMatch()) {
				changeTableShown = false;
			} else if (activity.getGameController().getSeatManager().getSeat(0).isReady()) {
				changeTableShown = false;
				changeTableButton.setPressed(true);
			} else {
				changeTableShown = true;
				changeTableButton.setPressed(false);
			}

			// Three buttons sit at x 135, 322 and 509. With two, back and cancel move to 218 and
			// 425 to close the gap.
			int backX = 322, cancelX = 509;
			if (!changeTableShown) {
				// 换桌按钮不显示
				// 调整返回按钮和取消按钮的X坐标
				backX = 218;
				cancelX = 425;
			}
			backButton.moveToX(backX);
			cancelButton.moveToX(cancelX);
			visible = true;
		}

	}

	public final void draw(Canvas canvas, Paint paint) {
		if (visible) {
			// 绘制半透明背景
			canvas.drawColor(0x7f000000);

			paint.setAlpha(255);
			activity.getSettings().drawBitmap(background, 100f, 145f, canvas, paint);

			// 绘制换桌按钮
			if (changeTableShown)
				changeTableButton.draw(canvas, paint);
			// 绘制返回按钮
			backButton.draw(canvas, paint);
			// 绘制取消按钮
			cancelButton.draw(canvas, paint);
		}
	}

	public final boolean handleTouch(int x, int y, boolean pressed) {
		if (visible) {
			// 优先判断换桌按钮
			if (changeTableShown && changeTableButton.handleTouch(x, y, pressed)) {
			} else {
				// 判断返回按钮
				if (backButton.handleTouch(x, y, pressed)) {

				} else {
					// 判断取消按钮
					cancelButton.handleTouch(x, y, pressed);
				}
			}
			// The visible menu takes every touch, even one that misses all buttons, so the table
			// beneath gets none.
			return true;
		}
		return false;
	}

	public final void hide() {
		if (visible) {
			visible = false;
		}
	}
}
