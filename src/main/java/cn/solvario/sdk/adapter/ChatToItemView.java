/*
 * Builds the outgoing-message row: a centred time line, then a RelativeLayout with the avatar
 * column pinned right and the bubble placed to its left. The bubble holds a warning icon followed
 * by the message text. ChatAdapter fills in the text and toggles the icon by style. A long press
 * on the text goes to ChatToLongClickListener for copying.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

class ChatToItemView extends LinearLayout { 
	ImageView warningIcon;
	LinearLayout contentLayout;
	private LinearLayout chatLayout;
	TextView subtitleText;
	TextView messageText;
	final ChatAdapter adapter;
	public ChatToItemView(ChatAdapter adapter,Context c, LinearLayout.LayoutParams p) {   		
		super(c);
		this.adapter=adapter;
		// Orientation 1 is VERTICAL and 0 is HORIZONTAL; gravity 1 is Gravity.CENTER_HORIZONTAL.
		this.setOrientation(1);
		LinearLayout headerLayout = new LinearLayout(c);
		headerLayout.setOrientation(0);
		headerLayout.setGravity(1);
		this.subtitleText = new TextView(c);
		this.subtitleText.setTextSize(12);
		this.subtitleText.setTextColor(0xff858585);
		headerLayout.addView(subtitleText,    LayoutParams.WRAP_CONTENT,    LayoutParams.WRAP_CONTENT);
		this.addView(headerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		RelativeLayout topLayout=new RelativeLayout(c);
		LinearLayout l1 = new LinearLayout(c);
		// The ids let the RelativeLayout rule below refer to views; id 10 is the avatar column
		// that LEFT_OF places the bubble against.
		l1.setId(10);
		l1.setOrientation(1);
		l1.setPadding(0, 0, DensityUtil.dip2px(c,2), 0);		
		ImageView img=new ImageView(c);
		img.setImageDrawable(ResourceLoader.loadDrawable(c,"solvario_res/phead.png"));				         		
		l1.addView(img, new LinearLayout.LayoutParams(DensityUtil.dip2px(c,60), DensityUtil.dip2px(c,60)));
		android.widget.RelativeLayout.LayoutParams p1=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		topLayout.addView(l1,p1);
		this.contentLayout = new LinearLayout(c);
		this.contentLayout.setId(20);
		this.contentLayout.setOrientation(1);
		chatLayout = new LinearLayout(c);
		chatLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
		chatLayout.setOrientation(0);
		this.warningIcon = new ImageView(c);
		this.warningIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(c,"solvario_res/warning.png"));
		
		LinearLayout.LayoutParams l1_1=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
		l1_1.leftMargin=DensityUtil.dip2px(c,10);
		chatLayout.addView(this.warningIcon,l1_1);
		
		this.messageText = new TextView(c);
		this.messageText.setSingleLine(false);
		this.messageText.setPadding(DensityUtil.dip2px(c,10), DensityUtil.dip2px(c,8),
				DensityUtil.dip2px(c,10), DensityUtil.dip2px(c,10));
		p.gravity = Gravity.LEFT;
		this.messageText.setTextSize(16);
		// The same params object p sizes both the text inside chatLayout and chatLayout inside
		// contentLayout. So a 100dp width from ChatAdapter applies to both, with gravity LEFT.
		chatLayout.addView(this.messageText,p);
		
		contentLayout.addView(chatLayout,p);
				
		 android.widget.RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, 10);
		// The 75dp left margin keeps the bubble clear of the left edge, mirroring the incoming
		// row's right margin.
		params.setMargins(
				DensityUtil.dip2px(c,75),
				DensityUtil.dip2px(c,10), 0, 0);
		topLayout.addView(this.contentLayout,params);
		
		this.addView(topLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		
		messageText.setOnLongClickListener(new ChatToLongClickListener(this,adapter,c));
	}   	 
	
   	   	           
}
