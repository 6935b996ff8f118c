/*
 * Shows the turn timer for one seat at a time. Seat 0 gets a clock bitmap with whole seconds that
 * countdown lowers once per call. Other seats get a frame of 28 pieces that tickBar drains in 20
 * ms steps. start picks the seat and refills both counters, and it must run before draw shows
 * anything. draw paints nothing once the timer stopped or the seat left the game.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zjh.cmge.R;

/**
 *  倒计时
 * 
 */
public final class CountdownView {
	private GameActivity activity;
	
	private boolean running;
	private boolean warned;
	private int remainingMillis;
	private int totalMillis;
	private int remainingSeconds;
	private int index;
	private int textWidth;
	private int textX;
	private int textY;
	private int drawX;
	private int drawY;
	private String secondsText;
	/**
	 * Screen positions indexed by seat 0 to 4. Index 0 is the clock seat; the others use the
	 * frame.
	 */
	private int[] xOffsets = { 373, 7, 28, 667, 687 };
	private int[] yOffsets = { 180, 230, 57, 57, 230 };

	private Bitmap clockBitmap = null;
	private Bitmap timingBitmap1 = null;
	private Bitmap timingBitmap3 = null;
	private Bitmap timingBitmap2 = null;
	private Bitmap barBitmap = null;
	private Bitmap dotBitmap = null;
	private Bitmap timingBitmap5 = null;
	private Bitmap timingBitmap6 = null;
	private int clockWidth = 0;//倒计时宽度 
	private int clockHeight = 0; // 倒计时高度
	private int barGap = 0;// 条形间隔
	private int dotGap = 0; // 原点间隔
	private int dotOffset = 0; 
	private int dotHeight = 0; // 高度
	private int barHeight = 0;
	private int barHeight2 = 0;
	private int barOffset = 0; // 条
	private int totalWidth = 0;// 总宽度
	private int totalHeight = 0;
	private int padding = 3;
	private int spacing = 2;
	private int textSize = 23; // 倒计时大小

	public CountdownView(GameActivity activity) {
		this.activity = activity;
		// 初始化图片
		clockBitmap = activity.loadBitmap(R.drawable.game_clock);
		timingBitmap1 = activity.loadBitmap(R.drawable.game_timing1);
		timingBitmap3 = activity.loadBitmap(R.drawable.game_timing3);
		timingBitmap2 = activity.loadBitmap(R.drawable.game_timing2);
		barBitmap = activity.loadBitmap(R.drawable.game_timing4);
		timingBitmap5 = activity.loadBitmap(R.drawable.game_timing5);
		timingBitmap6 = activity.loadBitmap(R.drawable.game_timing6);
		dotBitmap = activity.loadBitmap(R.drawable.game_timing7);

		// 初始化参数
		clockWidth = 54;
		clockHeight = 74;
		barGap = 13;
		dotGap = 15;
		dotOffset = 7;
		dotHeight = 13;
		barHeight = 13;
		barHeight2 = 13;
		barOffset = 7;

		// 计算相关数据
		totalWidth = barGap * 2 + padding * 2 + barHeight * 5 + spacing * 4;
		totalHeight = dotGap * 2 + padding * 2 + dotHeight * 7 + spacing * 6;

		// 计算Y坐标
		textY = yOffsets[0] + (clockHeight - textSize) / 2 + textSize;
	}

	// 重置时间
	private void reset() {
		// The clock counts whole seconds while the frame counts milliseconds. Both restart at 25
		// seconds here.
		totalMillis = 25000;
		remainingMillis = totalMillis;
		remainingSeconds = 25;
	}

	// 更新文字信息
	private void updateText() {
		// Only seat 0 shows digits, so the other seats skip measuring.
		if (index != 0)
			return;

		Paint paint = new Paint();
		secondsText = String.valueOf(remainingSeconds);
		paint.setTextSize(25);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		textWidth = (int) paint.measureText(secondsText);
		// Centres the digits across the 54-pixel clock drawn at x 373.
		textX = xOffsets[0] + (clockWidth - textWidth) / 2;
	}

	public final void stop() {
		running = false;
		reset();
	}

