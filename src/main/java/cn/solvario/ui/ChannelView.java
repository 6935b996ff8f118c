/*
 * Payment channel page built on TitledPageLayout. It has a ScrollView holding a three-column
 * channel grid and a tips panel, plus a fallback message for when no channel is available. Callers
 * supply data through setChannels and clicks through setItemClickListener, and they switch between
 * content and fallback with setContentState. The tip texts are read from CmgeAppService static
 * fields only once, while the layout is built, so later changes to those fields are not shown.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ResourceLoader;

/**
 * 支付通道选择
 *
 */
public class ChannelView extends TitledPageLayout {

	
	//支付选择区域
	protected ChannelGridView gv;
	private LinearLayout sv_panel;
    private TextView chargeTipsHead;
	private TextView channelTips;
    ScrollView sv2;
    /**
     * Read by ChannelAdapter and ChannelItemView to create their views and load resources.
     */
    Activity activity2;
    private TextView chargeNone;
		
	public ChannelView(Activity activity) {
		super(activity);
		// Assigned before buildLayout is called, because buildLayout uses activity2 for the tips
		// panel and the fallback text.
		this.activity2 = activity;
		buildLayout(activity);
	}
	/**
	 * 将全角替换为半角
	 * @param input
	 * @return
	 */
    public String toHalfWidth(String input){
      if(input == null){
        return null;
      }
      char[] c = input.toCharArray();
      for (int i = 0; i < c.length; i++) {
        // U+3000 (ideographic space) becomes an ASCII space. Full-width forms U+FF01 to U+FF5E
        // shift down by 0xFEE0 into ASCII 0x21 to 0x7E; for example, U+FF21 becomes 0x41 'A'. All
        // other chars are kept.
        if (c[i] == 0x3000) {
          c[i] = (char) 0x0020;
        }else if (c[i] > 0xFF00 && c[i] < 0xFF5F) {
          c[i] = (char) (c[i] - 0xfee0);
        }
      }
      return new String(c);
    }
    
    /**
     * Only GONE and VISIBLE are handled. GONE hides the scroll content and shows the no-channel
     * message, and VISIBLE does the reverse; any other value changes nothing.
     */
    public void setContentState(int state) {
    	switch(state) {
		case View.GONE:
			//正文
			sv2.setVisibility(View.GONE);
			//通道显示和隐藏状态
		    chargeNone.setVisibility(View.VISIBLE);    	
			break;
		case View.VISIBLE:
			//正文
			sv2.setVisibility(View.VISIBLE);
			//通道显示和隐藏状态
			chargeNone.setVisibility(View.GONE);    	
			break;
    	}
    }
	
	@Override
	protected void buildLayout(Activity activity) {
		// The superclass layout is built first; sv2 and chargeNone are then added to the inherited
		// contentContainer.
		super.buildLayout(activity);
		//整个将通道制作成一个ScrollView    
		sv2 = new ScrollView(activity);
		
		LinearLayout.LayoutParams sv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentContainer.addView(sv2,sv_lp);
		
	    sv_panel = new LinearLayout(activity);
		
		sv_panel.setPadding(DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 10));
		sv_panel.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView accepts a single direct child, so the grid and the tips panel both go
		// inside sv_panel.
		sv2.addView(sv_panel);
		
		//通道选择
		gv = new ChannelGridView(this, activity);
		
		//通道之间的间隔
		gv.setHorizontalSpacing(DensityUtil.dip2px(activity, 15));
		// The spacings are converted from dp, so the gaps look the same across screen densities.
		gv.setVerticalSpacing(DensityUtil.dip2px(activity, 10));
		//设置列数
		gv.setNumColumns(3);
		//设置展示时无背景
		gv.setBackgroundDrawable(null);
		//设置选中时无背景
		gv.setSelector(android.R.color.transparent);
		// A WRAP_CONTENT height works here because ChannelGridView reports the full height of its
		// rows.
		LinearLayout.LayoutParams gvLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sv_panel.addView(gv, gvLP);
		
		
		//提示部分
		RelativeLayout ll5 = new RelativeLayout(activity2);
		// The tips panel reuses the same nine-patch as the unpressed channel item background.
		ll5.setBackgroundDrawable(ResourceLoader.loadNinePatch(activity, "chargebackgrd.9.png"));//填充图片
		LinearLayout.LayoutParams ll5lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll5lp.topMargin = DensityUtil.dip2px(activity2, 20);//顶边距
		sv_panel.addView(ll5, ll5lp);
		
		chargeTipsHead = new TextView(activity);
        chargeTipsHead.setTextSize(14);
		chargeTipsHead.setTextColor(0xff272727);
		chargeTipsHead.setPadding(DensityUtil.dip2px(activity2, 10), DensityUtil.dip2px(activity2, 30),DensityUtil.dip2px(activity2, 10), DensityUtil.dip2px(activity2, 20));		
		// Full-width characters are normalised before the head tip is parsed as HTML. A null
		// source goes through toHalfWidth as null and leaves the TextView empty.
		String chargeTipsHeadHead = toHalfWidth(CmgeAppService.chargeTipsHead);
		Logger.log("tips"+chargeTipsHeadHead);
		chargeTipsHead.setText(chargeTipsHeadHead==null?null:Html.fromHtml(chargeTipsHeadHead));
		//显示到ll5panel
		RelativeLayout.LayoutParams chargeTipsHeadLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// No placement rules are given, so both texts are laid out from the panel's top-left
		// corner, and only their paddings set them apart.
		ll5.addView(chargeTipsHead,chargeTipsHeadLP);
		
		channelTips = new TextView(activity);
		RelativeLayout.LayoutParams channelTipsLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		channelTips.setPadding(DensityUtil.dip2px(activity2, 15), DensityUtil.dip2px(activity2, 3),DensityUtil.dip2px(activity2, 10), DensityUtil.dip2px(activity2, 5));
		channelTips.setTextSize(16);
		// Unlike the head tip, chargeTips goes to Html.fromHtml without width conversion.
		channelTips.setText(CmgeAppService.chargeTips==null?null:Html.fromHtml(CmgeAppService.chargeTips));
		channelTips.setTextColor(0xff5a5a5a);
		//显示到ll5panel
		ll5.addView(channelTips,channelTipsLP);
		//通道状态显示
		chargeNone = new TextView(activity2);
		LinearLayout.LayoutParams chargeNoneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		chargeNoneParams.gravity = Gravity.CENTER;
		chargeNone.setText("很抱歉！未能获取到可用的支付通道。");
		chargeNone.setTextColor(0xfffdc581);
		chargeNone.setTextSize(16);
		// Starts hidden; setContentState(View.GONE) shows it in place of sv2.
		chargeNone.setVisibility(View.GONE);
		chargeNone.setGravity(Gravity.CENTER);
		// Added beside sv2 in contentContainer, not inside the scroll panel, so it can fill the
		// page when sv2 is gone.
		contentContainer.addView(chargeNone,chargeNoneParams);
	}
	
	/**
	 * 设置通道点击事件
	 * @param l
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener l) {
		gv.setOnItemClickListener(l);
	}
	

	/**
	 * 设置可用通道
	 * @param channels
	 */
	public void setChannels(PaymentChannel[] channels) {
		// Each call replaces the adapter with a new one over the given array. The array must not
		// be null, because getCount reads its length.
		gv.setAdapter(new ChannelAdapter(this, channels));
		
	}
	/**
	 * This page builds no request, so it returns null.
	 */
	public BaseRequest createContent() {
		return null;
	}
	
}
