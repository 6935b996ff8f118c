/*
 * Holds and draws the roulette header: avatar, nickname and counters, plus a six-line message
 * list, a speaker bubble and the bet line. The constructor seeds every counter from
 * GameApplication. Each setX called with notify true rebuilds its text and writes the value back,
 * so refreshAll re-syncs all six counters. Each frame, draw paints only cached strings; addMessage
 * and showBubble do the wrapping and positioning beforehand.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.ScreenScaler;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

import java.io.File;
import java.util.ArrayList;

public final class RouletteInfo {

	private RouletteActivity activity;

	/**
	 * Scaled to the 48-unit avatar box. It stays null if neither the head file nor the default
	 * picture decodes.
	 */
	private Bitmap avatar;
	private Bitmap speakerIcon;

	/**
	 * Strings painted by draw. levelText is rebuilt on every setLevel; the others are rebuilt only
	 * when their setter gets notify true.
	 */
	private String levelText;
	private String coinsText;
	private String goldText;
	private String diamondsText;
	private String vipText;
	private String rankText;
	private String powerText;

	private String nickname; 
	/**
	 * Raw counters. With notify false they can differ from the drawn texts until refreshAll
	 * re-applies them.
	 */
	private int coins;
	private int gold;
	private int diamonds;
	private int vip;
	private int rank;
	private int power;
	private String bubbleText;
	/**
	 * A value of 0 paints the bubble in one colour; any other value paints it in another.
	 */
	private int highlightState;

	/**
	 * Wrapped message lines, oldest first. addMessage keeps the list at six entries or fewer.
	 */
	private ArrayList messages;
	private Paint textPaint = new Paint();
	private Rect textBounds = new Rect();
	private int textX;
	private int textY;

	private String betText;
	private int betAmount;
	private int spinCount;
	private int pendingMultiplier;
	/**
	 * When set, resetState keeps spinCount instead of clearing it.
	 */
	private boolean freeDouble;

	public RouletteInfo(final RouletteActivity act) {
		TagLog.logInfo("roulette", "-- RouletteInfo");
		if ((act != null) && !act.finishing) {
			this.activity = act;

			// 60 − 12 = 48 design units, converted to pixels. The avatar is scaled to this box.
			final float avatarWidth = ScreenScaler.toPixelX(60 - 12);
			final float avatarHeight = ScreenScaler.toPixelY(60 - 12);
			final String headPath = CommonTool.getFriendUserHeadDir() + "/"
			        + GameApplication.getInstance().getUserId() + ".jpg";
			Bitmap bitmap = null;
			float scaleX = 1.0f;
			float scaleY = 1.0f;
			// Use the user's head image when present, scaled to the avatar size
			if (new File(headPath).exists()) {
				try {
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(headPath, options);
					// A bounds-only decode reads the size without allocating pixels. For example,
					// a 144-pixel-wide file and an avatarWidth of 72 give scaleX 0.5. A file with
					// unreadable bounds leaves bitmap null, so the default picture is used.
					if ((options.outWidth > 0) && (options.outHeight > 0)) {
						scaleX = avatarWidth / options.outWidth;
						scaleY = avatarHeight / options.outHeight;
						options.inJustDecodeBounds = false;
						// RGB_565 has no alpha channel and uses two bytes per pixel.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						bitmap = BitmapFactory.decodeFile(headPath, options);
					}
				} catch (Exception ex) {
					bitmap = null;
				}
			}
			// Fallback when there is no usable head file. Display mode 0 picks one default photo,
			// and any other mode picks the other. Both are scaled as if 62 units wide.
			if (bitmap == null) {
				if (GameApplication.getInstance().getDisplayMode() == 0) {
					bitmap = BitmapFactory.decodeStream(this.activity
					        .getResources().openRawResource(
					                R.drawable.game_pphoto1), null,
					        this.activity.decodeOptions);
				} else {
					bitmap = BitmapFactory.decodeStream(this.activity
					        .getResources().openRawResource(
					                R.drawable.game_pphoto2), null,
					        this.activity.decodeOptions);
				}
				scaleX = avatarWidth / 62.0f;
				scaleY = avatarHeight / 62.0f;
			}
			if (bitmap != null) {
				// The decoded bitmap is kept as is only when both factors are exactly 1. Otherwise
				// a scaled copy is made and the source is recycled.
				if ((scaleX == 1.0f) && (scaleY == 1.0f)) {
					avatar = bitmap;
				} else {
					final Matrix matrix = new Matrix();
					matrix.setScale(scaleX, scaleY);
					avatar = Bitmap.createBitmap(bitmap, 0, 0,
					        bitmap.getWidth(), bitmap.getHeight(), matrix,
					        true);
					RouletteActivity.recycleBitmap(bitmap);
				}
			}
			speakerIcon = activity.loadBitmap(R.drawable.lob_speaker);
			bubbleText = null;
			messages = new ArrayList();

			String userName = GameApplication.getInstance().getUserName();
			// Names longer than six characters are cut to their first six characters plus "..".
			// Null or short names pass through unchanged.
			if ((userName != null) && (userName.length() > 6)) {
				userName = userName.substring(0, 6);
				userName += "..";
			}
			nickname = userName;
			// The setter names do not match the GameApplication getters they read (for example,
			// setGold reads getSeatIndex and setDiamonds reads getGoldCount). Each setter writes
			// back to the matching GameApplication setter, so each pair stays in step.
			setLevel(GameApplication.getInstance().getUserState());
			setCoins(GameApplication.getInstance().getRoomCount(), true);
			setGold(GameApplication.getInstance().getSeatIndex(), true);
			setDiamonds(GameApplication.getInstance().getGoldCount(), true);
			setVip(GameApplication.getInstance().getSilverCount(), true);
			setRank(GameApplication.getInstance().getBronzeCount(), true);
			setPower(GameApplication.getInstance().getRankValue(), true);
			// Starts with a 30000 bet. resetState then clears pendingMultiplier and, because
			// freeDouble starts false, spinCount too.
			setBet(30000);
			resetState();
		}
	}

	public final void showMultiplierTip() {
		// The bet is read through activity.getController().getInfoPanel(), not from this object's
		// own field.
		addMessage("亲爱的玩家，当前转盘转动一次价格为"
		        + activity.getController().getInfoPanel().betAmount
		        + "金币，财神降临后，您将免费获得一次翻倍机会，祝君好运");
	}

	public final void setBet(final int bet) {
		this.betAmount = bet;
		betText = ("下注一次" + bet + "金币，财神翻倍免费");
	}

	/**
	 * With notify false only the raw count changes. The drawn text and GameApplication keep the
	 * old value until a notifying call.
	 */
	public final void setCoins(final int coins, final boolean notify) {
		this.coins = coins;
		if (notify) {
			coinsText = Integer.toString(coins);
			GameApplication.getInstance().setRoomCount(coins);
		}
	}

	/**
	 * Coordinates are in design units and go through the game config helper. The counters share
	 * one row at y 38, and -1 sets opaque white.
	 */
	public final void draw(final Canvas canvas, final Paint paint) {
		activity.getGameConfig().drawBitmap(avatar,
		        16.0f, 2.0f, canvas, paint);
		paint.setTextSize(ScreenScaler.scaleByWidth(18));
		paint.setColor(-1);
		activity.getGameConfig().drawText(nickname, 68.0f, 38.0f,
		        canvas, paint);
		activity.getGameConfig().drawText(levelText,
		        214.0f, 38.0f, canvas, paint);
		activity.getGameConfig().drawText(coinsText,
		        352.0f, 38.0f, canvas, paint);
		activity.getGameConfig().drawText(goldText, 422.0f,
		        38.0f, canvas, paint);
		activity.getGameConfig().drawText(diamondsText,
		        508.0f, 38.0f, canvas, paint);
		activity.getGameConfig().drawText(rankText, 572.0f, 38.0f,
		        canvas, paint);
		activity.getGameConfig().drawText(vipText, 640.0f, 38.0f,
		        canvas, paint);
		activity.getGameConfig().drawText(powerText, 705.0f,
		        38.0f, canvas, paint);
		// The speaker icon and bubble are hidden while the activity is busy.
		if (!activity.isBusy) {
			activity.getGameConfig().drawBitmap(speakerIcon,
			        296.0f, 60.0f, canvas, paint);
			if (bubbleText != null) {
				if (highlightState == 0) {
					paint.setColor(-1280);
				} else {
					paint.setColor(-923649);
				}
				activity.getGameConfig().drawText(bubbleText, textX,
				        textY, canvas, paint);
			}
		}
		paint.setColor(-1280);
		// Lines start at x 470, y 194 and are 27 apart, so the sixth line (i = 5) sits at y 329.
		if (messages.size() <= 6) {
			for (int i = 0; i < messages.size(); i++) {
				activity.getGameConfig().drawText(
				        (String) messages.get(i), 470,
				        194 + i * 27, canvas, paint);
			}
		}

		paint.setColor(-1);
		paint.setTextSize(ScreenScaler.scaleByWidth(19));
		activity.getGameConfig().drawText(betText, 435,
		        418, canvas, paint);
	}

	// Splits the text into lines at most 230 pixels wide; the oldest line is
	// dropped once six are shown.
	public final void addMessage(final String messageText) {
		String result = messageText;
		nextLine:
		while (result != null) {
			final int size = messages.size();
			final int textLength = result.length();
			// Width is measured at a fixed size of 16, independent of the scaled paint that draw
			// uses.
			textPaint.setTextSize(16.0f);
			textPaint.getTextBounds(result, 0, textLength, textBounds);
			if (textBounds.width() <= 230) {
				if (size >= 6) {
					messages.remove(0);
				}
				messages.add(result);
				break;
			}
			// A line too wide to fit still takes a slot, so the oldest line is dropped before each
			// chunk is added.
			if (size >= 6) {
				messages.remove(0);
			}
			// Each chunk ends at the first prefix whose measured width exceeds 230, and the rest
			// loops back for measuring. If only the whole string is too wide, no prefix qualifies
			// and the remainder is not added.
			for (int j = 1; j < textLength; j++) {
				textPaint.getTextBounds(result, 0, j, textBounds);
				if (textBounds.width() > 230) {
					messages.add(result.substring(0, j));
					result = result.substring(j);
					continue nextLine;
				}
			}
			break;
		}
	}

	/**
	 * Text longer than 26 characters becomes its first 26 plus "..". The text is measured at size
	 * 18 and centred in a 400-wide box starting at x 380: a 100-wide string gives textX 380 + 150
	 * = 530, and a height of 14 gives textY 100 − 7 = 93. A null text keeps the previous bubble
	 * but still updates highlightState.
	 */
	public final void showBubble(final String text, final int state) {
		if (text != null) {
			String finalText = text;
			if (finalText.length() > 26) {
				finalText = finalText.substring(0, 26) + "..";
			}
			final Paint measurePaint = new Paint();
			final Rect bounds = new Rect();
			measurePaint.setTextSize(18.0f);
			measurePaint.getTextBounds(finalText, 0, finalText.length(),
			        bounds);
			final int w = bounds.width();
			final int h = bounds.height();
			final int containerWidth = 400;
			final int containerHeight = 28;
			this.textX = (380 + (containerWidth - w) / 2);
			final int centerY = 100;
			this.textY = (centerY - (containerHeight - h) / 2);
			bubbleText = finalText;
		}
		highlightState = state;
	}

	public final void setFreeDouble(final boolean isFreeDouble) {
		freeDouble = isFreeDouble;
	}

	/**
	 * RouletteLogic calls this on entering the prepare state. spinCount survives while freeDouble
	 * is set, but pendingMultiplier is cleared on every call.
	 */
	public final void resetState() {
		if (!freeDouble) {
			spinCount = 0;
		}
		pendingMultiplier = 0;
	}

	/**
	 * Unlike the counters, this has no notify flag. It always rebuilds the text and writes
	 * userState.
	 */
	public final void setLevel(final int levelVal) {
		levelText = Integer.toString(levelVal);
		GameApplication.getInstance().setUserState(levelVal);
	}

	public final void setGold(final int goldVal, final boolean notify) {
		gold = goldVal;
		if (notify) {
			goldText = Integer.toString(goldVal);
			GameApplication.getInstance().setSeatIndex(goldVal);
		}
	}

	public final int getBet() {
		return betAmount;
	}

	public final void setSpinCount(final int count) {
		spinCount = count;
	}

	public final void setDiamonds(final int diamondsVal,
	        final boolean notify) {
		diamonds = diamondsVal;
		if (notify) {
			diamondsText = Integer.toString(diamondsVal);
			GameApplication.getInstance().setGoldCount(diamondsVal);
		}
	}

	/**
	 * Re-applies the six stored counters with notify, which rebuilds their texts and pushes them
	 * to GameApplication. Level and bet are left alone.
	 */
	public final void refreshAll() {
		setCoins(coins, true);
		setGold(gold, true);
		setDiamonds(diamonds, true);
		setVip(vip, true);
		setRank(rank, true);
		setPower(power, true);
	}

	public final void setPendingMultiplier(final int mult) {
		pendingMultiplier = mult;
	}

	public final void setVip(final int vipVal, final boolean notify) {
		vip = vipVal;
		if (notify) {
			vipText = Integer.toString(vipVal);
			GameApplication.getInstance().setSilverCount(vipVal);
		}
	}

	public final int getSpinCount() {
		return spinCount;
	}

	public final void setRank(final int rankVal, final boolean notify) {
		rank = rankVal;
		if (notify) {
			rankText = Integer.toString(rankVal);
			GameApplication.getInstance().setBronzeCount(rankVal);
		}
	}

	public final int getPendingMultiplier() {
		return pendingMultiplier;
	}

	/**
	 * This writes GameApplication.setRank, while this class's setRank writes setBronzeCount. Both
	 * follow the pairings the constructor reads.
	 */
	public final void setPower(final int powerVal, final boolean notify) {
		power = powerVal;
		if (notify) {
			powerText = Integer.toString(powerVal);
			GameApplication.getInstance().setRank(powerVal);
		}
	}

	public final boolean isFreeDouble() {
		return freeDouble;
	}
}
