/*
 * Shows the float menu in its own non-focusable window, as a single row of titled icon entries.
 * The window is added on the first moveTo and only updated after that. collapse hides the row
 * without removing the window.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The float menu's window: a row of entries beside the float button. measureOpen measures it open, moveTo places and
 * opens it, collapse folds the entries and the background away. An entry opens its screen and folds the menu through
 * the menu's own click listener (FloatMenuManager's toggle), so the float button knows the menu is shut.
 */
public class FloatMenuView extends LinearLayout {
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private LinearLayout items;
	private boolean attached;

	public FloatMenuView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		items = new LinearLayout(context);
		addView(items);
	}

	public void addItem(final MenuItemWithIntent item) {
		TextView view = new TextView(getContext());
		view.setText(item.title);
		view.setTextColor(0xffffffff);
		view.setGravity(Gravity.CENTER);
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
		view.setPadding(10, 5, 10, 5);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// performClick runs this view's own click listener first, so whoever set it learns
				// the menu is closing before the entry's screen starts.
				performClick();
				getContext().startActivity(item.intent);
			}
		});
		items.addView(view);
	}

	public void measureOpen() {
		items.setVisibility(View.VISIBLE);
		// Measuring with the row visible gives the open size. Callers can read it from
		// getMeasuredWidth and getMeasuredHeight to place the menu before calling moveTo.
		measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
	}

	public void moveTo(int x, int y) {
		params.x = x;
		params.y = y;
		// moveTo always shows the row again, undoing an earlier collapse.
		items.setVisibility(View.VISIBLE);
		if (attached) {
			windowManager.updateViewLayout(this, params);
		} else {
			windowManager.addView(this, params);
			attached = true;
		}
	}

	public void collapse() {
		items.setVisibility(View.GONE);
		// The window stays attached after collapse; only its row and background go.
		setBackgroundDrawable(null);
	}
}
