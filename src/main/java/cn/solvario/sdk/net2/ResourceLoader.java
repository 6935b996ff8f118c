/*
 * Loads bitmaps from the app's assets into one static cache keyed by name, and wraps them as
 * density-scaled or nine-patch drawables. Every cache access locks the map. recycleAll takes that
 * lock again while clearCache already holds it, which Java monitors allow because they are
 * re-entrant.
 */
package cn.solvario.sdk.net2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ResourceLoader {
	/**
	 * Zero means the value has not been read yet; toDrawable reads it once from the default
	 * display and then reuses it.
	 */
	private static int screenDensity = 0;

	public static Map bitmapCache = new HashMap();

	public static Bitmap loadBitmap(Context context, String name) {
		synchronized (bitmapCache) {
			Bitmap bitmap = null;
			InputStream risIs = null;
			Bitmap.Config config = Bitmap.Config.RGB_565;
			if (!bitmapCache.containsKey(name)) {
				try {
					risIs = context.getAssets().open(name);
					bitmap = BitmapFactory.decodeStream(risIs);
					// A null decode result is stored too, so later calls find the key and return
					// null without opening the asset again.
					bitmapCache.put(name, bitmap);
				} catch (IOException e) {
					// 读取失败时返回占位图，不放入缓存
					bitmap = Bitmap.createBitmap(50, 50, config);
				}finally {
					if (risIs != null) {
						try {
							risIs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				bitmap = (Bitmap) bitmapCache.get(name);
			}
			return bitmap;
		}
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		if (screenDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.densityDpi;
		}
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		// Target density is the screen density squared over 240: 240 dpi gives 240, 480 gives 960,
		// and 160 gives 106 after truncation.
		bd.setTargetDensity((int) (screenDensity * (screenDensity * 1.0f / 240)));
		return bd;
	}

	public static void clearCache() {
		synchronized (bitmapCache) {
			// Bitmaps are recycled before the map is cleared, so any Bitmap or Drawable handed out
			// earlier refers to a recycled bitmap afterwards.
			recycleAll();
			bitmapCache.clear();
			System.gc();
		}
	}

	public static Drawable loadDrawable(Context context, String name) {
		Bitmap bitmap = loadBitmap(context, name);
		return toDrawable(context, bitmap);
	}

	private static void recycleAll() {
		synchronized (bitmapCache) {
			Set<String> set = bitmapCache.keySet();
			for (String key : set) {
				Bitmap bitmap = (Bitmap) bitmapCache.get(key);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Reads from solvario_res/, but it shares the cache keys with loadBitmap, so one name used both
	 * ways returns whichever bitmap was loaded first.
	 */
	public static NinePatchDrawable loadNinePatch(Context context, String name) {
		synchronized (bitmapCache) {
			try {
				Bitmap bitmap = null;
				if (bitmapCache.containsKey(name)) {
					bitmap = (Bitmap) bitmapCache.get(name);
				} else {
					bitmap = BitmapFactory.decodeStream(context.getAssets()
							.open("solvario_res/" + name));
					bitmapCache.put(name, bitmap);
				}
				byte[] ninePatch = bitmap.getNinePatchChunk();
				// A bitmap that is not a nine-patch stays in the cache even though null is
				// returned.
				if (!NinePatch.isNinePatchChunk(ninePatch)) {
					return null;
				}
				Rect rect = new Rect();
				NinePatchChunk chunk = NinePatchChunk.deserialize(ninePatch);
				NinePatchDrawable result = new NinePatchDrawable(bitmap,
						ninePatch, chunk.padding, null);
				result.getPadding(rect);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
