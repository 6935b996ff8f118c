/*
 * Horizontal row for one payment channel: a selector background, an icon, and a grey label beside
 * it. The constructor builds the children at once. ChannelAdapter later fills iconView and
 * labelView for each channel.
 */
package cn.solvario.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;

class ChannelItemView extends LinearLayout{

	final ChannelView owner;

	ImageView iconView;
	TextView labelView;
	
	public ChannelItemView(ChannelView owner, Context context) {
		super(context);
		// owner must be assigned before buildItemView runs, because every child view and drawable
		// is created from owner.activity2.
		this.owner = owner;
		buildItemView(context);
		
	}

	public void buildItemView(Context context) {
	
		//设置方向：横向
		setOrientation(LinearLayout.HORIZONTAL);
		//设置图片背景：填充图片
		setBackgroundDrawable(CommonUtil.createImageSelector(owner.activity2, "chargebackgrdpre.9.png", "chargebackgrd.9.png"));
		//设置内边距：左5上8右2下8
		setPadding(DensityUtil.dip2px(owner.activity2, 5), DensityUtil.dip2px(owner.activity2, 8), DensityUtil.dip2px(owner.activity2, 2), DensityUtil.dip2px(owner.activity2, 8));
		
		iconView =  new ImageView(owner.activity2);
		LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		// This margin uses the context argument, while the other sizes use owner.activity2.
		// ChannelAdapter passes owner.activity2 as the context, so both give the same density.
		iconLp.leftMargin = DensityUtil.dip2px(context, 3);
		addView(iconView, iconLp);

		labelView = new TextView(owner.activity2);
		labelView.setTextSize(18);
		labelView.setGravity(Gravity.CENTER);
		labelView.setTextColor(0xff4c4c4c);
		LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelLp.leftMargin = DensityUtil.dip2px(owner.activity2, 5);
		addView(labelView,labelLp);
	}
	

}
