/*
 * Progress callback that logs each value and drives the owner's bar. Below 100 it shows the bar
 * and sets the value, so 40 fills 40 of its 100 steps; at 100 it hides the bar.
 */
package cn.solvario.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.solvario.sdk.net2.Logger;

class WebProgressClient extends WebChromeClient{

	final WebBrowserView owner;
	
	WebProgressClient(WebBrowserView browserView){
		this.owner = browserView;
	}
	
	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		Logger.log("progress"+newProgress);
		// Invisible keeps the bar's space so nothing below it moves when loading ends.
		if (newProgress < 100)
		{
			this.owner.progressBar.setVisibility(View.VISIBLE);
			this.owner.progressBar.setProgress(newProgress);
		}else
		{
			this.owner.progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
