/*
 * Builds the incoming-message row in code: a centred time line on top, then a horizontal row. That
 * row holds an avatar column (a 60dp image over the sender name) and the message bubble.
 * ChatAdapter keeps references to the text views and contentLayout so it can fill them. The
 * constructor also attaches the long-press copy listener to the message text.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

class ChatFromItemView extends LinearLayout {
	TextView timeText;
	TextView headerText;
	TextView messageText;
	LinearLayout contentLayout;
	final ChatAdapter adapter;
	/**
	 * p comes from ChatAdapter and sets the bubble width, either a fixed 100dp or wrap content;
	 * its gravity is overwritten to centre here.
	 */
	public ChatFromItemView(ChatAdapter adapter,Context c, LinearLayout.LayoutParams p) {
		super(c);
		this.adapter=adapter;
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout headerLayout = new LinearLayout(c);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.timeText = new TextView(c);
		this.timeText.setTextSize(12);
		this.timeText.setTextColor(0xff858585);
		headerLayout.addView(this.timeText, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(headerLayout, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout topLayout = new LinearLayout(c);
		// Orientation 0 is LinearLayout.HORIZONTAL and 1 is VERTICAL; gravity 1 is
		// Gravity.CENTER_HORIZONTAL.
		topLayout.setOrientation(0);

		LinearLayout l1 = new LinearLayout(c);
		l1.setOrientation(1);
		l1.setGravity(1);

		ImageView img = new ImageView(c);
		img.setPadding(DensityUtil.dip2px(c, 2), 0, 0, 0);

		img.setImageDrawable(ResourceLoader.loadDrawable(c,"solvario_res/chater_header.png"));
		l1.addView(img, DensityUtil.dip2px(c,60),
				DensityUtil.dip2px(c,60));

		this.headerText = new TextView(c);
		this.headerText.setTextSize(12);
		this.headerText.setPadding(DensityUtil.dip2px(c,10), 0,
				DensityUtil.dip2px(c,5), DensityUtil.dip2px(c,5));

		l1.addView(headerText, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		topLayout.addView(l1, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		this.contentLayout = new LinearLayout(c);
		this.contentLayout.setOrientation(1);

		this.messageText = new TextView(c);
		this.messageText.setSingleLine(false);
		this.messageText.setTextSize(16);
		this.messageText.setPadding(DensityUtil.dip2px(c, 10), DensityUtil.dip2px(c,8),
				DensityUtil.dip2px(c,5), DensityUtil.dip2px(c

				, 10));

		p.gravity = Gravity.CENTER;
		this.contentLayout.addView(messageText, p);

		messageText.setOnLongClickListener(new ChatFromLongClickListener(this,adapter,c));
		
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		// The 75dp right margin keeps even long bubbles away from the right edge of the row.
		params.setMargins(0, DensityUtil.dip2px(c,10),
				DensityUtil.dip2px(c,75), 0);
		topLayout.addView(this.contentLayout, params);
		this.addView(topLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

}
