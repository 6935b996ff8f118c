/*
 * Collects analytics events in a process-wide singleton and stamps each one with the ids given to
 * init and the current time in milliseconds. After every change it writes the pending list,
 * serialized, to ztracer.cache in the app cache directory. init must run first, because it
 * supplies the context and loads or creates that list. Once 30 events are pending, or on
 * trackExit, flush hands the list to an UploadThread.
 */
package com.evteza.GoldenFlower.util;

import android.content.Context;

import com.evteza.GoldenFlower.CommonTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventTracer{
	private String unionId;
	private String channelId;
	private String userId;
	private String appId;
	private Context context;
	/**
	 * Holds the raw list of event maps. It is null until init runs, and it is serialized whole to
	 * the cache file.
	 */
	private List pendingEvents;

	// 单例
	private static EventTracer instance;

	private EventTracer() {
	}

	public static void trackExit() {
		Map map = new HashMap();
		map.put("event", "exit");
		map.put("param", null);
		getInstance().enqueue(map);
		// enqueue may already have flushed at 30 events, and in that case this flush finds the
		// list empty and only logs.
		flush();
	}

	private static synchronized EventTracer getInstance() {
		if (null == instance)
			instance = new EventTracer();

		return instance;
	}

	private void saveCache() throws IOException {
		if (null == context) {
			System.err.println("context 为 Null, 你是不是忘记了在使用之前先调用 ZTracer.init 方法 ?");
			return;
		}

		File cacheDir = context.getCacheDir();
		File file = new File(cacheDir, "ztracer.cache");
		ObjectOutputStream writer = new ObjectOutputStream(
				new FileOutputStream(file));

		writer.writeObject(pendingEvents);
		writer.close();
	}
	
	/**
	 * Reads until read signals end of stream and decodes with the default charset. On an
	 * IOException it returns whatever arrived before it, and it leaves the stream open.
	 */
	static String readStreamToString(InputStream is) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[256];
		int n;
		try {
			while ((n = is.read(b)) >= 0) {
				buf.write(b, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return new String(buf.toByteArray());
	}

	private static void flush() {
		List temp = getInstance().pendingEvents;
		if (null == temp || 0 == temp.size()) {
			CommonTool.logDebug("待发送列表为空");
			return;
		}

		// The list is swapped before saving. The cache then holds the empty list, and the old
		// batch lives only in temp for the upload thread.
		getInstance().pendingEvents = new ArrayList();
		try {
			getInstance().saveCache();
		} catch (IOException e) {
			e.printStackTrace();
		}

		new UploadThread(temp).start();
	}

	private void enqueue(Map map) {
		map.put("aid", appId);
		map.put("cid", channelId);
		map.put("uno", unionId);
		map.put("uid", userId);
		map.put("datetime", System.currentTimeMillis());

		pendingEvents.add(map);
		CommonTool.logDebug("动作数：" + pendingEvents.size());
		// At 30 events the list is flushed instead of saved, since flush writes the cache itself.
		if (pendingEvents.size() >= 30) {
			flush();
		} else {
			try {
				saveCache();
			} catch (IOException e) {
				TagLog.logError(">>", "", e);
			}
		}
	}

	public static void init(Context context, String appId, String cid,
			String uno, String uid) {
		EventTracer instance = getInstance();
		instance.context = context;
		instance.appId = appId;
		instance.channelId = cid;
		instance.unionId = uno;
		instance.userId = uid;

		CommonTool.logDebug("初始化 ztracer");
		try {
			if (null == instance.context) {
				System.err
						.println("context 为 Null, 你是不是忘记了在使用之前先调用 ZTracer.init 方法 ?");
				return;
			}

			// A list already in memory is kept on repeat calls, so calling init again only updates
			// the ids and the context.
			if (null == instance.pendingEvents) {
				File cacheDir = instance.context.getCacheDir();
				File file = new File(cacheDir, "ztracer.cache");
				if (file.exists()) {
					ObjectInputStream reader = new ObjectInputStream(
							new FileInputStream(file));
					Object obj = reader.readObject();
					// Anything in the file other than a List is ignored, and a new list replaces
					// it below.
					if (null != obj && obj instanceof List)
						instance.pendingEvents = (List) obj;
					reader.close();
				}
			}

			if (null == instance.pendingEvents) {
				instance.pendingEvents = new ArrayList();
			}
		} catch (IOException e) {
			TagLog.logError(">>", "", e);
		} catch (ClassNotFoundException e) {
			TagLog.logError(">>", "", e);
		}

		// An unreadable cache is dropped and a fresh list is used.
		if (null != instance.context && null == instance.pendingEvents) {
			instance.pendingEvents = new ArrayList();
		}
	}

	public static void onEvent(String eventName, Object param) {
		Map map = new HashMap();
		map.put("event", eventName);
		map.put("param", param);
		CommonTool.logDebug("onEvent：" + map);
		getInstance().enqueue(map);
	}

	public static void trackLogin() {
		Map map = new HashMap();
		map.put("event", "login");
		map.put("param", null);
		CommonTool.logDebug("记录动作：login");
		getInstance().enqueue(map);
	}
}
