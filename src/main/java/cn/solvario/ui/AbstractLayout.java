/*
 * Base RelativeLayout that sets a background and centres one vertical LinearLayout, contentLayout,
 * which subclasses fill with their own views. initLayout runs inside the constructor, so
 * contentLayout already exists when a subclass constructor body starts adding children to it.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.Logger;

public class AbstractLayout extends RelativeLayout {
	
	protected Context context;
	protected LinearLayout contentLayout;
	
	
	public AbstractLayout(Activity activity,boolean hasActionBar){
		super(activity);
		context = activity;
		
		initLayout(hasActionBar);
	}
	
	private void initLayout(boolean hasActionBar){
		Logger.log(hasActionBar+"AbstractLayout");
		// An alpha byte of 0x0a gives a nearly transparent grey when an action bar is present;
		// otherwise the same grey is fully opaque.
		if (hasActionBar) {
			setBackgroundColor(0x0aefefef);
		} else {
			setBackgroundColor(0xffefefef);
		}
		
		RelativeLayout.LayoutParams contentLayoutStyle = new RelativeLayout.LayoutParams(CommonUtil.getScaledWidth(this.context, 413),LayoutParams.WRAP_CONTENT);
		contentLayoutStyle.addRule(CENTER_IN_PARENT);
		
		 contentLayout = new LinearLayout(context);
		 contentLayout.setBackgroundDrawable(CommonUtil.createStateDrawable(context,0xffffffff, 0xffe7e7e7, 7));
		 addView(contentLayout,contentLayoutStyle);
		 contentLayout.setPadding(DensityUtil.dip2px(context, 6), 0, DensityUtil.dip2px(context, 12), 0); 
		 contentLayout.setOrientation(LinearLayout.VERTICAL);
		 contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	}
}
