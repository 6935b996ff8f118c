/*
 * Static builders for the SDK's dialogs: a loading panel, an offer to bind a phone, and a charge
 * success notice. Every builder calls show before returning, so callers only keep the result if
 * they need to dismiss it.
 */
package cn.solvario.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvario.sdk.BindMobilePhoneActivity;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.GradientHelper;

/**
 * The SDK's small dialogs. Each is shown as it is made.
 */
public class DialogFactory {

	/** A message over the loading dots; cancelable by back when asked. */
	public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the panel's rounded gradient show as the dialog's
		// only frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		int pad = DensityUtil.dip2px(context, 20);
		panel.setPadding(pad, pad, pad, pad);
		panel.setBackgroundDrawable(GradientHelper.createGradient(0xfff8f8f8, 7, 0));
		// A null or empty message leaves only the loading dots.
		if (message != null && message.length() > 0) {
			TextView text = new TextView(context);
			text.setText(message);
			text.setTextColor(0xfff19900);
			text.setTextSize(18);
			panel.addView(text);
		}
		panel.addView(new Loading(context));
		dialog.setContentView(panel);
		dialog.setCancelable(cancelable);
		// Touches outside never dismiss it; only the back key can, and only when cancelable is
		// true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/** Asks to bind a phone to the account; "bind" opens the binding screen. */
	public static Dialog createBindDialog(final Activity activity) {
		final Intent intent = new Intent(activity, BindMobilePhoneActivity.class);
		// The binding activity receives 3 as its "type" extra.
		intent.putExtra("type", 3);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("绑定手机")
				.setMessage("绑定手机保障账号安全，享受更多贴心服务")
				.setPositiveButton("立即绑定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						activity.startActivity(intent);
					}
				})
				.setNegativeButton("以后再说", null).create();
		dialog.show();
		return dialog;
	}

	public static void showPaySuccessDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("充值成功").setMessage("充值成功，请稍后查看到账情况")
				.setPositiveButton("确定", null).show();
	}
}
