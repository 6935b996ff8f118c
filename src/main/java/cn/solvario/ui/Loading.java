/*
 * Vertical loading indicator holding one row of four dot images, all sharing the same drawable.
 * Building the views starts an AnimationThread on this instance. handler is an ImageSwitchHandler
 * bound to the same instance. Hiding the view with INVISIBLE or GONE sets the hidden flag.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

public class Loading extends LinearLayout{
	Context context;
	ImageView[] dots;
	Drawable dotDrawable;
	Drawable placeholderDrawable;
	boolean hidden = false;
	
	public Loading(Context context) {
		this(context, null);
	}
	
	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private int dpToPx(int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	private void initViews() {
		setOrientation(VERTICAL);
		ImageView dot1 = new ImageView(context);
		ImageView dot2 = new ImageView(context);
		ImageView dot3 = new ImageView(context);
		ImageView dot4 = new ImageView(context);
		
		dots = new ImageView[4];
		dots[0] = dot1;
		dots[1] = dot2;
		dots[2] = dot3;
		dots[3] = dot4;
		
		LinearLayout dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(HORIZONTAL);
		// initViews runs once from the constructor, so the drawable is loaded a single time and
		// all four dots share it.
		if(dotDrawable == null) {
			dotDrawable = ResourceLoader.loadDrawable(context, "solvario_res/dian_05.png");
		}
		for (ImageView imv : dots) {
			imv.setImageDrawable(dotDrawable);
			// Each dot gets 3dp padding on every side, which adds 6dp of space between
			// neighbouring dots.
			imv.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
			dotLayout.addView(imv);
		}
		addView(dotLayout);
		// A new thread starts each time the views are built, and it receives this Loading
		// instance.
		AnimationThread at = new AnimationThread(this);
		at.start();
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Only INVISIBLE and GONE change the flag; VISIBLE leaves it as it was, and nothing in
		// this class sets it back to false.
		super.setVisibility(visibility);
		switch(visibility) {
		case View.INVISIBLE:
		case View.GONE:
			hidden = true;
			break;
		}
	}
	
	/**
	 * Field initialisers run right after super(), so handler already exists when initViews starts
	 * the AnimationThread.
	 */
	Handler handler = new ImageSwitchHandler(this);
	

}
