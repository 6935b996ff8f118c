/*
 * Builds a payment confirmation page on top of TitledPageLayout. It shows an optional row naming
 * the chosen payment channel, then a scrolling column with a message, confirm and cancel buttons,
 * and a tip box when service contact details exist. The constructor stores the channel before
 * calling buildLayout, because the layout reads it. A caller attaches one listener to the back
 * control and both buttons through setBackClickListener, and fills the message through setMessage.
 * createContent supplies no request.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

public class PaymentConfirmView extends TitledPageLayout {

	
	private TextView messageView;
	private PaymentChannel order;
	private TextView confirmButton,cancelButton;
	/**
	 * order must be assigned before buildLayout runs. When order is null, the channel row and tip
	 * box are left out and the message gets a top margin instead.
	 */
	public PaymentConfirmView(Activity context,PaymentChannel order) {
		super(context);
		this.order=order;
		this.buildLayout(context);
	}

	@Override
	protected void buildLayout(Activity context) {
		// The parent layout is built first; contentContainer and activity, used below, are
		// inherited from it.
		super.buildLayout(context);
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		if(order!=null){
			SelectItemView item=new SelectItemView(this,context);
			// Html.fromHtml renders the channel name in quotes and in orange within the sentence.
			item.labelView.setText(Html.fromHtml("你已选择 <font color='#f97b00'>\""+order.name+"\"</font> 支付"));
	
			LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			layout.topMargin=DensityUtil.dip2px(context, 10);
			layout.setMargins(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 30),DensityUtil.dip2px(context, 10));
			contentContainer.addView(item,layout);
		}

		// content container
		ScrollView sv=new ScrollView(context);
		LinearLayout.LayoutParams svLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		contentContainer.addView(sv,svLayout);
		LinearLayout container=new LinearLayout(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		p.setMargins(DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10));
		container.setPadding(DensityUtil.dip2px(context, 30),0, DensityUtil.dip2px(context, 30),DensityUtil.dip2px(context, 10));
		container.setOrientation(LinearLayout.VERTICAL);
		// Everything below goes into container, the ScrollView's single child, so a tall message
		// or tip box scrolls instead of being cut off.
		sv.addView(container,p);
		messageView = new TextView(context);
		messageView.setTextSize(18);
		messageView.setTextColor(0xff92acbc);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// With no channel row above, the message gets a 30dp top gap instead.
		if(order==null)
			p2.topMargin=DensityUtil.dip2px(context, 30);
		p2.leftMargin=DensityUtil.dip2px(context, 30);
		p2.rightMargin=DensityUtil.dip2px(context, 30);
		container.addView(messageView, p2);
		
		LinearLayout llButtons = new LinearLayout(context);
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		llButtons.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams btnLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		btnLayout.topMargin=DensityUtil.dip2px(context, 30);
		container.addView(llButtons, btnLayout);
		
		confirmButton = new TextView(context);
		// Ids 80001 (confirm) and 40002 (cancel) let the shared listener from setBackClickListener
		// tell the two buttons apart.
		confirmButton.setId(80001);
		confirmButton.setText("  确   定  ");
		confirmButton.setTextSize(20);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5));
		confirmButton.setBackgroundDrawable(CommonUtil.createStateDrawable(context, 0xffff7e00, 0xffe27000, 7));
		LinearLayout.LayoutParams btnParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		btnParams.rightMargin=DensityUtil.dip2px(context, 20);
		llButtons.addView(confirmButton,btnParams);
		cancelButton = new TextView(context);
		cancelButton.setId(40002);
		cancelButton.setText("  取   消  ");
		cancelButton.setTextSize(20);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5));
		cancelButton.setBackgroundDrawable(CommonUtil.createStateDrawable(context, 0xffbebebe, 0xff969696, 7));
		LinearLayout.LayoutParams btnParams2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		btnParams2.leftMargin=DensityUtil.dip2px(context, 20);
		llButtons.addView(cancelButton,btnParams2);
		
		// The tip box appears only when the service phone, the service note and the channel are
		// all set. tvMessage reads order.tip, so the order check is needed here too.
		if(CmgeAppService.servicePhone!=null&&CmgeAppService.serviceNote!=null&&order!=null){
			RelativeLayout rl = new RelativeLayout(activity);
			LinearLayout.LayoutParams rlParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			rlParams.topMargin=DensityUtil.dip2px(activity, 10);
			container.addView(rl,rlParams);
			LinearLayout ll = new LinearLayout(activity);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundDrawable(ResourceLoader.loadNinePatch(context, "chargebackgrd.9.png"));
			ll.setPadding(DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 5),DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
			rl.addView(ll,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rllp.leftMargin=DensityUtil.dip2px(context, 5);
			tv.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 3),DensityUtil.dip2px(activity, 8), DensityUtil.dip2px(activity,5));
			tv.setTextSize(16);
			tv.setText("温馨提示");
			tv.setTextColor(0xff272727);
			// The heading is added to rl after ll with no position rules, so it draws over the
			// box's upper-left corner. tvMessage's 18dp top margin leaves room beneath it.
			rl.addView(tv,rllp);
			
			TextView tvMessage = new TextView(context);
			
			LinearLayout.LayoutParams tvp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			tvp5.topMargin=DensityUtil.dip2px(context, 18);
			tvp5.leftMargin=DensityUtil.dip2px(context, 10);
			tvMessage.setText(order.tip);
			tvMessage.setTextColor(0xff272727);
			tvMessage.setTextSize(14);
			ll.addView(tvMessage,tvp5);
			
			LinearLayout llOrder = new LinearLayout(context);
			llOrder.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			l4.leftMargin=DensityUtil.dip2px(context, 10);
			ll.addView(llOrder,l4);
			TextView tv3 = new TextView(context);
			// Phone numbers in the service phone text become tappable links, kept in the same dark
			// grey as the text.
			tv3.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			tv3.setLinkTextColor(0xff272727);
	
			tv3.setText(CmgeAppService.servicePhone);
			tv3.setTextColor(0xff272727);
			tv3.setTextSize(14);
			llOrder.addView(tv3,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			TextView tv4 = new TextView(context);
			tv4.setText(CmgeAppService.serviceNote);
			tv4.setTextColor(0xff272727);
			tv4.setTextSize(14);
			// Adds 5dp between lines on top of the normal line height (multiplier 1).
			tv4.setLineSpacing(DensityUtil.dip2px(context, 5), 1);
			llOrder.addView(tv4,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void setBackClickListener(View.OnClickListener listener) {
		// One listener serves the back control and both buttons, so it has to switch on view id.
		// The buttons exist once the constructor has run buildLayout.
		super.setBackClickListener(listener);
		confirmButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}
	
	public void setMessage(String msg){
		// Null or empty messages are ignored, leaving any earlier text in place.
		if(msg==null||"".equals(msg))
			return;
		// The link mask is set before setText because TextView applies auto-linking when text is
		// set. Phone numbers in the HTML message then show as yellow links.
		messageView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		messageView.setLinkTextColor(0xffffea00);
		messageView.setText(Html.fromHtml(msg));
	}

	@Override
	public BaseRequest createContent() {
		// This page builds no request of its own and returns null.
		return null;
	}
	

}
