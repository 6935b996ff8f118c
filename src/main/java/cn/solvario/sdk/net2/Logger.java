/*
 * Writes to the Android log under one tag; String.valueOf turns a null message into the text
 * "null".
 */
package cn.solvario.sdk.net2;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {
	private static final String TAG = "solvario";

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(int value) {
		log(String.valueOf(value));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
