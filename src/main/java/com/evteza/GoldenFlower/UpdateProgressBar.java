/*
 * Draws the progress as a whole percentage in white text centred over a standard ProgressBar.
 * setProgress builds the text before the base class stores the value, and onDraw measures that
 * text to centre it.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 更新界面Progress Bar自定义
 *
 */
public class UpdateProgressBar extends ProgressBar 
{
	Rect textBounds;
	String percentText;
	Paint paint;
	
	private void initPaint()
	{
		textBounds = new Rect();
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}
	
	public UpdateProgressBar(Context context) 
	{
		super(context);
		initPaint();
	}
	
	public UpdateProgressBar(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initPaint();
	}

	public UpdateProgressBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	protected synchronized void onDraw(final Canvas canvas) 
	{
		super.onDraw(canvas);
		
		paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
		paint.setTextSize(14);
		// Subtracting the text bounds' centre from the view centre centres the glyphs both ways.
		// For example, a 200x40 view with bounds centred at (15, -5) draws at (85, 25).
		int x = getWidth() / 2 - textBounds.centerX();
		int y = getHeight() / 2 - textBounds.centerY();
		
		canvas.drawText(percentText, x, y, paint);
	}
	
	@Override
	public synchronized void setProgress(int progress) 
	{
		// Multiplying by 100L first keeps the integer math in long range; progress 37 of max 50
		// gives 74%. getMax must not be 0.
		percentText = String.valueOf(progress * 100L / getMax()) + "%";
		super.setProgress(progress);
	}
}
