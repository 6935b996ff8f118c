/*
 * Self-contained in-app browser. It has a title bar with a logo and a close image, a thin progress
 * bar pinned to the title's bottom edge, a WebView, and a bottom toolbar with home, back, forward
 * and refresh buttons. Child views get fixed numeric IDs: the relative layout rules refer to them,
 * and onClick dispatches on them. WebPageClient and WebProgressClient hold a reference to this
 * view and update the progress bar and navigation buttons through its package-private fields. The
 * static icon names are shared by every instance: the page client writes them after each load, and
 * onClick reads them when back or forward is pressed.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

public class WebBrowserView extends LinearLayout implements View.OnClickListener{

	
	/**
	 * Package-private so the two client classes can query history and update the bar and buttons.
	 */
	WebView webView;
	ProgressBar progressBar;
	/**
	 * Target of the home button, read at click time, so reassigning it changes where home goes.
	 */
	public String url;
	Context context;
	ImageView backButton;
	ImageView forwardButton;
	private OnClickListener backClickListener;
	/**
	 * Static, so the value is shared across all browser instances; the last page finished in any
	 * of them sets what the next back tap uses.
	 */
	public static String backIconName = "back.png";
	public static String forwardIconName = "forward.png";
	/**
	 * The context is stored before any child is built because most views below are created from
	 * this.context.
	 */
	public WebBrowserView(final Context context,String url) {
		super(context);
		this.url = url;
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundColor(Color.GRAY);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		RelativeLayout titleLayout = new RelativeLayout(this.context);
		titleLayout.setPadding(0, DensityUtil.dip2px(this.context, 10), 0, DensityUtil.dip2px(this.context, 10));
		LinearLayout tmpLayout = new LinearLayout(this.context);
		tmpLayout.setGravity(Gravity.CENTER);
		tmpLayout.setPadding(0, DensityUtil.dip2px(this.context, 10), 0, DensityUtil.dip2px(this.context, 10));
		// ID 2 lets the progress bar align its bottom to the title bar through getId().
		titleLayout.setId(2);
		titleLayout.setBackgroundDrawable(ResourceLoader.loadNinePatch(this.context, "header_bg.9.png"));
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout. LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		LinearLayout titleLinearLayout = new LinearLayout(context);
		titleLinearLayout.setGravity(Gravity.CENTER);
		ImageView logoImageView = new ImageView(this.context);
		logoImageView.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context, "solvario_res/cmge_logo.png"));
		
		LinearLayout.LayoutParams logoImageViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoImageViewParams.bottomMargin = DensityUtil.dip2px(context, 2);
		titleLinearLayout.addView(logoImageView,logoImageViewParams);
		
		tmpLayout.addView(titleLinearLayout);
		RelativeLayout.LayoutParams tmpLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tmpLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		
		tmpLayoutParams.bottomMargin = DensityUtil.dip2px(context, 20);
		titleLayout.addView(tmpLayout,tmpLayoutParams);
		
		ImageView backImageView = new ImageView(this.context);
		RelativeLayout.LayoutParams backImageViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		backImageView.setImageDrawable(CommonUtil.createImageSelector(this.context, "fanhui2_03.png","fanhui_03.png"));
		
		backImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backImageViewParams.leftMargin = DensityUtil.dip2px(this.context, 15);
		backImageViewParams.bottomMargin = DensityUtil.dip2px(this.context, 5);
		backImageViewParams.topMargin = DensityUtil.dip2px(this.context, 8);
		// ID 15 routes clicks on this image to backClickListener in onClick.
		backImageView.setId(15);
		backImageView.setOnClickListener(this);
		titleLayout.addView(backImageView,backImageViewParams);
		
		contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(titleLayout,contentLayoutParams);
		
		
		
		// The height of 8 and the toolbar's height of 60 are raw pixels, not dp. The max of 100
		// matches the 0–100 progress range reported by WebChromeClient. ID 3 is what the WebView's
		// BELOW rule points at.
		this.progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 8);
		this.progressBar.setId(3);
		progressParams.addRule(RelativeLayout.ALIGN_BOTTOM,titleLayout.getId());
		this.progressBar.setMax(100);
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentLayout.addView(this.progressBar,progressParams);
		
		
		LinearLayout operateLayout = new LinearLayout(context);
		LinearLayout.LayoutParams operateLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		operateLayout.setBackgroundDrawable(ResourceLoader.loadNinePatch(context, "bg_web_view.9.png"));
		// ID 161 is the anchor for the WebView's ABOVE rule, so the WebView stops at the toolbar's
		// top edge.
		operateLayout.setId(161);
		operateLayout.setGravity(Gravity.CENTER_VERTICAL);
		operateLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams optLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 60);
		optLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		optLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		LinearLayout homeLayout = new LinearLayout(context);
		homeLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams homeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Each of the four toolbar cells has weight 1, so they split the toolbar width into equal
		// quarters and centre their icons.
		homeLayoutParams.weight = 1;
		ImageView homeImageView = new ImageView(context);
		homeImageView.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/not_home.png"));
		homeImageView.setId(165);
		homeImageView.setOnClickListener(this);
		homeLayout.addView(homeImageView);
		operateLayout.addView(homeLayout,homeLayoutParams);
		
		LinearLayout backLayout = new LinearLayout(this.context);
		backLayout.setGravity(Gravity.CENTER);
		this.backButton = new ImageView(context);
		this.backButton.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/back.png"));
		// IDs 162 to 165 are the back, forward, refresh and home cases handled in onClick.
		this.backButton.setId(162);
		this.backButton.setOnClickListener(this);
		LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		backLayoutParams.weight = 1;
		backLayout.addView(backButton);
		operateLayout.addView(backLayout,backLayoutParams);
		
		LinearLayout forwardLayout = new LinearLayout(context);
		this.forwardButton = new ImageView(context);
		forwardLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams forwardLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		forwardLayoutParams.weight = 1;
		this.forwardButton.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/forward.png"));
		this.forwardButton.setId(163);
		this.forwardButton.setOnClickListener(this);
		forwardLayout.addView(forwardButton);
		operateLayout.addView(forwardLayout,forwardLayoutParams);
		
		LinearLayout refreshLayout = new LinearLayout(context);
		LinearLayout.LayoutParams refreshLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		refreshLayout.setGravity(Gravity.CENTER);
		refreshLayoutParams.weight = 1;
		ImageView refreshImageView = new ImageView(context);
		refreshImageView.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "solvario_res/notrefresh.png"));
		refreshImageView.setId(164);
		refreshImageView.setOnClickListener(this);
		refreshLayout.addView(refreshImageView);
		operateLayout.addView(refreshLayout,refreshLayoutParams);
		
		contentLayout.addView(operateLayout,optLayoutParams);
		webView = new WebView(context);
		webView.setId(166);
		webView.setPadding(0, 0, 0, 0);
		webView.setScrollBarStyle(0);
		webView.setBackgroundColor(Color.WHITE);
		webView.requestFocus();
		webView.setBackgroundColor(Color.WHITE);
		WebSettings webSettings = webView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); 
		webSettings.setSaveFormData(true); //保存表单数据 
		// Overview mode combined with a wide viewport makes pages load zoomed out to fit the
		// screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true); //显示放大缩小 controler 
		// Both clients are registered before loadUrl, so the first load already drives the
		// progress bar and the button icons.
		webView.setWebViewClient(new WebPageClient(this));
		RelativeLayout.LayoutParams wbvLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The literal IDs 3 and 161 must stay equal to the IDs set on the progress bar and the
		// toolbar, or the WebView loses its place between them.
		wbvLayoutParams.addRule(RelativeLayout.BELOW,3);
		wbvLayoutParams.addRule(RelativeLayout.ABOVE,161);
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.loadUrl(url);
		
		// The WebView's ID 166 has no case in onClick, so its clicks fall to the default branch
		// and do nothing.
		webView.setOnClickListener(this);
		contentLayout.addView(webView,wbvLayoutParams);
		this.addView(contentLayout);
	}
	/**
	 * Must be set before the title bar's image is tapped, because onClick calls it without a null
	 * check and would throw NullPointerException.
	 */
	public void setBackClickListener(OnClickListener backClickListener) {
		this.backClickListener = backClickListener;
	}
	@Override
	public void onClick(View view) {
		
		// Each toolbar case first swaps the tapped view's background to an image selector, then
		// performs its navigation.
		switch (view.getId()) {
		case 15:
			backClickListener.onClick(view);
			break;
		case 162://back
			// backIconName holds whatever WebPageClient chose after the last finished page, so the
			// new selector matches the current history state. At the start of history, canGoBack
			// is false and only the icon changes.
			view.setBackgroundDrawable(CommonUtil.createImageSelector(this.context, "comfrie_back.png",backIconName));
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			}
			break;
		case 163://forward
			view.setBackgroundDrawable(CommonUtil.createImageSelector(this.context, "comfrie_forward.png",forwardIconName));
			if (this.webView.canGoForward()) {
				this.webView.goForward();
			}
			break;
		case 164://refresh
			view.setBackgroundDrawable(CommonUtil.createImageSelector(this.context, "refresh.png","notrefresh.png"));
				this.webView.reload();
			break;
		case 165://home
			view.setBackgroundDrawable(CommonUtil.createImageSelector(this.context, "home.png","not_home.png"));
			// Loads the stored url rather than the first history entry, so home adds a new history
			// entry.
			this.webView.loadUrl(this.url);
			break;
		default:
			break;
		}
	}
}
