/*
 * Modal panel with two double-card options, drawn and given touches only while shown is true.
 * show() takes a snapshot of the left and right stock from GameApplication's silver and bronze
 * counts, adds one to each while owned is set, and stores the room count as a shared bonus. The
 * two buy listeners read those package-private counts and the activity field to choose between a
 * use-item request and a charge dialog. Text sizes are scaled with ScreenScaler, and positions are
 * base coordinates handed to the activity's settings drawer.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evteza.GoldenFlower.GameApplication;
import com.zjh.cmge.R;

/**
 * 翻倍卡点击面板
 */
public final class DoubleCardPanel 
{
	GameActivity activity;
	
	/**
	 * Gate for both draw and onTouch; only show() sets it, while hide() and either buy listener
	 * after a send clear it.
	 */
	boolean shown;
	
	private String title;
	private String leftPriceText;
	private String rightPriceText;
	private String descText;
	private String noteText;
	
	//背景位图
	private Bitmap bgBitmap;
	//两种翻倍卡的位图
	private Bitmap double4Bitmap;
	private Bitmap double8Bitmap;
	
	//关闭按钮和左右按钮
	private ImageButton2 closeBox=null;
	private TouchButton leftButton;
	private TouchButton rightButton;
	
	//为true时左右库存各多算一张
	private boolean owned;
	
	//左右库存
	private String leftStock;
	private String rightStock;
	
	/**
	 * Filled in show() only and left unchanged until the panel is hidden and shown again, because
	 * show() skips refreshing while already visible.
	 */
	int leftCount;
	int rightCount;
	/**
	 * Room count from GameApplication, added to either side's stock by the buy listeners, so a
	 * positive value lets both options send without stock.
	 */
	int bonusCount;
	
	/**
	 * 构造函数
	 * @param activity Activity
	 */
	public DoubleCardPanel(GameActivity activity)
	{
		this.activity=activity;
		
		bgBitmap=activity.loadBitmap(R.drawable.game_dj_bg);
		
		double4Bitmap=activity.loadBitmap(R.drawable.game_dj_double4);
		double8Bitmap=activity.loadBitmap(R.drawable.game_dj_double8);
		
		closeBox=new ImageButton2(activity,R.drawable.shop_box_cl,
				0,0,632,61,new DoubleCardCloseListener(this));
		
		leftButton=new TouchButton(200,125,390,340,new DoubleCardLeftBuyListener(this));
		rightButton=new TouchButton(410,125,600,340,new DoubleCardRightBuyListener(this));
		
		// Only a match room starts with owned set; clearOwned() resets it and nothing in this
		// class sets it again.
		if(activity.isMatch())
		{
			owned=true;
		}
		
		title="翻倍卡";
		leftPriceText="1宝石 = 2张";
		rightPriceText="1宝石 = 1张";
		descText="使用翻倍卡后，其他人跟您比牌，比牌金额将加倍";
		noteText="注:如果您的道具数不足使用，将扣除您的宝石购买";
		
	}
	
	/**
	 * 清除拥有情况
	 */
	public final void clearOwned()
	{
		owned=false;
	}
	
	/**
	 * 绘制翻倍卡点击面板
	 * @param canvas 画布
	 * @param paint 画笔
	 */
	public final void draw(Canvas canvas,Paint paint)
	{
		if(shown)
		{
			activity.getSettings().drawBitmap(bgBitmap,124,70,canvas,paint);
			activity.getSettings().drawBitmap(double4Bitmap,220,140,canvas,paint);
			activity.getSettings().drawBitmap(double8Bitmap,440,140,canvas,paint);
			paint.setTypeface(Typeface.MONOSPACE);
			paint.setColor(0xFFF1E7FF);
			paint.setTextSize(ScreenScaler.scaleByWidth(30));
			activity.getSettings().drawText(title,353,124,canvas,paint);
			paint.setTextSize(ScreenScaler.scaleByWidth(18));
			// leftStock and rightStock are assigned in show() just before shown becomes true, so
			// they are set whenever this block runs.
			activity.getSettings().drawText(leftStock,340,275,canvas,paint);
			activity.getSettings().drawText(rightStock,560,275,canvas,paint);
			activity.getSettings().drawText(leftPriceText,240,315,canvas,paint);
			activity.getSettings().drawText(rightPriceText,460,315,canvas,paint);
			activity.getSettings().drawText(descText,180,350,canvas,paint);
			paint.setTextSize(ScreenScaler.scaleByWidth(16));
			activity.getSettings().drawText(noteText,180,385,canvas,paint);
			closeBox.draw(canvas,paint);
		}
		
	}
	
	/**
	 * 翻倍卡点击面板触屏反应
	 * @param x 触屏点X坐标
	 * @param y 触屏点Y坐标
	 * @param isDown 是否按下
	 * @return 面板显示时返回true，表示事件已处理
	 */
	public final boolean onTouch(int x,int y,boolean isDown)
	{
		// Returns true whenever the panel is shown, even if no control takes the touch, so it
		// swallows every touch behind it; the empty branches only stop at the first control that
		// claims the event.
		boolean flag=true;
		if(shown)
		{
			if(closeBox.handleTouch(x, y, isDown))
			{
				
			}
			else if(leftButton.onTouch(x,y,isDown))
			{
				
			}
			else if(rightButton.onTouch(x,y,isDown))
			{
				
			}
		}
		else
		{
			flag=false;
		}
		return flag;
	}
	
	
	/**
	 * 显示面板
	 */
	public final void show()
	{
		// Showing again while visible keeps the earlier snapshot. Example: silver 3, bronze 0 and
		// owned true give left stock 4 and right stock 1.
		if(!shown)
		{
			leftCount=GameApplication.getInstance().getSilverCount();
			rightCount=GameApplication.getInstance().getBronzeCount();
			if(owned)
			{
				leftCount++;
				rightCount++;
			}
			bonusCount=GameApplication.getInstance().getRoomCount();
			
			leftStock="库存："+leftCount+"张";
			rightStock="库存："+rightCount+"张";
			shown=true;
		}
	}
	
	/**
	 * 隐藏面板
	 */
	public final void hide()
	{
		shown=false;
	}
}
