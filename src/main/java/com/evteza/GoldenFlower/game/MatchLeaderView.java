/*
 * Shows a crown over the seat with the highest score and slides it when the leader changes.
 * findLeader picks the leader and chooses the state: 0 hidden, 1 fixed, 2 moving. advanceAnimation
 * steps the slide along an eased path, and draw paints the crown at the fixed or current position.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

/**
 * 皇冠显示指示
 * 
 */
public final class MatchLeaderView {
	// 玩家位置
	private static final int[] xPositions = { 289, 2, 22, 662, 682, 342 };
	/**
	 * Indexed by seat. Entry 5 is the initial leaderIndex, so the first findLeader always slides
	 * the crown from that spot to a seat between 0 and 4.
	 */
	private static final int[] yPositions = { 400, 325, 150, 150, 325, 45 };

	private Bitmap leaderBitmap = null;
	private GameActivity activity = null;
	private float[] easeTable;

	// 0:不显示 1:显示 2:前进
	private int state;
	private int lastLeader;
	private int leaderIndex;

	// 前进状态才使用的变量
	private int startX;
	private int startY;
	private float deltaX;
	private float deltaY;
	private int currentX;
	private int currentY;
	private int frame;

	public MatchLeaderView(GameActivity activity) {
		this.activity = activity;

		leaderIndex = 5;
		state = 0;
		leaderBitmap = activity.loadBitmap(R.drawable.game_match_leader);

		// Ease-out curve 1-(1-t)^2 for t = 1/40 to 39/40. Entry 19 (t = 0.5) is 0.75, so the crown
		// covers three quarters of the way in half the frames.
		easeTable = new float[39];
		for (int i = 1; i < 40; i++) {
			float t = i / 40.0F;
			easeTable[i - 1] = 1 - (1 - t) * (1 - t);
		}
	}

	// 设置状态
	private void setState(int newState) {
		TagLog.logInfo("gamePlay", "--GameMatchLeader设置状态");

		switch (newState) {
		case 1: {
			currentX = xPositions[leaderIndex];
			currentY = yPositions[leaderIndex];
			state = newState;

			TagLog.logInfo("gamePlay", "--GameMatchLeader 显示");
		}
			break;
		case 2: {
			startX = xPositions[lastLeader];
			startY = yPositions[lastLeader];
			// Full distance to the new leader; the eased fraction of it is added to the start each
			// frame.
			deltaX = xPositions[leaderIndex] - startX;
			deltaY = yPositions[leaderIndex] - startY;
			currentX = startX;
			currentY = startY;
			frame = 0;
			state = newState;

			TagLog.logInfo("gamePlay", "--GameMatchLeader 显示");
		}
			break;
		}
	}

	/**
	 * 每一轮开始前游戏控制器都会调用此方法 该方法实际上是判断皇冠是移动还是只是显示
	 */
	public final void findLeader() {
		// 判断房间内人数是不是大于一人
		if (activity.getGameController().getMoneyBoard().getPlayerCount() <= 1)
			return;

		// 第一位玩家的分数
		int score = activity.getGameController().getSeatManager().getSeat(0).score;
		int max = score;
		int next = 0;
		// 记录当前皇冠位置
		lastLeader = leaderIndex;

		// 默认第一位玩家领先
		leaderIndex = 0;

		// 判断位置
		while (next < 4) {
			// Only a strictly higher score takes the lead. On ties the lowest seat wins, e.g.
			// seats 0 and 2 both at 100 keep seat 0.
			next++;
			score = activity.getGameController().getSeatManager().getSeat(next).score;

			if (score > max) {
				max = score;
				leaderIndex = next;
			}
		}

		TagLog.logInfo("gamePlay", "-- GameMatchLeader 第一名玩家是:" + (leaderIndex) + " !!");

		// An unchanged leader keeps the crown fixed; a new leader starts a slide from lastLeader.
		if (leaderIndex == lastLeader) {
			setState(1);
		} else {
			setState(2);
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		switch (state) {
		case 1:
			activity.getSettings().drawBitmap(leaderBitmap, xPositions[leaderIndex], yPositions[leaderIndex], canvas,
					paint);
			break;
		case 2:
			activity.getSettings().drawBitmap(leaderBitmap, currentX, currentY, canvas, paint);
			break;
		}
	}

	// 皇冠进一步动画
	public final void advanceAnimation() {
		switch (state) {
		case 2: {

			// Frames 1 to 39 read table entries 0 to 38. The next call switches to state 1, which
			// draws at the exact target, since the table never reaches 1.0.
			if (frame < 39) {
				int ine = frame + 1;
				frame = ine;
				currentX = startX + (int) (easeTable[ine - 1] * deltaX);
				currentY = startY + (int) (easeTable[frame - 1] * deltaY);
			} else {
				state = 1;
			}

		}
			break;
		}
	}
}