	/**
	 * Clears the five-second warning so each new turn can vibrate once.
	 */
	public final void start(int index) {
		this.index = index;
		warned = false;
		reset();
		updateText();
		// 开始计数
		running = true;
	}

	// 绘制倒计时
	public final void draw(Canvas canvas, Paint paint) {
		drawX = xOffsets[index];
		drawY = yOffsets[index];

		if (!running || !activity.getGameController().getSeatManager().getSeat(index).isInGame())
			return;

		if (index == 0) {
			activity.getSettings().drawBitmap(clockBitmap, drawX, drawY, canvas, paint);
			paint.setColor(0xFF000000);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			
			paint.setTextSize(ScreenScaler.scaleByWidth(25));
			activity.getSettings().drawText(secondsText, textX, textY, canvas, paint);
			return;
		}

		// 绘制四个角
		int progress = remainingMillis * 28 / totalMillis;

		if (progress >= 0) {
			activity.getSettings().drawBitmap(timingBitmap1, drawX, drawY, canvas, paint);
		}

		if (progress >= 2) {
			// Left-edge dots start dotGap+padding = 18 pixels below the top and step 15 pixels
			// down each.
			int count = Math.min(progress - 1, 7);
			int i = 0;
			while (i < count) {
				activity.getSettings().drawBitmap(dotBitmap, drawX, drawY + dotGap + padding + (dotHeight + spacing) * i,
						canvas, paint);
				i++;
			}
		}

		if (progress >= 9) {
			activity.getSettings().drawBitmap(timingBitmap3, drawX, drawY + totalHeight - dotGap, canvas, paint);
		}

		if (progress >= 10) {
			// Bottom bars go left to right, 15 pixels apart.
			int count = Math.min(progress - 9, 5);
			int i = 0;
			while (i < count) {
				activity.getSettings().drawBitmap(timingBitmap6, drawX + barGap + padding + (barHeight2 + spacing) * i,
						drawY + totalHeight - barOffset, canvas, paint);
				i++;
			}
		}

		if (progress >= 15) {
			activity.getSettings().drawBitmap(barBitmap, drawX + totalWidth - barGap, drawY + totalHeight - dotGap,
					canvas, paint);
		}

		if (progress >= 16) {
			// Right-edge dots go upward from the bottom-right corner, so they fill in the reverse
			// direction of the left edge.
			int count = Math.min(progress - 15, 7);
			int i = 0;
			while (i < count) {
				activity.getSettings().drawBitmap(
						dotBitmap,
						drawX + totalWidth - dotOffset,
						drawY + totalHeight - (dotGap + padding + dotHeight) - (dotHeight + spacing) * i, canvas, paint);
				i++;
			}
		}

		if (progress >= 23) {
			activity.getSettings().drawBitmap(timingBitmap2, drawX + totalWidth - barGap, drawY, canvas, paint);
		}

		if (progress >= 24) {
			// Top bars run from the top-right corner leftward, closing the loop back toward the
			// first corner.
			int count = Math.min(progress - 23, 5);
			int i = 0;
			while (i < count) {
				activity.getSettings().drawBitmap(timingBitmap5,
						drawX + totalWidth - (barGap + padding + barHeight) - (barHeight + spacing) * i, drawY, canvas,
						paint);
				i++;
			}
		}
	}

	/**
	 * Each call removes 20 ms, so a full 25000 ms turn lasts 1250 calls. When 20 ms or less
	 * remain, the frame stops instead of dropping to zero.
	 */
	public final void tickBar() {
		if (!running || index == 0)
			return;

		// 如果还有时间就减少
		if (remainingMillis > 20)
			remainingMillis -= 20;
		else
			running = false;
	}

	/**
	 * Each call drops one second and plays sound 3. The call that reaches 5 vibrates once per
	 * start, and the call after 0 stops the clock.
	 */
	public final void countdown() {
		if (index != 0 || !running)
			return;
		// 如果还有剩余时间
		if (remainingSeconds > 0) {
			remainingSeconds--;
			activity.getSoundManager().play(3);

			if (!warned) {
				if (remainingSeconds == 5) {
					warned = true;
					activity.vibrateIfEnabled();
				}
			}

			updateText();
		} else {
			// 停止计时
			running = false;
		}
	}
}
