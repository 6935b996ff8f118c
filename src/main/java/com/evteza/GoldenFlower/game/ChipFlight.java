/*
 * Moves a group of ChipView chips from a seat's spot to random points supplied by the operation
 * bar, then hands them over to the bar. Index 5 is a sixth spot at (373, 42). start() creates the
 * chips at the spot and records each chip's offset to its own bar point. Each update() eases the
 * chips along over 14 frames, and the next call gives them to the bar with addChip and clears the
 * list.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public final class ChipFlight {
    private int frame;
    
    private int seatIndex;
    private ArrayList chips;
    /**
     * Holds each chip's offset from the spot to its destination. There are five slots, so
     * chipCount must not exceed 5.
     */
    private float[] startOffsetX;
    private float[]startOffsetY;
    
    /**
     * Spot coordinates for seat indexes 0 to 4, plus a sixth point at index 5.
     */
    public static final int[] targetX;
    public static final int[] targetY;
    
    public boolean active;
    
    private int chipCount;
    
    private int chipMultiplier;
    /**
     * Holds the ease-out fractions for frames 1 to 14, computed as 1 - (1 - i/15)^2. Frame 1
     * covers 0.129 of the way and frame 14 covers 0.996.
     */
    private float[] easeTable;
    private GameActivity activity;
    
    static {
        targetX = new int[] {390, 95, 115, 650, 665, 373};
        targetY = new int[] {375, 315, 145, 145, 315, 42};
    }
    
    public ChipFlight(GameActivity activity, int seatIndex) {
        this.startOffsetX = new float[5];
        this.startOffsetY = new float[5];
        this.active = false;
        this.chips = new ArrayList();
        
        this.activity = activity;
        this.seatIndex = seatIndex;
        this.active = false;
        this.easeTable = new float[14];
        
        // Ease-out curve over the flight frames
        for(int i = 1; i < 15; ++i) {
            this.easeTable[i - 1] = 1.0F - (1.0F - (float)i / 15.0F) * (1.0F - (float)i / 15.0F);
        }
    }
    
    public final void stop() {
        this.active = false;
        // stop() drops the chips without handing them to the bar.
        this.chips.clear();
    }
    
    public final void start(int chipValue, int multiplier) {
        this.frame = 0;
        this.chips.clear();
        this.chipMultiplier = multiplier;
        
        // Index 5 always uses five chips. A seat uses one chip, or two if its cards are revealed,
        // multiplied by the multiplier.
        if(this.seatIndex == 5) {
            this.chipCount = 5;
        } else {
            if(this.activity.getGameController().getSeatManager().getSeat(this.seatIndex).isCardsRevealed()) {
                this.chipCount = 2;
            } else {
                this.chipCount = 1;
            }
            
            this.chipCount = this.chipMultiplier * this.chipCount;
        }
        
        // This is integer division. A value of 100 split over 3 chips gives 33 each, and the
        // remaining 1 is not represented.
        int singleValue = chipValue / this.chipCount;
        
        for(int i = 0; i < this.chipCount; ++i) {
            ChipView chip = new ChipView(this.activity, singleValue, ChipFlight.targetX[this.seatIndex], ChipFlight.targetY[this.seatIndex]);
            this.chips.add(chip);
        }
        
        for(int i1 = 0; i1 < this.chipCount; ++i1) {
            // Picking a new random target before each read gives every chip its own destination.
            this.activity.getGameController().getOperationBar().randomizeTarget();
            this.startOffsetX[i1] = this.activity.getGameController().getOperationBar().getTargetX() - ChipFlight.targetX[this.seatIndex];
            this.startOffsetY[i1] = this.activity.getGameController().getOperationBar().getTargetY() - ChipFlight.targetY[this.seatIndex];
        }
        
        this.activity.getSoundManager().play(2);
        this.active = true;
    }
    
    public final void draw(Canvas canvas, Paint paint) {
        if(this.active == true) {
            for(int i = 0; i < this.chips.size(); ++i) {
                ((ChipView)this.chips.get(i)).draw(canvas, paint);
            }
        }
    }
    
    public final void update() {
        if(this.active == true) {
            if(this.frame < 14) {
                ++this.frame;
                
                for(int i = 0; i < this.chips.size(); ++i) {
                    // The offset is scaled by the eased fraction, so chips start near the spot and
                    // finish just short of their destination. For example, an offset of 200 ends
                    // at 199.
                    int dx = ChipFlight.targetX[this.seatIndex] + (int)(this.easeTable[this.frame - 1] * this.startOffsetX[i]);
                    int dy = ChipFlight.targetY[this.seatIndex] + (int)(this.easeTable[this.frame - 1] * this.startOffsetY[i]);
                    ((ChipView)this.chips.get(i)).setPosition(dx, dy);
                }
            } else {
                // The call after frame 14 ends the flight. The chips pass to the bar at their last
                // eased positions, and the list is cleared so this group is not drawn here again.
                this.active = false;
        
                for(int i = 0; i < this.chips.size(); ++i) {
                    this.activity.getGameController().getOperationBar().addChip((ChipView)this.chips.get(i));
                }
                
                this.chips.clear();
            }
        }
    }
}
