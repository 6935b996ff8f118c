/*
 * Runs the end-of-hand views by an integer state: 1 SlideAnimation, 2 LightAnimation drawn over
 * the slide, 3 SparkleEffect, 4 ResultPanel2, 5 AwardView. onSettle records the server result and
 * the winning seat. setState starts the matching view, update steps states 1 to 3 each frame and
 * draw paints the current view. closeResultView hands the game controller its next phase.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.game.message.GameOverMessage;
import com.evteza.GoldenFlower.util.TagLog;

/**
 * 动画和结算面板在这
 * 
 */
public final class ResultPanel {
	private SlideAnimation matchSettleView;
	private LightAnimation compareView;
	private SparkleEffect thinkingView;
	public ResultPanel2 showdownView;
	private AwardView matchEndView;
	private GameActivity activity;

	private int winnerIndex;
	private boolean matchSettled;
	private boolean settled;

	public int state = 0;
	public int stage;

	public ResultPanel(GameActivity activity) {
		// With no activity, or a finished one, every view stays null.
		if (activity == null || activity.isFinished)
			return;

		this.activity = activity;

		matchSettleView = new SlideAnimation(activity);
		compareView = new LightAnimation(activity);
		thinkingView = new SparkleEffect(activity);
		showdownView = new ResultPanel2(activity);

		if (activity.isMatch()) {
			// AwardView exists only in matches. State 5 and the match branch of onSettle rely on
			// it.
			matchEndView = new AwardView(activity);
		}

		stage = 0;
	}

	public final void setState(int newState) {
		// 状态 1 和 5 在任何游戏状态下都可设置，其余只在游戏结束时设置
		if (activity.getGameController().getState() != GameState2.STATE_GAMEEND && newState != 1
				&& newState != 5)
			return;

		// E.g. setState(4) during play returns early, so state keeps its old value.
		switch (newState) {
		case 1:
			matchSettleView.start(winnerIndex);
			break;
		case 2:
			compareView.start(this, winnerIndex);
			break;
		case 3:
			thinkingView.start();
			break;
		case 4:
			showdownView.prepareDraw();
			// Clears the reward flag each time the showdown opens; a local win (seat 0) also plays
			// sound 14.
			activity.getGameController().getMoneyBoard().hasReward = false;
			if (winnerIndex == 0) {

				activity.getSoundManager().play(14);
			}

			stage = 0;
			break;
		case 5:
			matchEndView.load();
			break;
		}

		state = newState;
	}

	public final void draw(Canvas canvas, Paint paint) {
		switch (state) {
		case 1:
			matchSettleView.draw(canvas, paint);
			break;
		case 2:
			matchSettleView.draw(canvas, paint);
			compareView.draw(canvas, paint);
			break;
		case 3:
			thinkingView.draw(canvas, paint);
			break;
		case 4:
			showdownView.draw(canvas, paint);
			break;
		case 5:
			matchEndView.draw(canvas, paint);
			break;
		}
	}

	public final void onSettle(GameOverMessage resultMsg) {
		// Code 100 is handled like a normal hand result, even in a match.
		if (activity.isMatch() && resultMsg.getCode() != 100) {
			TagLog.logInfo("gamePlay", "--- 收到了比赛结束的结算消息");
			matchEndView.setWinner(resultMsg);
			settled = true;

			// matchSettled is set only when this was not the last round.
			if (!activity.getGameController().getMoneyBoard().isLastRound())
				matchSettled = true;
		} else {
			// 收到了一轮结束的提示
			TagLog.logInfo("gamePlay", "--- 收到了一小局的结算消息 ");

			// Walks server seats 0 to 4. A seat with a positive score becomes the winner; any
			// other keeps the previous one. With scores {-5, -5, 10, -5, 0} the winner is
			// toLocalSeat(2), and with no positive score it stays 0.
			int index = 0, winner = 0;

			while (index < 5) {
				// 找到得分为正的玩家座位
				int seat = GameNetController.toLocalSeat(index);
				if (resultMsg.getScore(index) <= 0)
					seat = winner;
				index++;
				winner = seat;
			}

			winnerIndex = winner;
			// The winner's seat shows what it won; ResultPanel2's top label reads the same value.
			int won = resultMsg.getScore(GameNetController.toUserSeat(winner));
			if (won > 0)
				activity.getGameController().getSeatManager().getSeat(winner).setTurnTimer(won);
			showdownView.setResult(resultMsg);
			// 刷新筹码了
			activity.getGameController().getOperationBar().flushChips();
		}
	}

	public final boolean isSettled() {
		return settled;
	}

	/**
	 * Acts on the press, not the release. From the sparkle it jumps to the showdown, and on the
	 * showdown it closes the results. Every path returns false.
	 */
	public final boolean onBack(boolean down) {
		if (!down)
			return false;
		switch (state) {
		case 3:
			thinkingView.stop();
			setState(4);

			break;
		case 4:
			// State is cleared first, so the setState(5) inside closeResultView can still set a
			// new state.
			state = 0;
			closeResultView();
			break;
		}

		return false;
	}

	public final boolean isMatchSettled() {
		return matchSettled;
	}

	public final void update() {
		switch (state) {
		case 1: {
			matchSettleView.step();
			break;
		}
		case 2: {
			compareView.advance();
			break;
		}
		case 3: {
			thinkingView.update();
			break;
		}
		}
	}

	/**
	 * Matches go to the award view after the last round and back to ready otherwise; normal rooms
	 * return to sitdown. The showdown is reset in every case.
	 */
	public final void closeResultView() {
		if (activity.isMatch()) {
			TagLog.logInfo("gamePlay", "--- closeStaticView关闭结算界面");
			if (activity.getGameController().getMoneyBoard().isLastRound()) {
				setState(5);
			} else {
				TagLog.logInfo("gamePlay", "--- closeStaticView进入准备状态");
				activity.getGameController().setState(GameState2.STATE_READY);
			}
		} else {
			activity.getGameController().setState(GameState2.STATE_SITDOWN);
		}

		showdownView.reset();
	}

	/**
	 * Views are dropped here, so draw or onBack afterwards would reach null fields.
	 */
	public final void release() {
		if (thinkingView != null)
			thinkingView = null;

		if (showdownView != null) {
			showdownView.reset();
			showdownView = null;
		}

		if (matchEndView != null) {
			matchEndView.unload();
			matchEndView = null;
		}

	}
}
