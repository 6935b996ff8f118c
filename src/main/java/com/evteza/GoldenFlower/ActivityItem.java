/*
 * Holds one activity's image reference and name, plus a cached icon bitmap.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

public final class ActivityItem {
	String iconPath;
	String imageUrl;
	int imageId;
	Bitmap icon;
	String name;

	public final Bitmap getIcon()
	{
		// Null is returned both when no icon is set and when it was recycled, so callers never
		// draw a recycled bitmap.
		return (this.icon != null) && !this.icon.isRecycled() ? this.icon : null;
	}
}
