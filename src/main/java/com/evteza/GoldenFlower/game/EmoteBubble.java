/*
 * Shows a seat's action bubble that rises and fades over 50 frames. show(type) picks a bitmap from
 * resources.actionsToSend by type and whether the seat is mirrored, and picks a sound by type,
 * seat role and sometimes the current round. update() counts frames until 50, then deactivates.
 * draw() lifts the bitmap one design unit per frame and lowers its alpha in step.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class EmoteBubble {
    private GameBitmaps resources;
    private GameActivity activity;
    private PlayerSeat seatInfo;
    private Bitmap emoteBitmap = null;
    private boolean active = false;
    private int frame;

    public EmoteBubble(GameActivity activity, GameBitmaps resources,
                       PlayerSeat seatInfo) {
        this.activity = activity;
        this.seatInfo = seatInfo;
        this.resources = resources;
    }

    public final void update() {
        if (!active) {
            return;
        }
        if (frame < 50) {
            frame++;
        } else {
            active = false;
        }
    }

    public final void show(byte type) {
        active = true;
        frame = 0;
        // The bitmap is cleared first, so type 8 or any unlisted type draws nothing. Type 8 still
        // plays a sound.
        emoteBitmap = null;
        int soundId = 0;
        switch (type) {
            case 0:
                // Mirrored seats take the lower index of each bitmap pair and others take the next
                // one.
                if (seatInfo.mirrored) {
                    emoteBitmap = resources.actionsToSend[6];
                } else {
                    emoteBitmap = resources.actionsToSend[7];
                }
                if (seatInfo.getRole() == 1) {
                    soundId = 31;
                } else {
                    soundId = 21;
                }
                break;
            case 1:
                if (seatInfo.mirrored) {
                    emoteBitmap = resources.actionsToSend[0];
                } else {
                    emoteBitmap = resources.actionsToSend[1];
                }
                int mode = activity.getGameController().getMoneyBoard().getCurrentRound();
                // Round 1 maps to offset 0, round 2 to 1 and any other value to 2. The role offset
                // is added afterwards; for example, round 2 with role 1 gives 33.
                switch (mode) {
                    case 1:
                        soundId = 0;
                        break;
                    case 2:
                        soundId = 1;
                        break;
                    default:
                        soundId = 2;
                        break;
                }
                if (seatInfo.getRole() == 1) {
                    soundId += 32;
                } else {
                    soundId += 22;
                }
                break;
            case 2:
                if (seatInfo.mirrored) {
                    emoteBitmap = resources.actionsToSend[2];
                } else {
                    emoteBitmap = resources.actionsToSend[3];
                }
                if (seatInfo.getRole() == 1) {
                    soundId = 35;
                } else {
                    soundId = 25;
                }
                break;
            case 4:
                if (seatInfo.mirrored) {
                    emoteBitmap = resources.actionsToSend[4];
                } else {
                    emoteBitmap = resources.actionsToSend[5];
                }
                if (seatInfo.getRole() == 1) {
                    soundId = 36;
                } else {
                    soundId = 26;
                }
                break;
            case 8:
                if (seatInfo.getRole() == 1) {
                    soundId = 30;
                } else {
                    soundId = 20;
                }
                break;
        }
        // A soundId of 0 means no sound; only unlisted types leave it at 0.
        if (soundId != 0) {
            activity.getSoundManager().play(soundId);
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (!active || emoteBitmap == null) {
            return;
        }
        // Alpha drops from 255 at frame 0 to 0 at frame 50 while y rises by frame. For example,
        // frame 25 gives alpha 127, 25 units above the seat's y.
        paint.setAlpha((50 - frame) * 255 / 50);
        activity.getSettings().drawBitmap(emoteBitmap,
                GameBitmaps.chipX[seatInfo.seatIndex],
                GameBitmaps.seatY[seatInfo.seatIndex] - frame, canvas, paint);
        // The shared paint is restored to opaque.
        paint.setAlpha(255);
    }

    /**
     * Stops drawing immediately; frame is left as is because show() resets it.
     */
    public final void hide() {
        active = false;
    }
}
