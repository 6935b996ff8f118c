/*
 * Refreshes the icon of each item in the activity center's list when its handler receives a
 * message. For each item it recycles the current icon, except the shared default bitmap, and loads
 * the image by the item's id. It falls back to the default when loading returns null. The adapter
 * is notified once all items are done.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ActivityImageRefresher implements Handler.Callback {

	final ActivityCenter center;

	ActivityImageRefresher(ActivityCenter center) {
		this.center = center;
	}

	public final boolean handleMessage(Message msg) {
		Bitmap bitmap;
		for (int i = 0; i < center.activityItems.size(); i++) {
			int imageId = ((ActivityItem) center.activityItems.get(i)).imageId;
			// Skipping the shared default bitmap keeps it usable for the other items that still
			// show it.
			if (((ActivityItem) center.activityItems.get(i)).getIcon() != center.defaultBitmap)
				CommonTool.recycleBitmap(((ActivityItem) center.activityItems.get(i)).getIcon());
			bitmap = ActivityCenter.loadActivityImage(imageId);
			// A null load result falls back to the default bitmap, so an item's icon field is
			// never left pointing at the bitmap just recycled.
			if (bitmap != null)
				((ActivityItem) center.activityItems.get(i)).icon = bitmap;
			else
				((ActivityItem) center.activityItems.get(i)).icon = center.defaultBitmap;
		}

		center.adapter.notifyDataSetChanged();

		// Returning true tells the Handler that the message is consumed.
		return true;
	}
}
