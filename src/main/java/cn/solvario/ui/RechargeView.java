/*
 * Recharge page that tells the user which payment channel they picked, asks for an amount, and
 * lists the recharge items as tappable cells in a two-column grid inside a ScrollView. When an app
 * id, an app key and a channel are all present, a tip box follows with the channel's tip text and
 * those two values. The constructor stores its arguments and then builds the whole view tree at
 * once. Item taps reach the caller only through setItemClickListener, whose position equals the
 * index into rechargeItems.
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
import cn.solvario.sdk.entity.PaymentItem;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

public class RechargeView extends TitledPageLayout{
	private PaymentChannel payInfo;
	PaymentItem[] rechargeItems;
	private ChargeGridView gridView;
	private boolean hasBalance;
	/**
	 * Fields are assigned before buildLayout runs because the layout reads payInfo.name and
	 * hasBalance, and the adapter reads rechargeItems. Moving the assignments after the call would
	 * dereference nulls. payInfo must be non-null here, since the selection label reads its name
	 * unconditionally.
	 */
	public RechargeView(Activity activity, PaymentChannel payInfo,
			PaymentItem[] rechargeItems, boolean hasBalance) {
		super(activity);
		this.hasBalance = hasBalance;
		this.payInfo = payInfo;
		this.rechargeItems = rechargeItems;
		buildLayout(activity);
	}

	@Override
	protected void buildLayout(Activity activity) {
		super.buildLayout(activity);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		
		SelectItemView selectItemView = new SelectItemView(this,activity);
		LinearLayout.LayoutParams selectItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Html.fromHtml turns the font tag into a span, so only the quoted channel name is
		// coloured and the rest of the sentence keeps the label's default colour.
		selectItemView.labelView.setText(Html.fromHtml("你已选择 <font color='#f97b00'>\"" + payInfo.name + "\"</font> 支付"));
		selectItemParams.leftMargin = DensityUtil.dip2px(activity, 30);
		selectItemParams.rightMargin = DensityUtil.dip2px(activity, 30);
		selectItemParams.topMargin = DensityUtil.dip2px(activity, 10);
		contentContainer.addView(selectItemView,selectItemParams);
		
		//creating a ScrollView to enable scroll feature
		ScrollView scrollView = new ScrollView(activity);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentContainer.addView(scrollView,scrollViewParams);
		
		// A ScrollView takes a single direct child, so everything that should scroll goes into
		// this one vertical container.
		LinearLayout pageContent = new LinearLayout(activity);	
		LinearLayout.LayoutParams pageContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		pageContent.setGravity(Gravity.CENTER_HORIZONTAL);
		pageContent.setOrientation(LinearLayout.VERTICAL);
		pageContent.setPadding(DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 10));
		scrollView.addView(pageContent,pageContentParams);
		
		TextView textView = new TextView(activity);
		// The prompt wording is the only thing hasBalance changes on this page.
		if(hasBalance){
			textView.setText("您的话费余额充足，请选择充值金额：");
		}else{
			textView.setText("请选择充值金额：");
		}
		textView.setTextColor(0xff666666);
		textView.setTextSize(20);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.gravity = Gravity.LEFT;
		textViewParams.topMargin = DensityUtil.dip2px(activity, 10);
		textViewParams.leftMargin = DensityUtil.dip2px(activity, 55);
		pageContent.addView(textView,textViewParams);
		
		LinearLayout gridLayout = new LinearLayout(activity);
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridLayout.setGravity(Gravity.CENTER);
		gridLayoutParams.leftMargin = DensityUtil.dip2px(activity, 100);
		gridLayoutParams.rightMargin = DensityUtil.dip2px(activity, 100);
		gridLayout.setPadding(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
		pageContent.addView(gridLayout, gridLayoutParams);
		
		// ChargeGridView measures its full content height, so the grid never scrolls on its own
		// and the outer ScrollView scrolls it with the rest of the page. With two columns, five
		// items give three rows, the last holding one cell.
		this.gridView = new ChargeGridView(this,activity);
		this.gridView.setColumnWidth(DensityUtil.dip2px(activity, 50));
		this.gridView.setVerticalSpacing(DensityUtil.dip2px(activity, 10));
		this.gridView.setHorizontalSpacing(DensityUtil.dip2px(activity, 10));		
		this.gridView.setNumColumns(2);
		this.gridView.setBackgroundDrawable(null);
		ChargeAdapter adapter = new ChargeAdapter(this);
		this.gridView.setAdapter(adapter);
		// A transparent selector hides the grid's own highlight, so only each cell's state
		// drawable shows a press.
		this.gridView.setSelector(android.R.color.transparent);
		LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		gridViewParams.topMargin = DensityUtil.dip2px(activity, 20);
		gridViewParams.bottomMargin = DensityUtil.dip2px(activity, 20);
		gridLayout.addView(this.gridView,gridViewParams);
		
		// The tip box is built only when both app values and the channel are non-null; otherwise
		// the scrolling content ends after the grid.
		if(CmgeAppService.appId!=null&&CmgeAppService.appKey!=null&&this.payInfo!=null){
			// A RelativeLayout lets tipTitle, added after tipLayout, draw on top of the tip
			// background. tipTextView's 18dp top margin leaves room under that overlapping title.
			RelativeLayout tmpLayout = new RelativeLayout(this.activity);
			LinearLayout.LayoutParams tmpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			tmpLayoutParams.topMargin = DensityUtil.dip2px(this.activity, 10);
			pageContent.addView(tmpLayout,tmpLayoutParams);
			LinearLayout tipLayout = new LinearLayout(this.activity);
			tipLayout.setOrientation(LinearLayout.VERTICAL);
			tipLayout.setBackgroundDrawable(ResourceLoader.loadNinePatch(activity, "chargebackgrd.9.png"));
			tipLayout.setPadding(DensityUtil.dip2px(this.activity, 5), DensityUtil.dip2px(this.activity, 5), DensityUtil.dip2px(this.activity, 10), DensityUtil.dip2px(this.activity, 5));
			RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tmpLayout.addView(tipLayout,tipLayoutParams);
			
			TextView tipTitle = new TextView(activity);
			tipTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams tipTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tipTitleParams.leftMargin = DensityUtil.dip2px(activity, 5);
			tipTitle.setPadding(DensityUtil.dip2px(this.activity, 10), DensityUtil.dip2px(this.activity, 3), DensityUtil.dip2px(this.activity, 8), DensityUtil.dip2px(this.activity, 5));
			tipTitle.setTextSize(16);
			tipTitle.setText("温馨提示");
			tipTitle.setTextColor(0xff272727);
			tmpLayout.addView(tipTitle,tipTitleParams);
			
			TextView tipTextView = new TextView(activity);
			LinearLayout.LayoutParams tipTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			tipTextViewParams.topMargin = DensityUtil.dip2px(activity, 18);
			tipTextViewParams.leftMargin = DensityUtil.dip2px(activity, 10);
			tipTextView.setText(this.payInfo.tip);
			tipTextView.setTextColor(0xff272727);
			tipTextView.setTextSize(14);
			tipLayout.addView(tipTextView,tipTextViewParams);
			
			// Holds the app id and app key texts stacked vertically under the tip text, sharing
			// its 10dp left indent.
			LinearLayout tipDetailLayout = new LinearLayout(activity);
			tipDetailLayout.setOrientation(LinearLayout.VERTICAL);			
			LinearLayout.LayoutParams tipDetailLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			tipDetailLayoutParams.leftMargin = DensityUtil.dip2px(activity, 10);
			tipLayout.addView(tipDetailLayout,tipDetailLayoutParams);
			
			TextView tipAppTextView = new TextView(activity);
			tipAppTextView.setAutoLinkMask(4); //Linkify.PHONE_NUMBERS
			tipAppTextView.setLinkTextColor(0xff272727);
			tipAppTextView.setText(CmgeAppService.appId);
			tipAppTextView.setTextColor(0xff272727);
			tipAppTextView.setTextSize(14);
			tipDetailLayout.addView(tipAppTextView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			
			TextView tipKeyTextView = new TextView(activity);
			tipKeyTextView.setText(CmgeAppService.appKey);
			tipKeyTextView.setTextColor(0xff272727);
			tipKeyTextView.setTextSize(14);
			tipKeyTextView.setLineSpacing(DensityUtil.dip2px(activity, 5), 1);
			tipDetailLayout.addView(tipKeyTextView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public BaseRequest createContent() {
		return null;
	}

	@Override
	public void setBackClickListener(View.OnClickListener backClickListener) {
		super.setBackClickListener(backClickListener);
	}

	/**
	 * Passes the listener straight to the grid. The position it receives indexes rechargeItems
	 * directly, because the adapter maps positions one to one. gridView is created in buildLayout,
	 * so this works on any constructed instance.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		this.gridView.setOnItemClickListener(itemClickListener);
	}
}
