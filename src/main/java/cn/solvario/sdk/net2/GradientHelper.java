/*
 * Builds rectangular GradientDrawables, either solid or two-colour, with optional rounded corners
 * of radius 12 and an optional alpha. Both factory methods assign the shared static field and then
 * return it, so the field holds the drawable from the most recent call. Both use setCorners to
 * fill the corner array.
 */
package cn.solvario.sdk.net2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class GradientHelper extends View {	
	/**
	 * Every createGradient call overwrites this, but a caller holding an earlier drawable keeps
	 * its own object.
	 */
	public static GradientDrawable gradient;//渐变色

	public GradientHelper(Context context) {
		super(context);
	}
	
	
	/**
	 * 纯色背景，type决定哪些角为12的圆角(1-7，其他值为直角)
	 * alpha不为0时设置透明度
	 */
	public static GradientDrawable createGradient(int color,int type,int alpha){
		// Both gradient stops are the same colour, so the fill is solid and the orientation has no
		// visible effect.
		gradient= new GradientDrawable(
				GradientDrawable.Orientation.TL_BR,//渐变的排列方式,
        		new int[]{color,color});
		gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientRadius((float) (60*Math.sqrt(2)));
        
        // A type outside 1 to 7 matches none of these checks and leaves every corner square.
        if(type==1){gradient=setCorners(gradient, 12, 12, 0, 0);}//左上和右上
        if(type==2){gradient=setCorners(gradient, 0, 0, 12, 12);}//右下和左下
        if(type==3){gradient=setCorners(gradient, 0, 12, 12, 0);}//右上和右下
        if(type==4){gradient=setCorners(gradient, 12, 0, 0, 12);}//左上和左下
        if(type==5){gradient=setCorners(gradient, 12, 0, 12, 0);}//左上和右下
        if(type==6){gradient=setCorners(gradient, 0, 12, 0, 12);}//左下和右上
		if(type==7){gradient=setCorners(gradient, 12, 12, 12, 12);}//全部
		
		// Zero means "leave alpha unchanged", so this method cannot make a fully transparent
		// drawable.
		if(alpha!=0){gradient.setAlpha(alpha);}
		
		return gradient;
		
	}
	
	//渐变Drawable
	public static GradientDrawable createGradient(int color,int endColor,int type,int alpha){
		// Same corner and alpha rules as the solid version, but the colour runs from top to
		// bottom.
		gradient= new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,//渐变的排列方式
        		new int[]{color,endColor});
		gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientRadius((float) (60*Math.sqrt(2)));
        
        if(type==1){gradient=setCorners(gradient, 12, 12, 0, 0);}//左上和右上
        if(type==2){gradient=setCorners(gradient, 0, 0, 12, 12);}//右下和左下
        if(type==3){gradient=setCorners(gradient, 0, 12, 12, 0);}//右上和右下
        if(type==4){gradient=setCorners(gradient, 12, 0, 0, 12);}//左上和左下
        if(type==5){gradient=setCorners(gradient, 12, 0, 12, 0);}//左上和右下
        if(type==6){gradient=setCorners(gradient, 0, 12, 0, 12);}//左下和右上
		if(type==7){gradient=setCorners(gradient, 12, 12, 12, 12);}//全部
		
		if(alpha!=0){gradient.setAlpha(alpha);}
		
		return gradient;
		
	}
	//四个角
	static GradientDrawable setCorners(GradientDrawable shape, float leftTopRride,
			float rightTopRride, float rightBottomRride, float leftBottomRride) {
		// setCornerRadii takes an x and a y radius for each corner, in the order top-left,
		// top-right, bottom-right, bottom-left. Each corner gets equal x and y values, so the
		// corners are circular. The passed object is changed in place and returned.
		shape.setCornerRadii(new float[]{ leftTopRride, leftTopRride,
				rightTopRride, rightTopRride, rightBottomRride,
				rightBottomRride, leftBottomRride, leftBottomRride });
		return shape;
	}

}
