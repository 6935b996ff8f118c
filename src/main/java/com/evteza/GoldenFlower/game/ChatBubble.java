/*
 * Shows one seat's chat, either as text in a seat-specific bubble or as an emote image, advancing
 * one frame per update() call and rendered by draw(). Text (state 1) stays for 120 frames and then
 * fades over 20. An emote (state 2) rises for 15 frames, drops back for 15, rests for 60 and fades
 * over 20. Each show call that takes effect sets state, phase and content and resets the frame
 * counter, so the new message replaces whatever is on screen. For seat 0, the public chatReady
 * flag also throttles sending: showPresetChat() clears it and a countdown in update() restores it.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zjh.cmge.R;

public final class ChatBubble {
    private GameActivity activity;
    
    /**
     * State 1 is text and state 2 is an emote. phase is the step within that state's sequence.
     */
    private int state;
    private int phase;
    private int frameCounter;
    
    private int seatIndex;
    private String text;
    private String overflowText;
    private int textX;
    private int textY;
    private boolean highlighted;
    
    /**
     * Counts down the seat 0 chat throttle. It does not control hiding the bubble.
     */
    private int hideDelay;
    
    private int bubbleWidth;
    private int bubbleHeight;
    
    private int charWidth;
    private int lineHeight;
    
    public boolean chatReady;
    private boolean active;
    
    private Bitmap seatBitmap;
    private Bitmap emoteBitmap;
    private Rect bounds;
    
    /**
     * Bubble positions for seat indexes 0 to 4. emoteX and emoteY place emote images for the same
     * seats.
     */
    private static final int[] seatX;
    private static final int[] seatY;
    private static final int[] emoteX;
    private static final int[] emoteY;
    
    static {
        seatX = new int[] {302, 106, 125, 475, 495};
        seatY = new int[] {264, 235, 62, 62, 235};
        emoteX = new int[] {360, 115, 135, 580, 600};
        emoteY = new int[] {260, 260, 110, 110, 260};
    }
    
    public ChatBubble(GameActivity activity, GameBitmaps bitmaps, int seatIndex) {
        this.chatReady = true;
        this.hideDelay = 0;
        this.active = false;
        this.seatBitmap = null;
        this.emoteBitmap = null;
        this.bounds = null;
        
        this.activity = activity;
        this.seatIndex = seatIndex;
        
        // Seats 0 to 2 share the first bubble background, and seats 3 and 4 share the second.
        if(seatIndex <= 2) {
            this.seatBitmap = bitmaps.chatBackgrounds[0];
        } else {
            this.seatBitmap = bitmaps.chatBackgrounds[1];
        }
        
        this.bubbleWidth = 200;
        this.bubbleHeight = 80;
        
        // The text area is the 200 by 80 bubble inset by 18 on each side, giving 164 by 44. For
        // seat 0 it runs from (320, 282) to (484, 326).
        this.bounds = new Rect(ChatBubble.seatX[this.seatIndex] + 18, ChatBubble.seatY[this.seatIndex] + 18, ChatBubble.seatX[this.seatIndex] + this.bubbleWidth - 18, ChatBubble.seatY[this.seatIndex] + this.bubbleHeight - 18);
        
        // One sample character is measured at size 18. Its width and height become the fixed
        // per-character width and line height that layoutText() uses.
        activity.getGameController().roundData.measure(18, "\u5c0f");
        this.charWidth = activity.getGameController().roundData.getWidth();
        this.lineHeight = activity.getGameController().roundData.getHeight();
        this.active = false;
    }
    
    // Centers short text; longer text is split into two lines
    private void layoutText() {
        // maxChars assumes every character has the measured width. For example, an 18-wide sample
        // gives 164 / 18 = 9.
        int maxChars = this.bounds.width() / this.charWidth;
        this.textX = this.bounds.left;
        
        if(this.text.length() < maxChars) {
            this.overflowText = null;
            // With 18-wide characters, a 5-character text in seat 0's area starts at 320 + (164 -
            // 90) / 2 = 357. textY is the baseline that centers one line vertically.
            this.textX = this.bounds.left + (this.bounds.width() - this.text.length() * this.charWidth) / 2;
            this.textY = this.bounds.bottom - (this.bounds.height() - this.lineHeight) / 2;
        } else {
            // The text is split only once, so the second line gets all the remaining characters
            // however many there are. A text of exactly maxChars characters takes this branch and
            // gets an empty second line.
            this.overflowText = this.text.substring(maxChars);
            // text is cut in place, so afterwards the stored text holds only the first line.
            this.text = this.text.substring(0, maxChars);
            this.textY = this.bounds.top + this.lineHeight;
        }
    }
    
    public final void showTooFastMessage() {
        this.state = 1;
        this.phase = 1;
        this.text = this.activity.getResources().getString(R.string.game_chat_too_fast);
        layoutText();
        this.frameCounter = 0;
        this.active = true;
    }
    
    public final void showPresetChat(int chatIndex) {
        boolean ready = false;
        
        if(chatIndex <= 13) {
            this.highlighted = false;
            this.state = 1;
            this.phase = 1;
            
            // Indexes 0 to 6 and 7 to 13 read from two separate runs of consecutive string
            // resources, each offset from its own first id.
            if(chatIndex <= 6) {
                this.text = this.activity.getResources().getString(R.string.game_chat_m1 + chatIndex + 0);
            } else {
                this.text = this.activity.getResources().getString(2131165281 + chatIndex - 7);
            }
            
            layoutText();
            ready = true;
            
        } else if(chatIndex <= 29) {
            this.state = 2;
            this.phase = 1;
            // Indexes 14 to 29 map to 16 consecutive emote drawables starting at face1.
            this.emoteBitmap = this.activity.loadBitmap(R.drawable.face1 + chatIndex - 14);
            ready = true;
        }
        
        // An index above 29 shows and plays nothing, but the seat 0 throttle below still applies.
        if(ready == true) {
            // The sound id follows the chat index. For example, chat 15 plays sound 55.
            this.activity.getSoundManager().play(40 + chatIndex);
            this.frameCounter = 0;
            this.active = true;
        }
        
        // Seat 0 stays blocked until the delay has run out in update()
        if(seatIndex == 0) {
            // chatReady is cleared only for seat 0. update() counts the 3000 down by 20 per tick, so
            // it returns to true after about 150 ticks.
            this.chatReady = false;
            this.hideDelay = 3000;
        }
    }
    
    public final void draw(Canvas canvas, Paint paint) {
        if(this.active == true) {
            switch(this.state) {
                case 1:
                    paint.setTextSize(ScreenScaler.scaleByWidth(18));
                    
                    if(this.highlighted == true) {
                        // setColor also sets alpha, so the fade below has to come after it.
                        paint.setColor(0xfffff000);
                    } else {
                        paint.setColor(0xffffffff);
                    }
                    
                    switch(this.phase) {
                        case 2:
                            // During the fade, alpha drops from 255 to 0. For example, it is 127
                            // at frame 10.
                            paint.setAlpha((20 - this.frameCounter) * 255 / 20);
                            break;
                    }
                    
                    this.activity.getSettings().drawBitmap(this.seatBitmap, ChatBubble.seatX[this.seatIndex], ChatBubble.seatY[this.seatIndex], canvas, paint);
                    this.activity.getSettings().drawText(this.text, this.textX, this.textY, canvas, paint);
                    
                    if(this.overflowText != null) {
                        // The second line's baseline is the bottom edge of the text area.
                        this.activity.getSettings().drawText(this.overflowText, this.textX, this.bounds.bottom, canvas, paint);
                    }
                    
                    // The Paint is shared, so alpha is reset to 255 for later drawing.
                    paint.setAlpha(0xff);
                    break;
                    
                case 2:
                    int deltaY = 0;
                    
                    switch(this.phase) {
                        case 1:
                            // The emote rises up to 20 units during phase 1 and sinks back during
                            // phase 2. At frame 6 of phase 1 it is 8 units up.
                            deltaY = this.frameCounter * 20 / 15;
                            break;
                            
                        case 2:
                            deltaY = (15 - this.frameCounter) * 20 / 15;
                            break;
                            
                        case 3:
                            deltaY = 0;
                            break;
                            
                        case 4:
                            // deltaY stays 0 while the emote fades.
                            paint.setAlpha((20 - this.frameCounter) * 255 / 20);
                            break;
                    }
                    
                    this.activity.getSettings().drawBitmap(this.emoteBitmap, ChatBubble.emoteX[this.seatIndex], ChatBubble.emoteY[this.seatIndex] - deltaY, canvas, paint);
                    paint.setAlpha(0xff);
                    break;
            }
        }
    }
    
    public final void showText(String text) {
        // A null text is ignored and leaves the current bubble as it is.
        if(text != null) {
            this.text = text;
            layoutText();
            // Text shown through here is drawn yellow. showPresetChat() clears the flag again,
            // while showTooFastMessage() keeps whatever value it finds.
            this.highlighted = true;
            this.state = 1;
            this.phase = 1;
            this.frameCounter = 0;
            this.active = true;
        }
    }
    
    public final void update() {
        // The countdown runs before the active check, so the throttle expires even after the
        // bubble has disappeared.
        if(this.chatReady == false && this.seatIndex == 0) {
            if(this.hideDelay > 20) {
                this.hideDelay -= 20;
            } else {
                this.chatReady = true;
            }
        }
        
        if(this.active == true) {
            switch(this.state) {
                case 1:
                    switch(this.phase) {
                        case 1:
                            // The text holds while the counter climbs to 120. The call that finds
                            // 120 switches to the fade, so phase 1 spans 121 calls.
                            if(this.frameCounter < 120) {
                                ++this.frameCounter;
                            } else {
                                this.frameCounter = 0;
                                this.phase = 2;
                            }
                            break;
                            
                        case 2:
                            if(this.frameCounter < 20) {
                                ++this.frameCounter;
                            } else {
                                this.frameCounter = 0;
                                this.active = false;
                            }
                            break;
                    }
                    break;
                    
                case 2:
                    switch(this.phase) {
                        case 1:
                            if(this.frameCounter < 15) {
                                ++this.frameCounter;
                            } else {
                                this.frameCounter = 0;
                                this.phase = 2;
                            }
                            break;
                            
                        case 2:
                            if(this.frameCounter < 15) {
                                ++this.frameCounter;
                            } else {
                                this.frameCounter = 0;
                                this.phase = 3;
                            }
                            break;
                            
                        case 3:
                            if(this.frameCounter < 60) {
                                ++this.frameCounter;
                            } else {
                                this.frameCounter = 0;
                                this.phase = 4;
                            }
                            break;
                            
                        case 4:
                            if(this.frameCounter < 20) {
                                ++this.frameCounter;
                            } else {
                                this.frameCounter = 0;
                                this.active = false;
                            }
                            break;
                    }
                    break;
            }
        }
    }
}
