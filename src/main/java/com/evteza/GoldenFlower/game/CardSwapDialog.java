/*
 * Draws and drives an in-canvas card swap dialog. show() reads seat 0's card count, fills the
 * stock and cost texts and makes the dialog visible. draw() paints the panel, seat 0's three cards
 * and a highlight on the chosen slot, and handleTouch() passes touches to three slot areas and two
 * buttons. The slot callbacks write selectedSlot, and ConfirmSwapCallback reads selectedSlot,
 * cardSlot and ownedCards to either send the swap or open a charge prompt. Nothing is drawn and no
 * touch is taken while visible is false.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.GameApplication;
import com.zjh.cmge.R;

public final class CardSwapDialog {
	GameActivity activity;
	private Bitmap background;
	private Bitmap slotBackground;
	private Bitmap slotHighlight;
	private ImageButton2 confirmButton;
	private ImageButton2 cancelButton;
	private boolean visible;
	private String titleText;
	private String stockText;
	private String priceText;
	private String noteText;
	private String hintText;
	private TouchButton slot1Area;
	private TouchButton slot2Area;
	private TouchButton slot3Area;
	/**
	 * The chosen slot, 1 to 3, is set by the SelectSlot callbacks; 0 means none, so nothing is
	 * highlighted and confirm does nothing.
	 */
	byte selectedSlot;
	/**
	 * The number of this swap is one more than seat 0's earlier count. show() opens only when it
	 * is at most 3, so cardCosts[cardSlot - 1] stays in range.
	 */
	int cardSlot = 1;
	int ownedCards;
	private boolean discounted;

	public CardSwapDialog(GameActivity activity) {
		this.activity = activity;
		this.background = this.activity.loadBitmap(R.drawable.game_dj_bg);
		this.slotBackground = this.activity.loadBitmap(R.drawable.game_dj_hp_bg);
		this.slotHighlight = this.activity.loadBitmap(R.drawable.game_dj_hp_light);
		this.confirmButton = new ImageButton2(this.activity, R.drawable.modify_confirm_1, R.drawable.modify_confirm_2, 0, 238, 290, new ConfirmSwapCallback(this));
		this.cancelButton = new ImageButton2(this.activity, R.drawable.game_dj_bt_cancle, R.drawable.game_dj_bt_cancle0, 0, 430, 290, new CancelSwapCallback(this));
		this.slot1Area = new TouchButton(225, 140, 340, 288, new SelectSlot1Callback(this));
		this.slot2Area = new TouchButton(345, 140, 455, 288, new SelectSlot2Callback(this));
		this.slot3Area = new TouchButton(460, 140, 570, 288, new SelectSlot3Callback(this));
		// In a match the shown stock gets one extra card until clearDiscount() is called.
		if(activity.isMatch())
			this.discounted = true;
		
		this.titleText = "换牌";
	}

	public final void clearDiscount() {
		this.discounted = false;
	}

	public final void draw(Canvas canvas, Paint paint) {
		if(this.visible) {
			this.activity.getSettings().drawBitmap(this.background, 124.0F, 70.0F, canvas, paint);
			paint.setTypeface(Typeface.MONOSPACE);
			paint.setColor(-923649);
			paint.setTextSize(ScreenScaler.scaleByWidth(30));
			this.activity.getSettings().drawText(this.titleText, 370.0F, 127.0F, canvas, paint);
			paint.setTextSize(ScreenScaler.scaleByWidth(18));
			this.activity.getSettings().drawText(this.noteText, 205.0F, 160.0F, canvas, paint);
			this.activity.getSettings().drawText(this.stockText, 270.0F, 360.0F, canvas, paint);
			this.activity.getSettings().drawText(this.priceText, 420.0F, 360.0F, canvas, paint);
			paint.setTextSize(ScreenScaler.scaleByWidth(16));
			this.activity.getSettings().drawText(this.hintText, 205.0F, 390.0F, canvas, paint);

			// Slots are 122 units apart, starting at x 244; each card is drawn 10 right and 15
			// down inside its slot background.
			for(int i = 0; i < 3; ++i) {
				this.activity.getSettings().drawBitmap(this.slotBackground, (float)(i * 122 + 244), 180.0F, canvas, paint);
				this.activity.getSettings().drawBitmap(this.activity.getGameController().getSeatManager().getSeat(0).getCardImage(i), (float)(i * 122 + 254), 195.0F, canvas, paint);
			}

			// A selectedSlot of 2 puts the highlight at x 366, over the middle slot.
			if(this.selectedSlot > 0) {
				this.activity.getSettings().drawBitmap(this.slotHighlight, (float)((this.selectedSlot - 1) * 122 + 244), 180.0F, canvas, paint);
			}

			this.confirmButton.draw(canvas, paint);
			this.cancelButton.draw(canvas, paint);
		}

	}

	public final boolean handleTouch(int x, int y, boolean pressed) {
		if(this.visible) {
			// The short-circuit order gives the slots priority over the buttons. A touch that none
			// of them reports handling closes the dialog, and every touch is consumed while the
			// dialog is visible.
			if(!this.slot1Area.onTouch(x, y, pressed) && !this.slot2Area.onTouch(x, y, pressed) && !this.slot3Area.onTouch(x, y, pressed) && !this.confirmButton.handleTouch(x, y, pressed) && !this.cancelButton.handleTouch(x, y, pressed)) {
				this.visible = false;
			}

			return true;
		} else {
			return false;
		}
	}

	public final void show() {
		if(!this.visible) {
        	if(this.activity.isMatch())
        		this.cardSlot = this.activity.getGameController().getSeatManager().getSeat(0).getPeekCount() + 1;
        	else
        		this.cardSlot = this.activity.getGameController().getSeatManager().getSeat(0).getCardCount() + 1;
			// A count of 3 or more leaves the dialog hidden; a count of 1 gives cardSlot 2, so the
			// note shows a cost of 4.
			if(this.cardSlot <= 3) {
				this.selectedSlot = 0;
				this.ownedCards = GameApplication.getInstance().getGoldCount();
				if(this.discounted) {
					++this.ownedCards;
				}

				this.stockText = "库存:" + this.ownedCards + "张";
				this.noteText = "注: 您正在换第 " + this.cardSlot + " 张牌，需要换牌卡 " + cardCosts[this.cardSlot - 1] + " 张";
				this.priceText = "1宝石 = 5张";
				this.hintText = "如果您的库存数不足，我们将使用宝石兑换";
				this.visible = true;
			}
		}

	}

	public final void hide() {
		this.visible = false;
	}

	/**
	 * Cards needed for the first, second and third swap, indexed by cardSlot - 1.
	 */
	static final int[] cardCosts = {
		1, 4, 8
	};
}
