/*
 * Holds an image's URL, name, id and loaded bitmap.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

public final class PictureInfo {
	String url;
	String name;
	int id;
	/**
	 * Stays null until a bitmap is assigned.
	 */
	Bitmap image = null;
}
