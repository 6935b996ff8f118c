/*
 * Keeps one loader per cache key in a static map, each with its url-to-bitmap entries and the
 * handlers to notify. loadBitmap returns a cached bitmap or, on a miss, marks the url with a null
 * entry and fetches it on TaskExecutor. When a bitmap arrives, every registered handler gets what
 * 0, arg1 the content id and arg2 the position, and should then call loadBitmap again. clear drops
 * a handler and every image of that loader.
 */
package cn.solvario.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.Gallery;

import cn.solvario.sdk.download.NetUtils;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.task.TaskExecutor;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Loads the screenshots of a game's detail page in the background, one cache per cache key, and
 * tells the registered handlers (msg.arg1 = content id, arg2 = position) when one has arrived.
 */
public class AdImageLoader {
	/**
	 * Loaders are never removed, so each key's loader lives as long as the process.
	 */
	private static Map loaders = new HashMap();
	private Context context;
	private Map bitmaps = new HashMap();
	private List handlers = new CopyOnWriteArrayList();

	private AdImageLoader(Context context) {
		// Uses the application context, so the static map holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized AdImageLoader getInstance(Context context, int cacheKey) {
		AdImageLoader loader = (AdImageLoader) loaders.get(cacheKey);
		if (loader == null) {
			loader = new AdImageLoader(context);
			loaders.put(cacheKey, loader);
		}
		return loader;
	}

	public void addHandler(MessageHandler handler) {
		if (!handlers.contains(handler))
			handlers.add(handler);
	}

	/** Forgets the handler and the images it was shown. */
	public synchronized void clear(MessageHandler handler, int type) {
		handlers.remove(handler);
		// All images go, not only those of the removed handler.
		bitmaps.clear();
	}

	public ViewGroup.LayoutParams getLayoutParams() {
		return new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** The image if it has loaded; else null, and it is fetched. */
	public synchronized Bitmap loadBitmap(final String url, final int contentId, final int position, int type) {
		// A null entry means a fetch is under way or has failed, so repeat calls return null
		// without fetching again until clear.
		if (bitmaps.containsKey(url))
			return (Bitmap) bitmaps.get(url);
		bitmaps.put(url, null);
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				Bitmap bitmap = fetch(url);
				synchronized (AdImageLoader.this) {
					bitmaps.put(url, bitmap);
				}
				// A failed fetch notifies no one.
				if (bitmap != null)
					for (Object h : handlers)
						((MessageHandler) h).obtainMessage(0, contentId, position).sendToTarget();
			}
		});
		return null;
	}

	private Bitmap fetch(String url) {
		HttpClient client = NetUtils.createHttpClient(context);
		if (client == null)
			return null;
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// Any status outside 200 to 299, for example 404, gives null.
			if (response.getStatusLine().getStatusCode() / 100 != 2)
				return null;
			InputStream in = response.getEntity().getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Logger.log("ad image " + url + ": " + e.getMessage());
			return null;
		} finally {
			// Each fetch has its own client, which is shut down whatever the outcome.
			client.getConnectionManager().shutdown();
		}
	}
}
