/*
 * Plays the deal animation. The deck image slides into view at (370, 42), cards fly one at a time
 * from it to the active seats until the deal is done, and then the deck slides away and the
 * Callback runs. start() must be called first. Each update() call advances one frame of the
 * current phase, and draw() renders what update() left in the rects, counts and matrix. Phases 1,
 * 2 and 3 are slide-in, dealing and slide-out, and phase 0 means idle.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zjh.cmge.R;

public final class CardDealAnimation {
    private Bitmap backBitmap;
    private Bitmap cardBitmap;
    /**
     * Holds the number of cards already landed at each seat index 0 to 4. draw() stacks that many
     * cards, and the next flight aims at the next free slot.
     */
    private int[] cardCount;
    private int cardWidth;
    private int cardHeight;
    private int frame;
    private int totalFrames;
    private int cardsPerRound;
    private int seatIndex;
    private boolean running;
    private boolean showCard;
    private int phase;
    private float angle;
    private Matrix matrix;
    private Rect targetRect;
    private Rect cardRect;
    private int dy;
    private Callback listener;
    private GameActivity activity;
    
    public CardDealAnimation(GameActivity activity) {
        this.backBitmap = null;
        this.cardBitmap = null;
        this.cardCount = new int[] {0, 0, 0, 0, 0};
        this.cardWidth = 72;
        this.cardHeight = 56;
        this.frame = 0;
        this.totalFrames = 0;
        this.cardsPerRound = 0;
        this.seatIndex = 0;
        this.running = false;
        this.showCard = false;
        
        // Only a live activity is stored here. start(), update() and draw() all dereference it, so
        // they rely on this branch having run.
        if(activity != null && !activity.isFinished) {
            this.activity = activity;
            this.backBitmap = activity.loadBitmap(R.drawable.game_poker);
            this.cardBitmap = activity.loadBitmap(R.drawable.game_poker3);
            this.dy = this.cardHeight;
            this.matrix = new Matrix();
            this.cardRect = new Rect();
            this.cardRect.set(0, 0, ScreenScaler.toPixelX(this.cardWidth), ScreenScaler.toPixelY(this.cardHeight));
            this.targetRect = new Rect();
            this.cardCount = new int[5];
        }
    }
    
    public final void update() {
        if(this.running == true) {
            if(this.phase == 1) {
                if(this.frame < 20) {
                    ++this.frame;
                    // dy shrinks from 56 to 0 over 20 frames, uncovering the deck. At frame 10, dy
                    // is 56 - 28 = 28, so the source starts 28 down and the target is 28 tall.
                    this.dy = this.cardHeight - this.cardHeight * this.frame / 20;
                    this.cardRect.set(0, this.dy, this.cardRect.right, this.cardRect.bottom);
                    this.targetRect.set(370, 42, this.cardWidth + 370, 42 + this.cardHeight - this.dy);
                } else {
                    this.phase = 2;
                    this.frame = 0;
                }
            } else if(this.phase == 2) {
                if(this.frame < this.totalFrames) {
                    ++this.frame;
                    // Each card takes 15 frames. Step 1 plays the deal sound, steps 1 to 14 move
                    // the card, and step 0 (frames 15, 30 and so on) lands it.
                    int step = this.frame % 15;
                    
                    if(step == 1) {
                        this.activity.getSoundManager().play(0x1);
                    }
                    
                    if(step == 0) {
                        // The card is counted at the seat it was flying to before seatIndex moves
                        // on. This way the landing and the next flight's slot both use the right
                        // seat.
                        ++this.cardCount[this.seatIndex];
                        this.seatIndex = this.activity.getGameController().getSeatManager().nextActiveSeat(this.seatIndex);
                        this.showCard = false;
                        
                        // Dealing moves to the next active seat each time, so reaching a seat that
                        // already holds three cards means every seat has its three. With four
                        // active seats this happens after 12 cards, at frame 180.
                        if(this.cardCount[this.seatIndex] >= 3) {
                            this.phase = 3;
                            this.frame = 0;
                        }
                    } else {
                        // Move the card from the deck to the seat while rotating it a quarter turn
                        float ratio = (float)step / 15.0F;
                        // Each card lands 10 units to the right of the previous one at that seat,
                        // which matches the stacks drawn in draw().
                        int newX = GameBitmaps.chipX[this.seatIndex] + this.cardCount[this.seatIndex] * 10;
                        int moveX = 370 + (int)(ratio * (float)(newX - 370));
                        int moveY = 42 + (int)(ratio * (float)(GameBitmaps.chipY[this.seatIndex] - 42));
                        this.angle = -90.0F * ratio;
                        this.matrix.reset();
                        // Read in the order the transforms apply: shift the card's center to the
                        // origin, rotate by angle, shift it back, then move it to (moveX, moveY).
                        // This turns the card about its own center. At step 7, ratio is 0.467 and
                        // the angle is -42 degrees.
                        this.matrix.setTranslate(ScreenScaler.toPixelX(this.cardWidth / 2), ScreenScaler.toPixelY(this.cardHeight / 2));
                        this.matrix.preRotate(this.angle);
                        this.matrix.preTranslate(ScreenScaler.toPixelX(-(this.cardWidth / 2)), ScreenScaler.toPixelY(-(this.cardHeight / 2)));
                        this.matrix.postTranslate(ScreenScaler.toPixelX(moveX), ScreenScaler.toPixelY(moveY));
                        this.showCard = true;
                    }
                } else {
                    this.phase = 3;
                    this.frame = 0;
                }
            } else if(this.phase == 3) {
                if(this.frame < 20) {
                    ++this.frame;
                    // Mirrors phase 1: dy grows from 0 to 56, hiding the deck again.
                    this.dy = this.cardHeight * this.frame / 20;
                    this.cardRect.set(0, this.dy, this.cardRect.right, this.cardRect.bottom);
                    this.targetRect.set(370, 42, this.cardWidth + 370, 42 + this.cardHeight - this.dy);
                } else {
                    this.phase = 0;
                    this.frame = 0;
                    this.running = false;
                    
                    if(this.listener != null) {
                        this.listener.perform();
                    }
                }
            }
        }
    }
    
    public final void start(int startSeat, Callback listener) {
        // totalFrames allows three cards per active seat at 15 frames each. For example, 5 seats
        // give 225 frames.
        this.cardsPerRound = this.activity.getGameController().getSeatManager().countActiveSeats();
        this.frame = 0;
        this.totalFrames = this.cardsPerRound * 3 * 15;
        this.seatIndex = startSeat;
        
        for(int i = 0; i < 5; ++i) {
            this.cardCount[i] = 0;
        }
        
        this.phase = 1;
        this.listener = listener;
        this.running = true;
    }
    
    public final void draw(Canvas canvas, Paint paint) {
        if(this.running == true) {
            this.activity.getSettings().drawBitmapRect(this.backBitmap, this.cardRect, this.targetRect, canvas, paint);
            
            // Dealt cards are drawn only for seats whose isPlaying() is true.
            for(int seat = 0; seat < 5; ++seat) {
                if(this.activity.getGameController().getSeatManager().getSeat(seat).isPlaying()) {
                    for(int i = 0; i < this.cardCount[seat]; ++i) {
                        this.activity.getSettings().drawBitmap(this.cardBitmap, GameBitmaps.chipX[seat] + i * 10, GameBitmaps.chipY[seat], canvas, paint);
                    }
                }
            }
            
            if(this.showCard == true) {
                // The flying card is drawn straight onto the canvas because its matrix was built
                // from toPixelX and toPixelY values, unlike the coordinates passed through
                // getSettings().
                canvas.drawBitmap(this.backBitmap, this.matrix, paint);
            }
        }
    }
}
