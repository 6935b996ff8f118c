package cn.solvario.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.solvario.sdk.net2.Logger;

/**
 * Reports page load progress to the owner's horizontal progress bar.
 */
class WebProgressClient extends WebChromeClient{

	final WebBrowserView owner;
	
	WebProgressClient(WebBrowserView browserView){
		this.owner = browserView;
	}
	
	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		Logger.log("progress"+newProgress);
		// 0 is View.VISIBLE and 4 is View.INVISIBLE; invisible keeps the bar's space so nothing
		// below it moves when loading ends.
		if (newProgress < 100)
		{
			this.owner.progressBar.setVisibility(0);
			this.owner.progressBar.setProgress(newProgress);
		}else
		{
			this.owner.progressBar.setVisibility(4);
		}
	}
}
