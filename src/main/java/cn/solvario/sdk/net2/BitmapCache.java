/*
 * A process-wide map from icon file path to decoded bitmap. There is one lazily made instance, and
 * every access is synchronized so that list threads can share it.
 */
package cn.solvario.sdk.net2;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoded game icons by file path, shared by the game lists.
 */
public class BitmapCache {
	private static BitmapCache instance;
	private Map bitmaps = new HashMap();

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	public synchronized Bitmap get(String path) {
		return (Bitmap) bitmaps.get(path);
	}

	public synchronized void put(String path, Bitmap bitmap) {
		bitmaps.put(path, bitmap);
	}
}
