/*
 * Runs the loading screen while the game desk initialises. update is called once per frame: it
 * animates a row of ten images with one raised in turn, starts desk setup on a background thread
 * at frame 30, and exits the game with code 3 after 1200 frames. finishLoading notifies the
 * activity's handler, sets the desk state from the enter type, starts music and chat, and recycles
 * every loading bitmap.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.zjh.cmge.R;

import java.util.Random;

public final class LoadingScreen {
	/**
	 * Match games always show the last tip; other games pick one at random.
	 */
	private static final String[] tips = {
			"小提示：在游戏中完成每局奖励的任务，可以获取到兑换券哦！！！",
			"小提示：每局游戏开始后，必须达到可比轮数后，才可进行比牌哦^_^",
			"小提示：金币不足后，不可进行下注，只可比牌哦^_^",
			"小提示：在游戏中达到规定时间，可以获取神秘大奖哦^_^",
			"小提示: 比赛场共计8局，结束时筹码最多的玩家才可获胜哦^_^" };
	private boolean deskInitStarted = false;
	private int frameCount;
	private String currentTip;
	private Bitmap loadingBackground = null;
	private Bitmap[] digitImages = new Bitmap[10];
	private Bitmap shadowImage = null;
	private int progressDigit;
	/**
	 * The horizontal advance after each of the ten images, in layout units, starting from x 316.
	 */
	private int[] digitWidths = { 20, 27, 27, 24, 8, 25, 23, 9, 9, 9 };
	private int shadowOffsetY = 23;
	private int tipCharWidth = 18;
	private GameActivity activity;

	public LoadingScreen(GameActivity activity) {
		this.activity = activity;
		loadingBackground = activity
				.loadBitmap(R.drawable.game_loading1);
		for (int idx = 0; idx < 10; idx++) {
			// Images 8 and 9 both reuse the same drawable.
			if (idx >= 8)
				digitImages[idx] = activity
						.loadBitmap(R.drawable.game_ld8);
			else
				// the first eight frame drawables have consecutive ids
				digitImages[idx] = activity.loadBitmap(2130837760 + idx);
		}
		shadowImage = activity
				.loadBitmap(R.drawable.game_shadow);
		frameCount = 0;
		progressDigit = 0;
		if (activity.isMatch())
			currentTip = tips[4];
		else {
			int nextInt = new Random().nextInt(tips.length);
			currentTip = tips[nextInt];
		}
	}

	public final void update() {
		// Cycles 0..10 and advances every 5 frames, where 0 means no image is raised. For example,
		// frame 27 gives 27/5 = 5 and 5 % 11 = 5, which raises image 4.
		progressDigit = frameCount / 5 % 11;
		frameCount++;
		if (frameCount > 1200) {
			activity.exitGame(3);
		} else if (!deskInitStarted && frameCount == 30) {
			deskInitStarted = true;
			GameDesk gameDesk = activity.getGameController();
			new Thread(new GameDeskInitTask(gameDesk), "game desk int Thread!!")
					.start();
		}
	}

	/**
	 * Enter type 2 goes straight to play. Type 1 goes to ready if the player is seated and to
	 * sit-down if not. Other values leave the state unchanged.
	 */
	public final void finishLoading(int enterType) {
		activity.getHandler().sendEmptyMessage(1);
		switch (enterType) {
		case 2:
			activity.getGameController().setState(GameState2.STATE_PLAY);
			break;
		case 1:
			if (activity.getGameController().isSeated())
				activity.getGameController().setState(GameState2.STATE_READY);
			else
				activity.getGameController().setState(GameState2.STATE_SITDOWN);
			break;
		}
		CommonTool.playGameMusic(activity);
		activity.getGameController().getChatBar().start();
		activity.matchStarted = true;
		GameApplication.getInstance().setGameActivity(activity);
		GameActivity.recycleBitmap(loadingBackground);
		loadingBackground = null;
		for (int idx = 0; idx < 10; idx++) {
			GameActivity.recycleBitmap(digitImages[idx]);
			digitImages[idx] = null;
		}
		GameActivity.recycleBitmap(shadowImage);
		shadowImage = null;
	}

	public final void draw(Canvas canvas, Paint paint) {
		activity.getSettings().drawBitmap(loadingBackground,
				228.0F, 132.0F, canvas, paint);
		int drawX = 316;
		for (int idx = 0; idx < 10; idx++) {
			int drawY = 353;
			// Draws the current image 12 units higher than the rest.
			if (progressDigit > 0 && idx == progressDigit - 1)
				drawY = 341;
			activity.getSettings().drawBitmap(digitImages[idx],
					drawX, drawY, canvas, paint);
			drawX += digitWidths[idx];
		}
		activity.getSettings().drawBitmap(shadowImage, 316.0F,
				353 + shadowOffsetY, canvas, paint);
		paint.setTextSize(ScreenScaler.scaleByWidth(20));
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setColor(-3309103);
		// Centres the tip on an 800-unit layout by assuming 18 units per character. For example, a
		// 30-character tip starts at (800 - 540) / 2 = 130.
		activity.getSettings().drawText(currentTip,
				(800 - (currentTip.length() * tipCharWidth)) / 2, 430.0F,
				canvas, paint);
		paint.setColor(-923649);
	}
}
