/*
 * Page-load callback that, after each page finishes, sets the owner's back and forward button
 * images according to whether the history can move that way. It also records the chosen file names
 * in WebBrowserView's static fields, which onClick reuses when those buttons are tapped.
 */
package cn.solvario.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solvario.sdk.net2.ResourceLoader;

class WebPageClient extends WebViewClient{

	final WebBrowserView owner;
	WebPageClient(WebBrowserView browserView) {
		this.owner = browserView;
	}
	
	@Override
	public void onPageFinished(WebView webView, String paramString)
	{
		super.onPageFinished(webView, paramString);
		// For example, after moving from a first page to a second, canGoBack is true and
		// canGoForward is false, so back shows not_back.png and forward shows forward.png.
		if (this.owner.webView.canGoBack()) {
			this.owner.backButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.owner.context,"solvario_res/not_back.png"));
			WebBrowserView.backIconName="not_back.png";
		}else{
			this.owner.backButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.owner.context,"solvario_res/back.png"));
			WebBrowserView.backIconName="back.png";
		}
		
		if (this.owner.webView.canGoForward()) {
			this.owner.forwardButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.owner.context,"solvario_res/not_forward.png"));
			WebBrowserView.forwardIconName="not_forward.png";
		}else{
			this.owner.forwardButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.owner.context,"solvario_res/forward.png"));
			WebBrowserView.forwardIconName="forward.png";
		}
	}

	@Override
	public void onPageStarted(WebView webView, String paramString, Bitmap paramBitmap) {
		super.onPageStarted(webView, paramString, paramBitmap);
	}
}
