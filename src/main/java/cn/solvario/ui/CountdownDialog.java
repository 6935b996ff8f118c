/*
 * Untitled dialog with a transparent window, shown by LoginLayout during automatic login or trial,
 * that stacks a countdown text, a Loading view and a cancel button on a rounded panel. The
 * constructor starts a 4 s DialogCountdownTimer that rewrites the text each second, but the login
 * itself comes from the task LoginLayout posts. The cancel button (ID 110) and the back key both
 * go through LoginLayout.onClick, which cancels the dialog, so the posted task then finds it not
 * showing and does nothing.
 */
package cn.solvario.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.GradientHelper;

public class CountdownDialog extends Dialog {

	final LoginLayout owner;
	TextView countdownText;
	Context context;

	private Button cancelButton;
	private LinearLayout panel;
	private Drawable panelBackground;
	int maxAttempts = 3;

	public CountdownDialog(LoginLayout loginLayout, Context context) {
		super(context);
		owner = loginLayout;
		this.context = context;
		// requestFeature has to be called before setContentView, which is why it comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The fields are still null at this point, so this block always runs and builds the panel
		// once per dialog.
		if (panel == null) {
			panel = new LinearLayout(this.context);
			panel.setOrientation(LinearLayout.VERTICAL);
			panel.setGravity(Gravity.CENTER);
			panel.setPadding(DensityUtil.dip2px(loginLayout.activity, 20),
					DensityUtil.dip2px(loginLayout.activity, 15),
					DensityUtil.dip2px(loginLayout.activity, 20),
					DensityUtil.dip2px(loginLayout.activity, 15));
			if (panelBackground == null) {
				panelBackground = GradientHelper.createGradient(0xfff8f8f8, 7, 0);
			}
			panel.setBackgroundDrawable(panelBackground);
			countdownText = new TextView(this.context);
			countdownText.setGravity(Gravity.CENTER_HORIZONTAL);
			countdownText.setTextColor(0xfff19900);
			// Ticks every 1000 ms over 4000 ms; onFinish is empty, so the dialog stays open when
			// the count ends.
			new DialogCountdownTimer(this, 4000, 1000, loginLayout).start();

			LinearLayout.LayoutParams textLayoutStyle = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			countdownText.setTextSize(18);
			panel.addView(countdownText, textLayoutStyle);

			Loading loading = new Loading(this.context);

			cancelButton = new Button(this.context);//取消按钮
			cancelButton.setId(110);
			cancelButton.setText(" 取  消 ");
			cancelButton.setTextColor(0xffffffff);
			cancelButton.setTextSize(18);
			cancelButton.setBackgroundDrawable(CommonUtil.createStateDrawable(context, 0xff858585, 0xffadadad, 7));
			cancelButton.setOnClickListener(loginLayout);
			
			LinearLayout.LayoutParams loadingLayoutStyle = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			loadingLayoutStyle.topMargin = DensityUtil.dip2px(loginLayout.activity, 10);
			panel.addView(loading, loadingLayoutStyle);
			
			loadingLayoutStyle = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			loadingLayoutStyle.topMargin = DensityUtil.dip2px(loginLayout.activity, 10);
			panel.addView(cancelButton, loadingLayoutStyle);
		}
		
		setContentView(panel);
	}

	/**
	 * Called from LoginLayout.onClick after the login or trial click has been forwarded; it swaps
	 * the countdown text and widens the panel padding from 20/15 dp to 45/20 dp.
	 */
	protected void showLoggingIn() {
		countdownText.setText("正在登录游戏...");
		panel.setPadding(DensityUtil.dip2px(owner.activity, 45),DensityUtil.dip2px(owner.activity, 20),DensityUtil.dip2px(owner.activity, 45), DensityUtil.dip2px(owner.activity, 20));
	}
	
	@Override
	public void onBackPressed() {
		owner.onClick(cancelButton);
	}
	
}
