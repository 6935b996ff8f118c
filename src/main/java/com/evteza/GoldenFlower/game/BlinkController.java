/*
 * Flashes an ImageButton2 by flipping its state between 0 and 1 every 20 calls to update(), for at
 * most 80 calls after start(). Four flips bring a run begun at state 0 back to 0. stop() only
 * clears the flag, so stopping mid-run can leave the button at 1.
 */
package com.evteza.GoldenFlower.game;

public final class BlinkController {
    private int elapsed;
    private final int duration;
    private boolean active;
    private ImageButton2 target;
    
    public BlinkController(ImageButton2 button) {
        this.duration = 80;
        this.target = button;
    }
    
    public final void start() {
        // Only a button at state 0 starts a run. Calling start() again while a run is active
        // restarts the count.
        if(this.target.getState() == 0) {
            this.elapsed = 0;
            this.active = true;
        }
    }
    
    public final void stop() {
        this.active = false;
    }
    
    // Toggles the button state every 20 ticks until the duration is over
    public final void update() {
        if(this.active == true) {
            if(this.elapsed < this.duration) {
                ++this.elapsed;
                
                if(this.elapsed % 20 == 0 && this.active) {
                    if(this.target.getState() == 0) {
                        this.target.setState(1);
                    } else if(this.target.getState() == 1) {
                        this.target.setState(0);
                    }
                }
            } else {
                this.active = false;
            }
        }
    }
}
