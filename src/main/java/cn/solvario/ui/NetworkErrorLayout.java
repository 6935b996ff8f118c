/*
 * Centred placeholder that stacks a message and a progress bar in one FrameLayout. showLoading
 * shows only the spinner and showRetry only the text, which becomes the click target for a retry.
 * Until either is called, both are visible on top of each other.
 */
package cn.solvario.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NetworkErrorLayout extends LinearLayout{

	private TextView messageView;
	private ProgressBar progressBar;
	private FrameLayout container;
	
	public NetworkErrorLayout(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		setGravity(Gravity.CENTER);
		container = new FrameLayout(context);
		
		messageView = new TextView(context);
		messageView.setText("网络不给力\n 点击刷新");
		messageView.setTextColor(0xdd444444);
		messageView.setTextSize(18);
		container.addView(messageView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		progressBar = new ProgressBar(context);
		container.addView(progressBar,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		addView(container, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}
	
	public void showLoading(){
		container.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The listener is attached to the message only, so taps elsewhere in the layout do nothing;
	 * calling this again replaces it.
	 */
	public void showRetry(OnClickListener listener){
		container.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		messageView.setOnClickListener(listener);
	}
	
}
