/*
 * Writes to the Android log under one fixed tag and joins the two text arguments with two spaces.
 * Every method stays silent once release.mode is true. Before AppConfig.load that flag reads
 * false, so messages are logged.
 */
package com.evteza.GoldenFlower.util;

import android.util.Log;

public final class TagLog {
	public static void logVerbose(String obj, String s) {
		if( !AppConfig.isEnabled("release.mode") ){
			Log.v("tag_acme", obj + "  " + s);
		}
	}
	
	public static void logError(String obj, String s, Throwable throwable) {
		if( !AppConfig.isEnabled("release.mode") ){
			Log.e("tag_acme", obj + "  " + s, throwable);
		}
	}
	
	public static void logErrorMessage(String obj, String s) {
		if( !AppConfig.isEnabled("release.mode") ){
			Log.e("tag_acme", obj + "  " + s);
		}
	}
	
	public static void logInfo(String obj, String s) {
		if( !AppConfig.isEnabled("release.mode") ){
			Log.i("tag_acme", obj + "  " + s);
		}
	}

	public static void logWarn(String obj, String s,
			Throwable throwable) {
		if( !AppConfig.isEnabled("release.mode") ){
			Log.w("tag_acme", obj + "  " + s, throwable);
		}
	}
}
