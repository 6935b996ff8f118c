/*
 * Keeps the lottery's state in two ints, stage (panel) and mode (round), plus values that game
 * messages push in through the setters. refreshViews advances the glow, light, card and tip
 * effects each frame. drawBettingView paints the button and drawResult the panel and tips.
 * onDrawButtonTouch opens the panel, and onTouchEvent works its two buttons. In arena rooms
 * initialized stays false, so the button neither draws nor takes touches.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.game.message.GameNetController;
import com.zjh.cmge.R;

/**
 * The table's lottery (common rooms only): in each round the player bets on the hand it holds. The button at
 * the bottom left glows while a round takes bets; tapping it opens the panel (the banner grows out of the
 * button) with the round, the pool, the player's bets and hand, and the bet and close buttons. The draw flips
 * the three drawn cards, and a win lights the button and shows a tip.
 */
public final class Lottery {
	/**
	 * Index 0 is empty so hand-type bytes 1 to 6 map straight to names; updateBetText accepts only
	 * that range.
	 */
	private static final String[] HAND_NAMES = { "", "散牌", "对子", "顺子", "金花", "顺金", "豹子" };

	private GameActivity activity;
	private boolean initialized;
	/** 0 panel closed, 1 panel open */
	private int stage;
	/** 0 no round, 1 taking bets, 2 drawn */
	private int mode;
	private int countdown, coins, minCoins, prize, betCount, rank, score, resultType, total;
	private String numberText, betText, errorText, winText;
	/**
	 * The card setters take index 0 to 2 with no check; any other index throws.
	 */
	private Bitmap[] resultCards = new Bitmap[3];
	private byte[] resultCardTypes = new byte[3];
	private byte[] handTypes = new byte[3];
	/**
	 * reset turns it on and setAddButtonEnabled can turn it off; the bet button works only when it
	 * is on and mode is 1.
	 */
	private boolean addEnabled = true;
	private Bitmap background;

	private ButtonGlowEffect glow;
	private RotatingLightEffect light;
	private LotteryCardAnimation cardAnimation;
	private ResultTipAnimation tip;
	private Rect buttonRect, betRect, closeRect;

	public Lottery(GameActivity activity) {
		this.activity = activity;
		// Arena players are seated and never see the button.
		initialized = !activity.isMatch();
		glow = new ButtonGlowEffect(activity);
		light = new RotatingLightEffect(activity);
		cardAnimation = new LotteryCardAnimation(activity);
		tip = new ResultTipAnimation(activity);
		background = activity.loadBitmap(R.drawable.lottery_bg);
		// The rects are given in design coordinates and converted to pixels once here, so touches
		// are compared in pixels. The lottery button spans 131,324 to 219,410.
		buttonRect = scaled(131, 324, 219, 410);
		betRect = scaled(430, 340, 560, 390);
		closeRect = scaled(580, 340, 660, 390);
	}

