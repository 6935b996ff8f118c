/*
 * Page that shows a customer-service web page inside the titled layout. The constructor stores the
 * activity and calls buildPage. buildPage runs the parent's buildLayout first, then nests a scroll
 * view, an inner layout and a JavaScript-enabled WebView inside contentContainer.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.solvario.sdk.entity.BaseRequest;

public class ServicePanel extends TitledPageLayout
{

	private Activity activity4;

	@Override
	public BaseRequest createContent()
	{

		return null;
	}

	public ServicePanel(Activity activity)
	{
		super(activity);
		this.activity4 = activity;
		buildPage();
	}

	public void buildPage()
	{
		// Called before contentContainer is used below, so the parent layout is in place first.
		super.buildLayout(activity4);

		ScrollView verticalScrollView = new ScrollView(activity4);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		contentContainer.addView(verticalScrollView, scrollViewLayoutParams);
		LinearLayout contentLayout = new LinearLayout(activity4);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		verticalScrollView.addView(contentLayout, contentLayoutParams);

		WebView webView = new WebView(activity4);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://sdk.example/customer_service.html");
		// Reuses the inner layout's params object for the WebView.
		contentLayout.addView(webView, contentLayoutParams);

	}
}
