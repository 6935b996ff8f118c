/*
 * Wraps a focusable PopupWindow holding one white copy label on a translucent dark background. The
 * row attaches its click handler to contentView. show centers the popup over the activity's
 * window, so the context must be an Activity.
 */
package cn.solvario.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "copy" popup of a long-pressed chat message; the row sets what a tap on it copies.
 */
public class CopyPopup {
	final ChatAdapter adapter;
	private Context context;
	private PopupWindow popup;
	public View contentView;

	public CopyPopup(ChatAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
		TextView copy = new TextView(context);
		copy.setText("复制");
		copy.setTextSize(18);
		copy.setTextColor(0xffffffff);
		copy.setPadding(30, 15, 30, 15);
		contentView = copy;
		// Focusable (the last argument), so with the background set, a tap outside it or back
		// dismisses it.
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xcc333333));
	}

	public void show() {
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
