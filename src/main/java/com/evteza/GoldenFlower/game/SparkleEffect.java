/*
 * Plays a purse effect. Every 7 frames a new ParticleTrail of sparkles and stars appears at a
 * random spot, up to 24 trails, and the effect ends once all 24 exist and none is still active.
 * draw() layers the purse back image, the active trails and the purse front image, and counts the
 * active trails into visibleCount. update() reads that count, so draw() must run between updates
 * for the end to be detected. When the effect ends, it stops the last sound it started and sets
 * the game end panel to state 4.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zjh.cmge.R;

import java.util.Random;

public final class SparkleEffect {
    private int frame;
    private int particleCount;
    private int visibleCount;
    private int randomX;
    private int randomRow;
    private int soundId;
    private int effectX;
    private int effectY;
    private boolean running;
    Bitmap purseBack;
    Bitmap purseFront;
    /**
     * Nine sparkle frames are indexed by a trail's frame, and five star sizes by a particle's
     * bounces. Those fields must stay within 0 to 8 and 0 to 4 respectively.
     */
    Bitmap[] sparkleFrames;
    Bitmap[] starFrames;
    private int stepX;
    private int stepY;
    private int spacing;
    /**
     * Only slots 0 to particleCount - 1 are filled and read. Later slots stay null.
     */
    private ParticleTrail[] particles;
    private GameActivity activity;
    private Matrix matrix;
    
    public SparkleEffect(GameActivity activity) {
        this.effectX = 286;
        this.effectY = 237;
        this.running = false;
        this.sparkleFrames = new Bitmap[9];
        this.starFrames = new Bitmap[5];
        this.particles = new ParticleTrail[24];
        this.activity = activity;
        this.running = false;
        this.stepX = 30;
        this.stepY = 20;
        this.spacing = 33;
        this.purseBack = activity.loadBitmap(R.drawable.game_tx_purse2);
        this.purseFront = activity.loadBitmap(R.drawable.game_tx_purse1);
        
        for(int i = 0; i < 9; ++i) {
            this.sparkleFrames[i] = activity.loadBitmap(R.drawable.game_sparkle01 + i);
        }
        
        this.matrix = new Matrix();
        this.starFrames[0] = activity.loadBitmap(R.drawable.game_star);
        int starWidth = ScreenScaler.toPixelX(15);
        int starHeight = ScreenScaler.toPixelY(15);
        
        // Pre-scaled, ever smaller copies of the star
        for(int i1 = 1; i1 < 5; ++i1) {
            // Copies 1 to 4 are scaled to 0.8, 0.6, 0.4 and 0.2, taken from the top-left 15 by 15
            // region of the full star, converted to pixels.
            float scale = (float)(5 - i1) / 5.0F;
            this.matrix.reset();
            this.matrix.setScale(scale, scale);
            this.starFrames[i1] = Bitmap.createBitmap(this.starFrames[0], 0, 0, starWidth, starHeight, this.matrix, true);
        }
    }
    
    public final void start() {
        // Calling start() while the effect is running does nothing.
        if(this.running != true) {
            this.particleCount = 0;
            this.frame = 0;
            this.randomX = 0;
            this.randomRow = 0;
            this.running = true;
        }
    }
    
    public final void draw(Canvas canvas, Paint paint) {
        if(this.running == true) {
            // visibleCount is recounted on every draw, and update() reads it to detect the end.
            this.visibleCount = 0;
            this.activity.getSettings().drawBitmap(this.purseBack, this.effectX, this.effectY, canvas, paint);
            
            for(int i = 0; i < this.particleCount; ++i) {
                if(this.particles[i].active == true) {
                    ++this.visibleCount;
                    this.activity.getSettings().drawBitmap(this.sparkleFrames[this.particles[i].frame], this.particles[i].posX, this.particles[i].posY, canvas, paint);
                    
                    for(int k = 0; k < this.particles[i].particleCount; ++k) {
                        if(this.particles[i].particles[k].alive == true) {
                            this.activity.getSettings().drawBitmap(this.starFrames[this.particles[i].particles[k].bounces], this.particles[i].particles[k].posX, this.particles[i].particles[k].posY, canvas, paint);
                        }
                    }
                }
            }
            
            this.activity.getSettings().drawBitmap(this.purseFront, this.effectX, this.effectY, canvas, paint);
        }
    }
    
    public final void stop() {
        if(this.running == true) {
            this.running = false;
            // Only the id from the most recent play() call is kept, so only that sound is stopped.
            this.activity.getSoundManager().stop(this.soundId);
        }
    }
    
    public final void update() {
        if(this.running == true) {
            if(this.particleCount < 24) {
                int mod50 = this.frame % 50;
                
                // Sound 13 starts at frames 0, 50, 100 and 150, while trails are still spawning.
                if(mod50 == 0) {
                    this.soundId = this.activity.getSoundManager().play(0xd);
                }
                
                int mod7 = this.frame % 7;
                
                if(mod7 == 0) {
                    // Trails start at x = 250 plus 0 to 9 steps of 30 (250 to 520), with y
                    // alternating between 360 and 380. The first trail appears at (250, 360)
                    // because the random values are picked after each spawn.
                    this.particles[this.particleCount++] = new ParticleTrail(250 + this.randomX * this.stepX, 360 + this.randomRow * this.stepY, this.spacing);
                    this.randomX = new Random().nextInt(10);
                    this.randomRow = (this.randomRow + 1) % 2;
                }
            } else if(this.visibleCount == 0) {
                this.stop();
                // The return skips the frame advance and the trail updates once the effect has
                // stopped.
                this.activity.getGameController().getGameEndPanel().setState(4);
                return;
            }
            
            ++this.frame;
            
            for(int i = 0; i < this.particleCount; ++i) {
                this.particles[i].update();
            }
        }
    }
}
