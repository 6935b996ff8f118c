/*
 * Zooms the lottery banner in while moving it from (-107, 169) to (124, 44), or runs the reverse
 * when forward is false, over six update() calls. start() loads the bitmap and sets the first
 * frame. Each update() steps the position and rebuilds the matrix. The call after the sixth step
 * stops the animation and notifies the OnAnimationEndListener.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

public final class LotteryBannerAnimation {
    private Bitmap bitmap;
    
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    
    private int curX;
    private int curY;
    
    private boolean running;
    private int frame;
    private boolean forward;
    
    private Matrix matrix;
    
    private final int totalFrames = 6;
    private float stepX;
    private float stepY;
    /**
     * These values are added to the position scaled by (1 - scale), so the shrunken banner is
     * offset toward this point. At scale 0, the anchor sits 275 units right of and 196 units below
     * the current position.
     */
    private int travelX;
    private int travelY;
    private OnAnimationEndListener listener;
    
    private GameActivity activity;
    
    public LotteryBannerAnimation(GameActivity activity) {
        this.activity = activity;
        this.matrix = new Matrix();
        this.running = false;
    }
    
    // Scales the banner up (forward) or down while moving it
    private void applyMatrix() {
        this.matrix.reset();
        float scale;
        
        if(this.forward) {
            // Forward scale runs 0, 1/6, and so on up to 1. Backward scale runs from 1 down to 0.
            scale = (float)this.frame / (float)totalFrames;
        } else {
            scale = (float)(totalFrames - this.frame) / (float)totalFrames;
        }
        
        this.matrix.setScale(scale, scale);
        // On forward frame 0, the zero-size banner sits at (-107 + 275, 169 + 196) = (168, 365).
        int new_x = (int)((float)this.curX + (1.0F - scale) * (float)this.travelX);
        int new_y = (int)((float)this.curY + (1.0F - scale) * (float)this.travelY);
        this.matrix.postTranslate(ScreenScaler.toPixelX(new_x), ScreenScaler.toPixelY(new_y));
    }
    
    public final void draw(Canvas canvas, Paint paint) {
        if(this.running == true) {
            canvas.drawBitmap(this.bitmap, this.matrix, paint);
        }
    }
    
    public final void start(boolean forward, OnAnimationEndListener listener) {
        this.bitmap = this.activity.loadBitmap(R.drawable.lottery_bg);
        this.startX = -107;
        this.startY = 169;
        this.endX = 124;
        this.endY = 44;
        this.travelX = 275;
        this.travelY = 196;
        
        if(forward) {
            this.stepX = (float)(this.endX - this.startX) / 6.0F;
            this.stepY = (float)(this.endY - this.startY) / 6.0F;
            this.curX = this.startX;
            this.curY = this.startY;
        } else {
            this.stepX = (float)(this.startX - this.endX) / 6.0F;
            this.stepY = (float)(this.startY - this.endY) / 6.0F;
            this.curX = this.endX;
            this.curY = this.endY;
        }
        
        this.frame = 0;
        this.forward = forward;
        this.listener = listener;
        this.applyMatrix();
        this.running = true;
    }
    
    public final boolean isRunning() {
        return this.running;
    }
    
    public final void update() {
        if(this.running == true) {
            if(this.frame < totalFrames) {
                ++this.frame;
                // Each step is truncated, which loses the fraction. Forward x goes -107, -68, -29,
                // 9, 47, 85, 123 and y ends at 43, so the banner stops one unit short of (124,
                // 44).
                this.curX = (int)((float)this.curX + this.stepX);
                this.curY = (int)((float)this.curY + this.stepY);
                this.applyMatrix();
            } else {
                // running is cleared before the listener runs, so isRunning() already reports
                // false inside it and the listener can call start() again.
                this.running = false;
                this.frame = 0;
                
                if(this.listener != null) {
                    this.listener.onAnimationEnd();
                }
            }
        }
    }
}
