/*
 * Holds the arena result screen. setWinner builds both text lines once from the GameOverMessage,
 * load fetches the two bitmaps, draw paints them each frame over a dimmed table, and unload drops
 * them. draw needs setWinner and load to have run first.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.game.message.GameOverMessage;
import com.zjh.cmge.R;

/**
 * End of an arena match: the winner under the crown and the user's own result, shown until the user
 * leaves the room.
 */
public final class AwardView {
	private GameActivity activity;
	private Bitmap background;
	private Bitmap crown;
	private String winnerText;
	private String ownText;

	public AwardView(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * The winner is the seat with the highest score; the user's line shows its own score and chips.
	 */
	public final void setWinner(GameOverMessage result) {
		// Seat 0 is the starting best, and seats 1 to 4 replace it only on a strictly higher
		// score, so ties go to the lowest seat. Scores 5, 9, 9, 3, 0 give seat 1.
		int best = 0;
		for (int i = 1; i < 5; i++) {
			if (result.getScore(i) > result.getScore(best))
				best = i;
		}
		winnerText = "冠军: " + result.getName(best) + "  " + result.getScore(best);
		// The user's seat indexes the same result, so an own win switches the first words to the
		// congratulation.
		int mine = GameNetController.getMySeat();
		ownText = (best == mine ? "恭喜您获得冠军！" : "您的成绩: ") + result.getScore(mine) + "  筹码: "
				+ result.getChips(mine);
	}

	public final void load() {
		background = activity.loadBitmap(R.drawable.game_clearbg);
		crown = activity.loadBitmap(R.drawable.game_match_leader);
	}

	public final void draw(Canvas canvas, Paint paint) {
		// Half-transparent black dims the table behind the panel.
		canvas.drawColor(0x7f000000);
		activity.getSettings().drawBitmap(background, 70.0F, 23.0F, canvas, paint);
		activity.getSettings().drawBitmap(crown, 370.0F, 120.0F, canvas, paint);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setColor(0xfff1e7ff);
		paint.setTextSize(ScreenScaler.scaleByWidth(30));
		activity.getSettings().drawText("比赛结束", 340.0F, 100.0F, canvas, paint);
		paint.setTextSize(ScreenScaler.scaleByWidth(24));
		activity.getSettings().drawText(winnerText, 250.0F, 240.0F, canvas, paint);
		activity.getSettings().drawText(ownText, 250.0F, 300.0F, canvas, paint);
	}

	/**
	 * Drops the bitmaps without recycling them: the result panel and the leader view share them.
	 */
	public final void unload() {
		background = null;
		crown = null;
	}
}
