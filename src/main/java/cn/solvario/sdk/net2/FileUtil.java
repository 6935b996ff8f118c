/*
 * Works out where the SDK's files go and reads and writes the chat history. Downloads and icons go
 * under a directory of external storage, and their File is null when storage is not mounted, so
 * callers must check for null. The chat history lives in the app's private files directory as one
 * JSON object per line; saveChatItem appends to it and loadServiceList reads it back in order.
 */
package cn.solvario.sdk.net2;

import android.content.Context;
import android.os.Environment;

import cn.solvario.sdk.SolvarioSDKManager;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.entity.ChatItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's files: downloaded APKs and icons on the SD card, and the chat history of each user.
 */
public class FileUtil {

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void notifyStorageUnavailable() {
		// Shows the toast through SolvarioSDKManager.mContext, so that static context must already
		// be set.
		CommonUtil.showToast(SolvarioSDKManager.mContext, "您手机没有挂载SDcard，没法保存下载内容！");
	}

	public static boolean exists(File file) {
		return file != null && file.exists();
	}

	private static File sdFile(String dir, String name) {
		if (!isStorageAvailable())
			return null;
		return new File(Environment.getExternalStorageDirectory(), "cmge/" + dir + "/" + name);
	}

	public static File getIconFile(int appId, String iconUrl) {
		// The file name joins the app id and the URL's hash in hex, so a different icon URL gives
		// a different file.
		return iconUrl == null ? null : sdFile("icon", appId + "_" + Integer.toHexString(iconUrl.hashCode()));
	}

	public static File getApkFile(AppInfo app, String downloadUrl) {
		// The URL only has to be non-null, since the file name comes from the app's id and package
		// name.
		return app == null || downloadUrl == null ? null : sdFile("download", app.id + "_" + app.packageName + ".apk");
	}

	/** The chat history file of this user (-1 for a guest). */
	public static String getServiceInfo(String userId, Context context) {
		return new File(context.getFilesDir(), "chat_" + userId).getPath();
	}

	/** The chat history kept in this file, oldest first. */
	public static List loadServiceList(int userId, String serviceInfo, Context context) {
		// A missing file gives an empty list; a malformed line ends the reading, and the items
		// read before it are kept.
		List items = new ArrayList();
		File file = new File(serviceInfo);
		if (!file.exists())
			return items;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				ChatItem item = new ChatItem();
				JsonUtil.fill(item, new JSONObject(line));
				items.add(item);
			}
			reader.close();
		} catch (Exception e) {
			Logger.log("chat history: " + e.getMessage());
		}
		return items;
	}

	public static void saveChatItem(ChatItem item, String serviceInfo) {
		try {
			// Opened in append mode, so each message adds one line after the earlier ones.
			FileOutputStream out = new FileOutputStream(serviceInfo, true);
			out.write((item.value().toString() + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Logger.log("chat history: " + e.getMessage());
		}
	}
}
