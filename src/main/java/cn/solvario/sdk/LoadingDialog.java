/*
 * Untitled loading dialog with a transparent window. It shows a light panel holding a message, a
 * Loading spinner and a gray cancel button. The whole view is built once in the constructor, and
 * the spinner is also stored in activity.loadingDialog. Touches outside the panel do not close it.
 * The cancel button cancels it, which triggers the cancel listener the creating task installs.
 * setMessage replaces the default logging-in text.
 */
package cn.solvario.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.GradientHelper;
import cn.solvario.ui.Loading;

class LoadingDialog  extends Dialog {
	final LoginActivity activity;
	Context context; Dialog dialog;
	private LinearLayout container;
	private Drawable background;
	TextView messageView;
	private Button cancelButton;
	public LoadingDialog(LoginActivity act, Context context) {
		super(context);
		activity=act;
		this.context = context; dialog = this;
		
		// requestFeature has to run before setContentView at the end of the constructor, or
		// Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// #00000000
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// container and background are still null here because fields start null, so this block
		// builds the view on every construction.
		if(container==null){
			container=new LinearLayout(this.context);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setGravity(Gravity.CENTER);
			// Padding is 70dp left and right and 20dp top and bottom, converted to pixels for the
			// screen density.
			container.setPadding(
				DensityUtil.dip2px(this.context, 70),
				DensityUtil.dip2px(this.context, 20),
				DensityUtil.dip2px(this.context, 70),
				DensityUtil.dip2px(this.context, 20)
			);
			
			if(background==null){
				background = GradientHelper.createGradient(
					0xfff8f8f8, 7, 0
				);
			}
			
			container.setBackgroundDrawable(background);

			messageView = new TextView(this.context);
			messageView.setGravity(Gravity.CENTER_HORIZONTAL);
			messageView.setTextColor(0xfff19900);
			messageView.setText("正在登录...");
			messageView.setTextSize(18);
			
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
			container.addView(messageView, llp);
			
			// The spinner reference lives on the activity, so each new LoadingDialog replaces the
			// activity's reference to the previous spinner.
			activity.loadingDialog = new Loading(this.context);
			llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
			llp.topMargin = DensityUtil.dip2px(activity, 10);
			container.addView(activity.loadingDialog, llp);
			
			cancelButton = new Button(this.context);
			cancelButton.setId(110);
			cancelButton.setText(" 取  消 ");
			cancelButton.setTextColor(0xffffffff);
			cancelButton.setTextSize(18);
			if(cancelBackground==null){
				cancelBackground = CommonUtil.createStateDrawable(
					context, 0xff858585,0xffadadad,7
				);
			}
			cancelButton.setBackgroundDrawable(cancelBackground);
			cancelButton.setOnClickListener(new CancelClickListener(this, activity));

			llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
			llp.topMargin = DensityUtil.dip2px(activity, 10);
			container.addView(cancelButton, llp);
		}
		
		setContentView(container);
		// Back still cancels the dialog; only touches outside it are ignored.
		setCanceledOnTouchOutside(false);
	}
	private StateListDrawable cancelBackground;
	protected void setMessage(String message){
		messageView.setText(message);
	}
}
