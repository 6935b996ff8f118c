/*
 * Holds the float button in its own window, added straight to the window manager over the game and
 * never taking focus. attach snaps the button to the left or right edge and adds the window once,
 * and detach removes it; the attached flag keeps add and remove calls paired. The menu and panel
 * flags are only stored here, for other code to read.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The float button's window over the game: where it sits, and whether its menu is shown.
 */
public class FloatContainer extends FrameLayout {
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private boolean attached;
	private boolean menuOpen;
	private boolean panelShown;

	public FloatContainer(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
	}

	/** Puts the button at y, docked at the screen's edge nearer to x. */
	public void attach(int x, int y) {
		measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// Example: with a screen 1080 wide, a button 100 wide and x of 600, 650 is not below 540,
		// so x becomes 980, the right edge.
		params.x = x + getMeasuredWidth() / 2 < getScreenWidth() / 2 ? 0 : getScreenWidth() - getMeasuredWidth();
		params.y = y;
		// When already attached, attach only changes params; the new position reaches the window
		// on the next updateLayout call.
		if (!attached)
			windowManager.addView(this, params);
		attached = true;
	}

	public void detach() {
		if (attached)
			windowManager.removeView(this);
		attached = false;
	}

	public void updateLayout(Context context) {
		if (attached)
			windowManager.updateViewLayout(this, params);
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public void setMenuOpen(boolean open) {
		menuOpen = open;
	}

	public boolean isPanelShown() {
		return panelShown;
	}

	public void setPanelShown(boolean shown) {
		panelShown = shown;
	}

	public boolean isDockedLeft() {
		return params.x + getWidth() / 2 < getScreenWidth() / 2;
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getPositionY() {
		return params.y;
	}
}
