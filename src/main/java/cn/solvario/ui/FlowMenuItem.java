/*
 * A menu entry type with no behaviour of its own beyond MenuItemWithIntent's intent, icon and
 * title.
 */
package cn.solvario.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * The float menu's platform entry (the phone-binding offer).
 */
public class FlowMenuItem extends MenuItemWithIntent {
	public FlowMenuItem(Intent intent, Drawable icon, String title) {
		super(intent, icon, title);
	}
}
