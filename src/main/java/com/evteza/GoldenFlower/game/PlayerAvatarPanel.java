/*
 * Draws one seat's player badge: level name, nickname, avatar, an optional rank icon, a coin with
 * the bet, and, while the seat is in a hand, a bar with its chip count. The constructor picks one
 * set of GameBitmaps offsets for seat 0 and a mirrored set for every other seat. Each draw adds
 * those offsets to the seat's origin in GameBitmaps.seatX/seatY. PlayerSeat owns the panel and
 * supplies its state. setAvatar swaps in a custom bitmap or a role-based default, and release
 * gives up the custom one.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.util.TagLog;

public final class PlayerAvatarPanel {
    private GameBitmaps tableImages;
    public int avatarX;
    public int avatarY;
    private int seatIndex;
    /**
     * Owned by this panel. setAvatar and release pass it to recycleBitmap, and while it is null or
     * recycled the default avatar is drawn instead.
     */
    private Bitmap customAvatar = null;
    /**
     * Starts as avatarPhotos[1]. setAvatar(null) picks index 1 for role 1 and index 0 for any
     * other role.
     */
    private Bitmap defaultAvatar;
    public int nameX;
    public int nameY;
    public int displayNameX;
    public int displayNameY;
    public int readyX;
    public int readyY;
    public int betX;
    public int betY;
    public int winX;
    public int winY;
    public int chipsX;
    public int chipsY;
    /**
     * Starts as a 62x62 box scaled to screen pixels. A usable custom avatar resets it to that
     * bitmap's own width and height.
     */
    public Rect bounds = new Rect();
    /**
     * Fixed at construction to the avatar's spot on screen; draw reads only left and top.
     */
    private Rect drawRect;
    private PlayerSeat seat;
    private GameActivity activity;

    public PlayerAvatarPanel(GameActivity activity, GameBitmaps tableImgs, PlayerSeat seat) {
        drawRect = new Rect();
        this.activity = activity;
        this.seat = seat;
        this.seatIndex = seat.seatIndex;
        this.tableImages = tableImgs;
        defaultAvatar = tableImgs.avatarPhotos[1];
        bounds.set(0, 0, ScreenScaler.toPixelX(62), ScreenScaler.toPixelY(62));
        // Seat 0 uses the primary offset set. All other seats share the mirrored set, so their
        // badges differ only by seat origin.
        if (seat.seatIndex == 0) {
            nameX = tableImgs.avatarOffsetY;
            nameY = tableImgs.nameOffsetX;
            displayNameX = tableImgs.nameOffsetY;
            displayNameY = tableImgs.scoreOffsetX;
            avatarX = tableImgs.avatarOffsetX;
            avatarY = tableImgs.padTop;
            readyX = tableImgs.scoreOffsetY;
            readyY = tableImgs.chipOffsetX;
            betX = tableImgs.chipOffsetY;
            betY = tableImgs.cardOffsetX;
            winX = tableImgs.cardOffsetY;
            winY = tableImgs.rowBaseY;
            chipsX = tableImgs.cardBottomY;
            chipsY = tableImgs.rowTextY;
        } else {
            nameX = tableImgs.mirrorPadX;
            nameY = tableImgs.mirrorNameX;
            displayNameX = tableImgs.mirrorOffsetX;
            displayNameY = tableImgs.mirrorScoreX;
            avatarX = tableImgs.mirrorAvatarX;
            avatarY = tableImgs.mirrorChipX;
            readyX = tableImgs.mirrorAvatarOffsetY;
            readyY = tableImgs.mirrorCardX;
            betX = tableImgs.mirrorBadgeY;
            betY = tableImgs.mirrorRowSpacingX;
            winX = tableImgs.mirrorPadY;
            winY = tableImgs.mirrorBaseY;
            chipsX = tableImgs.mirrorCardBottomY;
            chipsY = tableImgs.mirrorTextY;
        }

        // Seat origin plus avatar offset gives the corner. For example, origin (100,200) with
        // offset (10,5) gives left 110 and top 205, with right and bottom 62 further on.
        drawRect.set(GameBitmaps.seatX[seat.seatIndex] + avatarX, GameBitmaps.seatY[seat.seatIndex] + avatarY,
                GameBitmaps.seatX[seat.seatIndex] + avatarX + 62, GameBitmaps.seatY[seat.seatIndex] + avatarY + 62);
    }


    public Bitmap getAvatar() {
        // Returns the custom bitmap only while it is set and not recycled; otherwise returns the
        // default.
        return customAvatar != null && !customAvatar.isRecycled() ? customAvatar : defaultAvatar;
    }

    public void setAvatar(Bitmap newAvatar) {
        // The previous custom bitmap is handed to recycleBitmap and dropped before any replacement
        // is chosen, so the panel ends with no custom avatar unless the new one is usable.
        GameActivity.recycleBitmap(customAvatar);
        customAvatar = null;
        if (newAvatar == null) {
            TagLog.logInfo("gamePlay","++++++++  设置默认头像  ！！");
            // Role comes from PlayerSeat.getRole, which applyPlayerInfo fills from the profile's
            // gender byte.
            if (seat.getRole() == 1) {
                defaultAvatar = tableImages.avatarPhotos[1];
            } else {
                defaultAvatar = tableImages.avatarPhotos[0];
            }
        } else {
            TagLog.logInfo("gamePlay","++++++++  设置自定义头像  ！！");
            final int w = newAvatar.getWidth();
            final int h = newAvatar.getHeight();
            // A bitmap with zero width or height is ignored, so the default avatar shows and
            // bounds keeps its old size.
            if (w != 0 && h != 0) {
                customAvatar = newAvatar;
                bounds.set(0, 0, w, h);
            }
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        // Draws nothing while the seat is S_GETOUT. Text size, typeface and colour are set on the
        // shared paint and stay changed after the call.
        if (true == seat.isSeated()) {
            paint.setTextSize(ScreenScaler.scaleByWidth(17));
            paint.setTypeface(Typeface.MONOSPACE);
            // seat.score holds a colour from GameBitmaps.seatColor, set by applyScoreInfo, and it
            // tints the level name.
            paint.setColor(seat.score);
            activity.getSettings().drawText(seat.displayName, GameBitmaps.seatX[seatIndex] + displayNameX, GameBitmaps.seatY[seatIndex] + displayNameY, canvas, paint);
            paint.setColor(Color.WHITE);
            activity.getSettings().drawText(seat.getNickname(), GameBitmaps.seatX[seatIndex] + nameX, GameBitmaps.seatY[seatIndex] + nameY, canvas, paint);
            if (customAvatar != null && !customAvatar.isRecycled()) {
            	activity.getSettings().drawBitmap(customAvatar, drawRect.left, drawRect.top, canvas, paint);
            } else {
            	activity.getSettings().drawBitmap(defaultAvatar, drawRect.left, drawRect.top, canvas, paint);
            }

            // applyPlayerInfo accepts only ranks 0..4. Rank 0 draws no icon, and ranks 1..4 use
            // iconBitmaps[0..3].
            if (seat.rank > 0) {
            	activity.getSettings().drawBitmap(tableImages.iconBitmaps[seat.rank - 1], GameBitmaps.seatTextX[seatIndex], GameBitmaps.seatTextY[seatIndex], canvas, paint);
            }
            activity.getSettings().drawBitmap(tableImages.coinBitmap, GameBitmaps.seatX[seatIndex] + readyX, GameBitmaps.seatY[seatIndex] + readyY, canvas, paint);
            paint.setColor(-10496);
            activity.getSettings().drawText(Integer.toString(seat.bet), GameBitmaps.seatX[seatIndex] + betX, GameBitmaps.seatY[seatIndex] + betY, canvas, paint);
            // The bar and chip count appear only while inGame is set: it is set on S_PLAYING and
            // cleared on S_GETOUT, on S_SIT and by reset.
            if (true == seat.isInGame()) {
            	activity.getSettings().drawBitmap(tableImages.barBitmap, GameBitmaps.seatX[seatIndex] + winX, GameBitmaps.seatY[seatIndex] + winY, canvas, paint);
                paint.setColor(Color.WHITE);
                activity.getSettings().drawText(Integer.toString(seat.chips), GameBitmaps.seatX[seatIndex] + chipsX, GameBitmaps.seatY[seatIndex] + chipsY, canvas, paint);
            }
        }

    }

    public void release() {
        // Only the custom avatar is given up; the default comes from GameBitmaps and is left
        // untouched.
        if (activity != null) {
            GameActivity.recycleBitmap(customAvatar);
            customAvatar = null;
        }

    }
}
