/*
 * Draws and drives an in-canvas dialog for an item card. show() reads the card stock and gem count
 * and makes the dialog visible. Touching the card area runs UseCardCallback, which reads stock and
 * ownedGems to either send the item or open a charge prompt, and the close button runs
 * CancelCallback.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.GameApplication;
import com.zjh.cmge.R;

public final class DiscountCardDialog {
	
	private ImageButton2 cancelButton = null;

	GameActivity activity;
	private Bitmap background;
	private Bitmap cardImage;
	private boolean visible;
	private String titleText;
	private String stockText;
	private String priceText;
	private String descriptionText;
	private String noteText;
	/**
	 * The stock that is shown and used by UseCardCallback, read from getRankValue() in show() plus
	 * one while discounted.
	 */
	int stock;
	int ownedGems;
	private TouchButton useArea;
	private boolean discounted;

	public DiscountCardDialog(GameActivity activity) {
		this.activity = activity;
		this.background = this.activity.loadBitmap(R.drawable.game_dj_bg);
		this.cardImage = this.activity.loadBitmap(R.drawable.game_dj_avod5);
		
		this.cancelButton = new ImageButton2(activity, R.drawable.shop_box_cl, 0, 0, 632, 61, new CancelCallback(this));

		// An area that is never drawn, covering the card image; touching it tries to use the card.
		this.useArea = new TouchButton(250, 120, 550, 360, new UseCardCallback(this));
		if(activity.isMatch())
			this.discounted = true;
		
		this.titleText = "禁比卡";
		this.priceText = "1宝石 = 5张";
		this.descriptionText = "使用禁比卡后，其他人无法跟您比牌，您也无法和他人比牌";
		this.noteText = "注:如果您的道具数不足使用，将扣除您的宝石购买";
	}

	public final void clearDiscount() {
		this.discounted = false;
	}

	public final void draw(Canvas canvas, Paint paint) {
		if(this.visible) {
			this.activity.getSettings().drawBitmap(this.background, 124.0F, 70.0F, canvas, paint);
			this.activity.getSettings().drawBitmap(this.cardImage, 328.0F, 136.0F, canvas, paint);
			paint.setTypeface(Typeface.MONOSPACE);
			paint.setColor(-923649);
			paint.setTextSize(ScreenScaler.scaleByWidth(30));
			this.activity.getSettings().drawText(this.titleText, 355.0F, 124.0F, canvas, paint);
			paint.setTextSize(ScreenScaler.scaleByWidth(18));
			this.activity.getSettings().drawText(this.stockText, 488.0F, 274.0F, canvas, paint);
			this.activity.getSettings().drawText(this.priceText, 353.0F, 317.0F, canvas, paint);
			this.activity.getSettings().drawText(this.descriptionText, 156.0F, 355.0F, canvas, paint);
			paint.setTextSize(ScreenScaler.scaleByWidth(16));
			this.activity.getSettings().drawText(this.noteText, 230.0F, 380.0F, canvas, paint);
			this.cancelButton.draw(canvas, paint);
		}

	}

	public final boolean handleTouch(int x, int y, boolean pressed) {
		if(this.visible) {
			// The close button gets the first chance, and the use area is tried only when the
			// close button did not handle the touch. While the dialog is visible every touch is
			// consumed, and a touch outside both leaves it open.
			if(this.cancelButton.handleTouch(x, y, pressed) || !this.useArea.onTouch(x, y, pressed)) {
				;
			}

			return true;
		} else {
			return false;
		}
	}

	public final void show() {
		if(!this.visible) {
			this.stock = GameApplication.getInstance().getRankValue();
			if(this.discounted) {
				++this.stock;
			}

			// These counts are read when the dialog opens, so changes made while it is open show
			// only the next time it is shown.
			this.ownedGems = GameApplication.getInstance().getRoomCount();
			this.stockText = "库存：" + this.stock + "张";
			this.visible = true;
		}

	}

	public final void hide() {
		this.visible = false;
	}
}
