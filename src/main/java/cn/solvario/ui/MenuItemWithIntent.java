/*
 * A plain holder of an entry's intent, icon and title; FloatMenuView.addItem shows the icon above
 * the title and starts the intent on a tap.
 */
package cn.solvario.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An entry of the float menu: its icon and title, and the screen it opens.
 */
public class MenuItemWithIntent {
	public Intent intent;
	public Drawable icon;
	public String title;

	public MenuItemWithIntent(Intent intent, Drawable icon, String title) {
		this.intent = intent;
		this.icon = icon;
		this.title = title;
	}
}
