/*
 * Plays the head-to-head showdown between two seats in four stages, one frame per update() call.
 * Stage 1 eases three chips from each seat to the VS panel over 49 frames. Stage 2 shows both
 * players with a flashing icon for 100 frames. Stage 3 plays the losing badge over the loser for
 * 32 frames, and stage 4 eases the chips back. start() hides both seats, and the end of stage 4
 * unhides them and sets the play board to GameState.STATE_WATING. draw() renders whichever stage
 * update() has reached.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zjh.cmge.R;

public final class VsAnimation {
    private int stage;
    private int stageFrame;
    
    /**
     * Seat indexes of the two sides: entry 0 is the fromSeat passed to start() and entry 1 is the
     * toSeat.
     */
    private int[] players;
    private boolean playing;
    
    /**
     * Index into players of the winning side. 1 - winnerSide is the loser.
     */
    private int winnerSide;
    
    private int startX1;
    private int startY1;
    
    private int startX2;
    private int startY2;
    
    private Bitmap vsBackground;
    private Bitmap vsBadge;
    private Bitmap chipBitmap;
    
    private int bgX;
    private int bgY;
    private int vsX;
    private int vsY;
    
    private Bitmap[] flashFrames;
    
    private int iconX;
    private int iconY;
    
    /**
     * Left and right x positions of the badge, chosen by side.
     */
    private int[] badgeX;
    private int badgeY;
    private Bitmap[] badgeFrames;
    
    private int nameX1;
    private int nameY1;
    
    private int nameX2;
    private int nameY2;
    
    private int avatar1X;
    private int avatar1Y;
    /**
     * Only the top-left corner of these 62 by 62 rects is used, as the avatar position.
     */
    private Rect avatar1Rect;
    
    private int avatar2X;
    private int avatar2Y;
    private Rect avatar2Rect;
    
    /**
     * Chip row positions on the panel. curX and curY hold the moving rows during stages 1 and 4.
     */
    private int chip1X;
    private int chip1Y;
    private int curX1;
    private int curY1;
    
    private int chip2X;
    private int chip2Y;
    private int curX2;
    private int curY2;
    
    /**
     * Holds 1 - (1 - i/50)^2 for i from 1 to 49. The first entry is about 0.04 and the last about
     * 0.9996.
     */
    private float[] easeTable;
    private GameActivity activity;
    
    public VsAnimation(GameActivity activity) {
        this.playing = false;
        this.players = new int[2];
        this.bgX = 211;
        this.bgY = 100;
        this.vsX = 360;
        this.vsY = 160;
        this.iconX = 300;
        this.iconY = 230;
        this.badgeX = new int[] {200, 410};
        this.badgeY = 175;
        this.nameX1 = 260;
        this.nameY1 = 135;
        this.nameX2 = 470;
        this.nameY2 = 135;
        this.avatar1X = 260;
        this.avatar1Y = 145;
        this.avatar2X = 470;
        this.avatar2Y = 145;
        this.chip1X = 250;
        this.chip1Y = 223;
        this.chip2X = 460;
        this.chip2Y = 223;
        
        this.activity = activity;
        this.playing = false;
        
        // The same pokerNormal bitmap is drawn for every chip in every stage.
        this.chipBitmap = activity.getGameController().getSeatManager().getBitmaps().pokerNormal;
        
        this.vsBackground = activity.loadBitmap(R.drawable.game_vsbg);
        this.vsBadge = activity.loadBitmap(R.drawable.game_vs);
        
        this.easeTable = new float[49];
        
        // Ease-out curve for the chip movement
        for(int i = 1; i < 50; ++i) {
            this.easeTable[i - 1] = 1.0F - (1.0F - (float)i / 50.0F) * (1.0F - (float)i / 50.0F);
        }
        
        this.avatar1Rect = new Rect();
        this.avatar1Rect.set(this.avatar1X, this.avatar1Y, this.avatar1X + 62, this.avatar1Y + 62);
        this.avatar2Rect = new Rect();
        this.avatar2Rect.set(this.avatar2X, this.avatar2Y, this.avatar2X + 62, this.avatar2Y + 62);
        this.flashFrames = new Bitmap[5];
        
        for(int i1 = 0; i1 < 5; ++i1) {
            this.flashFrames[i1] = activity.loadBitmap(R.drawable.game_flash_1 + i1);
        }
        
        this.badgeFrames = new Bitmap[8];
        
        for(int i2 = 0; i2 < 8; ++i2) {
            this.badgeFrames[i2] = activity.loadBitmap(R.drawable.lose_01 + i2);
        }
        
        this.curX1 = this.chip1X;
        this.curY1 = this.chip1Y;
        this.curX2 = this.chip2X;
        this.curY2 = this.chip2Y;
    }
    
    private void drawPlayers(Canvas canvas, Paint paint) {
        activity.getSettings().drawBitmap(vsBackground, bgX, bgY, canvas, paint);
        activity.getSettings().drawBitmap(vsBadge, vsX, vsY, canvas, paint);
        
        paint.setTextSize(ScreenScaler.scaleByWidth(20));
        // The text size, typeface and color stay set on the shared Paint after this call.
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setColor(0xffffffff);
        activity.getSettings().drawText(activity.getGameController().getSeatManager().getSeat(players[0]).getNickname(), nameX1, nameY1, canvas, paint);
        activity.getSettings().drawText(activity.getGameController().getSeatManager().getSeat(players[1]).getNickname(), nameX2, nameY2, canvas, paint);
        
        activity.getSettings().drawBitmap(activity.getGameController().getSeatManager().getSeat(players[0]).getAvatarPanel().getAvatar(), avatar1Rect.left, avatar1Rect.top, canvas, paint);
        activity.getSettings().drawBitmap(activity.getGameController().getSeatManager().getSeat(players[1]).getAvatarPanel().getAvatar(), avatar2Rect.left, avatar2Rect.top, canvas, paint);
        
        // Each side shows three chips 15 units apart at its fixed panel spot, the spot that stage
        // 1 eased toward.
        for(int i = 0; i < 3; ++i) {
            activity.getSettings().drawBitmap(chipBitmap, chip1X + i * 15, chip1Y, canvas, paint);
            activity.getSettings().drawBitmap(chipBitmap, chip2X + i * 15, chip2Y, canvas, paint);
        }
    }
    
    public final void update() {
        if(playing == true) {
            switch(stage) {
                case 1:
                    if(stageFrame < 49) {
                        ++stageFrame;
                        // stageFrame values 1 to 49 read entries 0 to 48. Because the last entry
                        // is below 1, a 200-unit move stops at 199, and stage 2 then draws the
                        // chips at their exact spot.
                        curX1 = startX1 + (int)(easeTable[stageFrame - 1] * (chip1X - startX1));
                        curY1 = startY1 + (int)(easeTable[stageFrame - 1] * (chip1Y - startY1));
                        curX2 = startX2 + (int)(easeTable[stageFrame - 1] * (chip2X - startX2));
                        curY2 = startY2 + (int)(easeTable[stageFrame - 1] * (chip2Y - startY2));
                    } else {
                        stage = 2;
                        // Stages 2 to 4 begin at frame 1. As a result, stage 3 reads badge images
                        // 0 to 7, and stage 4's first step uses easeTable[1].
                        stageFrame = 1;
                        activity.getSoundManager().play(6);
                    }
                    break;
                    
                case 2:
                    if(stageFrame < 100) {
                        ++stageFrame;
                    } else {
                        stage = 3;
                        stageFrame = 1;
                        activity.getSoundManager().play(7);
                    }
                    break;
                    
                case 3:
                    if(stageFrame < 32) {
                        ++stageFrame;
                    } else {
                        stage = 4;
                        stageFrame = 1;
                        
                        // Sound 9 plays when seat 0 is the winner and sound 8 when seat 0 is the
                        // loser. A showdown between two other seats plays neither.
                        if(players[winnerSide] == 0) {
                            activity.getSoundManager().play(9);
                        } else if(players[1 - winnerSide] == 0) {
                            activity.getSoundManager().play(8);
                        }
                    }
                    break;
                    
                case 4:
                    if(stageFrame < 49) {
                        ++stageFrame;
                        // Stage 4 runs stage 1 in reverse, easing from the panel spot back toward
                        // each seat's start point.
                        curX1 = chip1X + (int)(easeTable[stageFrame - 1] * (startX1 - chip1X));
                        curY1 = chip1Y + (int)(easeTable[stageFrame - 1] * (startY1 - chip1Y));
                        curX2 = chip2X + (int)(easeTable[stageFrame - 1] * (startX2 - chip2X));
                        curY2 = chip2Y + (int)(easeTable[stageFrame - 1] * (startY2 - chip2Y));
                    } else {
                        stage = 0;
                        stageFrame = 0;
                        playing = false;
                        // This is the only place where the seats hidden in start() are shown
                        // again, once the return trip is done.
                        activity.getGameController().getSeatManager().getSeat(players[0]).hidden = false;
                        activity.getGameController().getSeatManager().getSeat(players[1]).hidden = false;
                        activity.getGameController().getPlayBoard().setState(GameState.STATE_WATING);
                    }
                    break;
            }
        }
    }
    
    public final void start(int fromSeat, int toSeat, int winner) {
        players[0] = fromSeat;
        players[1] = toSeat;
        
        // A winner value of 1 makes fromSeat the winner. Any other value makes toSeat the winner.
        if(winner == 1) {
            winnerSide = 0;
        } else {
            winnerSide = 1;
        }
        
        // Chips start and end at each seat's chip spot from GameBitmaps.
        startX1 = GameBitmaps.chipX[fromSeat];
        startY1 = GameBitmaps.chipY[fromSeat];
        startX2 = GameBitmaps.chipX[toSeat];
        startY2 = GameBitmaps.chipY[toSeat];
        curX1 = startX1;
        curY1 = startY1;
        curX2 = startX2;
        curY2 = startY2;
        
        activity.getGameController().getSeatManager().getSeat(players[0]).hidden = true;
        activity.getGameController().getSeatManager().getSeat(players[1]).hidden = true;
        
        stage = 1;
        stageFrame = 0;
        playing = true;
        activity.getSoundManager().play(4);
    }
    
    public final void draw(Canvas canvas, Paint paint) {
        if(this.playing == true) {
            switch(this.stage) {
                case 1:
                    int i = 0;
                    
                    while(true) {
                        if(i >= 3) {
                            break;
                        }
                        
                        this.activity.getSettings().drawBitmap(this.chipBitmap, this.curX1 + i * 15, this.curY1, canvas, paint);
                        this.activity.getSettings().drawBitmap(this.chipBitmap, this.curX2 + i * 15, this.curY2, canvas, paint);
                        ++i;
                    }
                    break;
                    
                case 2:
                    this.drawPlayers(canvas, paint);
                    // The flash image advances every 3 frames and cycles through 5 images. For
                    // example, frame 7 shows image 2 and frame 16 shows image 0.
                    this.activity.getSettings().drawBitmap(this.flashFrames[this.stageFrame / 3 % 5], this.iconX, this.iconY, canvas, paint);
                    break;
                    
                case 3:
                    this.drawPlayers(canvas, paint);
                    // (stageFrame - 1) / 4 maps frames 1 to 32 onto the eight badge images, so
                    // frame 32 shows image 7. The 32-frame limit in update() keeps this index in
                    // range.
                    this.activity.getSettings().drawBitmap(this.badgeFrames[(this.stageFrame - 1) / 4], badgeX[1 - this.winnerSide], badgeY, canvas, paint);
                    break;
                    
                case 4:
                    for(int i2 = 0; i2 < 3; ++i2) {
                        this.activity.getSettings().drawBitmap(this.chipBitmap, this.curX1 + i2 * 15, this.curY1, canvas, paint);
                        this.activity.getSettings().drawBitmap(this.chipBitmap, this.curX2 + i2 * 15, this.curY2, canvas, paint);
                    }
                    break;
            }
        }
    }
}