	private static Rect scaled(int left, int top, int right, int bottom) {
		return new Rect(ScreenScaler.toPixelX(left), ScreenScaler.toPixelY(top), ScreenScaler.toPixelX(right),
				ScreenScaler.toPixelY(bottom));
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public final int getStage() {
		return stage;
	}

	/**
	 * While the panel is open the button's glow and light stay off and the tips play their sounds.
	 */
	public final boolean isBonus() {
		return stage == 1;
	}

	public final void setResultCard(int i, Bitmap card) {
		resultCards[i] = card;
	}

	public final void setResultCardType(int i, byte card) {
		resultCardTypes[i] = card;
	}

	public final void setHandType(int i, byte card) {
		handTypes[i] = card;
	}

	/**
	 * Reads handTypes, the player's hand, not the drawn resultCards.
	 */
	public final Bitmap getCardBitmap(int i) {
		return activity.getCardBitmap(handTypes[i]);
	}

	public final void setCountdown(int seconds) {
		countdown = seconds;
	}

	public final void setCoins(int coins) {
		this.coins = coins;
	}

	public final void setMinCoins(int minCoins) {
		this.minCoins = minCoins;
	}

	public final void setTotalText(int total) {
		this.total = total;
	}

	public final void setNumberText(int number) {
		numberText = "中奖 " + number + " 注";
	}

	public final void setResultType(int type) {
		resultType = type;
	}

	public final int getResultType() {
		return resultType;
	}

	public final void setPrize(int prize) {
		this.prize = prize;
	}

	public final int getPrize() {
		return prize;
	}

	/** Prize of a straight flush, shown by the round's tip. */
	public final int getFirstPrize() {
		return prize;
	}

	/** Prize of three of a kind: the whole pool. */
	public final int getSecondPrize() {
		return total;
	}

	public final void setBetCount(int count) {
		betCount = count;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void updateBetText(byte cardType) {
		// Type 4 gives "我的牌型: 金花"; a value outside 1 to 6 clears the text.
		betText = cardType > 0 && cardType < HAND_NAMES.length ? "我的牌型: " + HAND_NAMES[cardType] : null;
	}

	public final void setAddButtonEnabled(boolean enabled) {
		addEnabled = enabled;
	}

	/**
	 * A new round: the last round's bets, hand and result are cleared, the round's prizes are shown and the
	 * button glows.
	 */
	public final void reset() {
		// Clears the bets, texts and card types only; the card bitmaps, countdown, pool and prizes
		// stay until their setters change them.
		betCount = 0;
		addEnabled = true;
		betText = null;
		winText = null;
		numberText = null;
		for (int i = 0; i < 3; i++) {
			resultCardTypes[i] = 0;
			handTypes[i] = 0;
		}
		light.hide();
		tip.start(0);
		glow.start();
	}

	public final void setErrorMessage(int code) {
		// Codes 1 to 3 have their own texts and any other code gets the generic one. onTouchEvent
		// uses 3 when betting is turned off in a running round and 1 when no round takes bets.
		switch (code) {
		case 1:
			errorText = "本轮彩票已停止下注";
			break;
		case 2:
			errorText = "您的金币不足，无法下注";
			break;
		case 3:
			errorText = "本轮下注次数已满";
			break;
		default:
			errorText = "下注失败";
			break;
		}
	}

	public final String getUnavailableHint() {
		return errorText;
	}

	public final void showResult(int seat, int type, int amount, int rank) {
		resultType = type;
		this.rank = rank;
		// The seat arrives as a server seat and is converted to a local one before the lookup; a
		// missing nickname becomes an empty string. Amount 500 gives "<name> 中奖 500 金币".
		String name = GameNetController.getPlayer(GameNetController.toLocalSeat(seat)).getNickname();
		winText = (name == null ? "" : name) + " 中奖 " + amount + " 金币";
	}

	public final void startShooting() {
		light.show();
		tip.start(1);
	}

	public final void startSnow() {
		glow.stop();
	}

	public final String getSnowHint() {
		// With a hand set this reads "下注成功，我的牌型: 对子"; without one, only "下注成功".
		return "下注成功" + (betText == null ? "" : "，" + betText);
	}

	public final void unloadResources() {
		light.hide();
		glow.stop();
	}

	/**
	 * Effect 2 is the draw: the three drawn cards are flipped one after another.
	 */
	public final void setEffect(int effect) {
		// Any other effect value is ignored.
		if (effect == 2)
			cardAnimation.reset();
	}

	/** Counts the round's seconds down once a second. */
	public final boolean isActive() {
		return countdown > 0;
	}

	public final void tick() {
		// Stops at 0, so the count never goes negative.
		if (countdown > 0)
			countdown--;
	}

	public final void drawNumber(int value, int x, int y, Canvas canvas, Paint paint) {
		activity.getGameController().getMoneyBoard().drawNumber(value, x, y, canvas, paint);
	}

	/** Per frame. */
	public final void refreshViews() {
		glow.update();
		light.update();
		cardAnimation.advance();
		tip.update();
	}

	/**
	 * The button at the bottom left: the running round's seconds, its light and glow.
	 */
	public final void drawBettingView(Canvas canvas, Paint paint) {
		if (!initialized)
			return;
		light.draw(canvas, paint);
		glow.draw(canvas, paint);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(ScreenScaler.scaleByWidth(20));
		paint.setColor(0xffffe08a);
		activity.getSettings().drawText("彩票", 155.0F, 360.0F, canvas, paint);
		// Seconds are shown only while the round takes bets.
		if (mode == 1)
			activity.getSettings().drawText(countdown + "秒", 160.0F, 390.0F, canvas, paint);
	}

	/**
	 * The open panel, once the banner has grown, and the tips over everything.
	 */
	public final void drawResult(Canvas canvas, Paint paint) {
		// The panel is drawn only once the overlay has stopped, so nothing shows while the banner
		// still grows or shrinks; the tip is drawn in every stage.
		if (stage == 1 && !activity.getGameController().getOverlay().isRunning()) {
			canvas.drawColor(0x7f000000);
			activity.getSettings().drawBitmap(background, 124.0F, 44.0F, canvas, paint);
			cardAnimation.draw(canvas, paint);
			paint.setTypeface(Typeface.MONOSPACE);
			paint.setColor(0xfff1e7ff);
			paint.setTextSize(ScreenScaler.scaleByWidth(18));
			String state = mode == 1 ? "下注中，还剩 " + countdown + " 秒" : mode == 2 ? "已开奖" : "未开始";
			activity.getSettings().drawText(state, 430.0F, 110.0F, canvas, paint);
			activity.getSettings().drawText("奖池: " + total, 430.0F, 140.0F, canvas, paint);
			activity.getSettings().drawText("每注: " + minCoins + " 金币", 430.0F, 170.0F, canvas, paint);
			activity.getSettings().drawText("已下注: " + betCount + " 注  金币: " + coins, 430.0F, 200.0F, canvas, paint);
			activity.getSettings().drawText("排名: " + rank + "  积分: " + score, 430.0F, 230.0F, canvas, paint);
			activity.getSettings().drawText(numberText, 430.0F, 260.0F, canvas, paint);
			activity.getSettings().drawText(winText, 160.0F, 420.0F, canvas, paint);
			activity.getSettings().drawText("我的牌", 160.0F, 290.0F, canvas, paint);
			// The three cards step 60 design units apart, at x 230, 290 and 350.
			for (int i = 0; i < 3; i++)
				activity.getSettings().drawBitmap(resultCards[i], 230 + i * 60, 270.0F, canvas, paint);
			activity.getSettings().drawText(betText, 430.0F, 300.0F, canvas, paint);
			// The bet button is red only while a bet would be accepted, and grey otherwise.
			paint.setColor(addEnabled && mode == 1 ? 0xffd04020 : 0xff707070);
			canvas.drawRect(betRect, paint);
			paint.setColor(0xff404080);
			canvas.drawRect(closeRect, paint);
			paint.setColor(0xffffffff);
			activity.getSettings().drawText("下注", 475.0F, 372.0F, canvas, paint);
			activity.getSettings().drawText("关闭", 602.0F, 372.0F, canvas, paint);
		}
		tip.draw(canvas, paint);
	}

	/**
	 * The button opens the panel while a round runs; otherwise the lottery is not open yet.
	 */
	public final boolean onDrawButtonTouch(int x, int y, boolean down) {
		// Returning false leaves touches outside the button, or not on a down event, for other
		// handlers.
		if (!initialized || !down || !buttonRect.contains(x, y))
			return false;
		// With no round, message 25 goes to the activity's handler instead of opening the panel.
		if (mode == 0) {
			activity.getHandler().sendEmptyMessage(25);
		} else {
			// stage turns 1 at once, so onTouchEvent takes touches straight away even though
			// drawResult waits for the overlay to finish.
			stage = 1;
			glow.stop();
			activity.getGameController().getOverlay().start(true, null);
		}
		return true;
	}

	/**
	 * While the panel is open it takes every touch: the bet button bets once more, the close button shrinks
	 * the panel back into the button.
	 */
	public final boolean onTouchEvent(int x, int y, boolean down) {
		if (stage != 1)
			return false;
		if (down && betRect.contains(x, y)) {
			if (mode == 1 && addEnabled) {
				// An allowed bet only sends the request; the count and texts change when the
				// server's messages call the setters.
				activity.getGameController().getSessionManager().sendMatchRequest();
			} else {
				setErrorMessage(mode == 1 ? 3 : 1);
				activity.getHandler().sendEmptyMessage(23);
			}
		} else if (down && closeRect.contains(x, y)) {
			// stage drops to 0 at once, and the overlay then plays the shrinking banner.
			stage = 0;
			activity.getGameController().getOverlay().start(false, null);
		}
		return true;
	}
}
