/*
 * Measures a string's pixel bounds with a private Paint at a given text size. It keeps the last
 * width and height for getWidth and getHeight, both 0 at first. A null text leaves the previous
 * values in place.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Paint;
import android.graphics.Rect;

public final class TextMeasure {
    private Rect textBounds;
    private Paint paint;
    private int textWidth;
    private int textHeight;
    
    public TextMeasure(){
    	this.textBounds = new Rect();
    	this.paint = new Paint();
    }
    
    public final int getWidth(){
    	return this.textWidth;
    }
    
    public final void measure(int textSize, String text){
    	if(text != null){
    		this.paint.setTextSize(textSize);
    		this.paint.getTextBounds(text, 0,
    				text.length(), this.textBounds);
    		this.textWidth = this.textBounds.width();
    		this.textHeight = this.textBounds.height();
    	}
    }
    
    public final int getHeight(){
    	return this.textHeight;
    }
}
