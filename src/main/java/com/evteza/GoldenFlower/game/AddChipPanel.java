/*
 * Draws and handles the raise strip. It shows a background, a chip image picked by base bet, an
 * overlay on each of five slots whose flag is false, and a close button. Layout is kept in 800x480
 * design units, and only the touch rectangle is converted to screen pixels. The table passes in
 * the per-slot flags from each turn message through setSlotLocked. A tap on a slot whose flag is
 * true, and that the local seat can cover, sends action 2 with the slot index and switches the
 * board to waiting.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zjh.cmge.R;

/**
 * 负责处理用户加注的筹码区域
 */
public final class AddChipPanel {
    private Bitmap background, backgroundSecond, poolImage;
    private int bgX, listY, boxX, boxY;
    private int panelHeight, panelWidth;
    private int panelX, panelY, slotWidth, slotImageWidth, slotSpacing;
    private Rect slotRect, hitRect;
    private boolean[] slotLocked;
    private ImageButton2 closeButton;
    GameActivity activity;

    public AddChipPanel(GameActivity activity) {
        bgX = 0;
        listY = 324;

        boxX = 724;
        boxY = 337;

        slotRect = new Rect();
        hitRect = new Rect();
        slotLocked = new boolean[5];

        this.activity = activity;
        background = this.activity.loadBitmap(R.drawable.game_addbg);
        backgroundSecond = this.activity.loadBitmap(R.drawable.game_addbg6);
        // Base bets of 500, 1000 and 10000 each pick their own chip image; any other base bet
        // keeps this default.
        int bgResId = R.drawable.game_addbg2;
        switch (this.activity.getRoom().getBaseBet()) {
            case 500:
                bgResId = R.drawable.game_addbg3;
                break;
            case 1000:
                bgResId = R.drawable.game_addbg4;
                break;
            case 10000:
                bgResId = R.drawable.game_addbg5;
                break;
            default:
                break;
        }
        poolImage = this.activity.loadBitmap(bgResId);

        panelHeight = 156;
        panelWidth = 696;

        slotWidth = 94;
        slotImageWidth = 98;

        panelX = 10;
        // Centres the slot row vertically in the panel: 324 + (156 - 94) / 2 = 355.
        panelY = listY + (panelHeight - slotWidth) / 2;
        slotRect.set(panelX, listY, panelX + panelWidth, listY + panelHeight);
        // Touch coordinates arrive in screen pixels, so the hit area is kept scaled while slotRect
        // stays in design units for drawing.
        hitRect.set(ScreenScaler.toPixelX(panelX),
                ScreenScaler.toPixelY(listY),
                ScreenScaler.toPixelX(slotRect.right),
                ScreenScaler.toPixelY(slotRect.bottom));
        // Five equal columns: 696 / 5 = 139 design units each.
        slotSpacing = panelWidth / 5;

        // Closing the panel returns the board to the operate state through AddChipPanelListener.
        closeButton = new ImageButton2(this.activity, R.drawable.shop_box_cl, 0, 0, boxX, boxY, new AddChipPanelListener(this));
    }

    public final void draw(Canvas canvas, Paint paint) {
        activity.getSettings().drawBitmap(background, bgX, listY, canvas, paint);
        activity.getSettings().drawBitmap(poolImage, panelX, panelY, canvas, paint);

        for (int slotIndex = 0; slotIndex < 5; slotIndex++) {
            // Only slots whose flag is false get the overlay, centred in their 139-unit column:
            // offset (139 - 98) / 2 = 20, so slot 2 starts at 10 + 20 + 278 = 308.
            if (!slotLocked[slotIndex])
                activity.getSettings().drawBitmap(backgroundSecond,
                        slotRect.left + ((slotSpacing - slotImageWidth) / 2) + (slotIndex * slotSpacing),
                        panelY, canvas, paint);
        }

        closeButton.draw(canvas, paint);
    }

    /**
     * Keeps the caller's array itself rather than a copy; it needs at least five entries, since
     * draw and onTouch index 0 to 4.
     */
    public final void setSlotLocked(boolean[] slotLocked) {
        this.slotLocked = slotLocked;
    }

    public final boolean onTouch(int x, int y, boolean down) {
        // The close button gets the first chance at every touch, releases included.
        if (closeButton.handleTouch(x, y, down))
            return true;

        if (down && hitRect.contains(x, y)) {
            // The slot comes from the horizontal offset divided by the scaled column width; at
            // scale 1 a tap at x = 300 gives (300 - 10) / 139 = 2.
            int slotIndex = (x - hitRect.left) / ScreenScaler.toPixelX(slotSpacing);
            // Acts only when the slot's flag is true and the local seat's bet field is at least
            // that slot's chip value; the < 5 check keeps the index inside the flag array.
            if (slotIndex < 5 && slotLocked[slotIndex] && activity.getGameController().getSeatManager().getSeat(0).bet >= chipBet(slotIndex)) {
                activity.getGameController().getSessionManager().sendAction((byte) 2, slotIndex);
                activity.getGameController().getPlayBoard().setState(GameState.STATE_WATING);
            }
            // Any press inside the panel is consumed even when nothing is sent, so the table does
            // not pass it on to the buttons.
            return true;
        }

        return false;
    }

    /**
     * The five slots offer the five chip values from the room's base bet up: base 500 gives 500, 800,
     * 1000, 1500 and 2500.
     */
    private int chipBet(int slotIndex) {
        // Advances to the first chip value not below the base bet, but stops at length - 5 so
        // first + 4 stays inside the table; a base bet above every value maps to the top five.
        int first = 0;
        while (first < ChipView.chipValues.length - 5 && ChipView.chipValues[first] < activity.getRoom().getBaseBet())
            first++;
        return ChipView.chipValues[first + slotIndex];
    }
}
