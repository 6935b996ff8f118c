/*
 * Reads settings from the bundled conf/config.properties asset into one static table that every
 * getter consults. load must run first. After that, any key starting with "network." is read under
 * the prefix taken from network.mode. With network.mode=prod, a lookup of network.ztagent.url
 * reads prod.network.ztagent.url.
 */
package com.evteza.GoldenFlower.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppConfig {
	private static Properties properties = new Properties();
	private static String networkPrefix;
	
	public static void load(Context ctx){
		try{
			InputStream in = ctx.getAssets().open("conf/config.properties");
			properties.load(in);
			// When network.mode is missing, the prefix falls back to "test.".
			networkPrefix = properties.getProperty("network.mode", "test")+".";
			in.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static String lookup(String key, String defaultVal) {
		if(key.startsWith("network.")){
			return properties.getProperty(networkPrefix+key,defaultVal);
		}
		
		return properties.getProperty(key,defaultVal);
	}
	
	public static String getString(String key){
		return lookup(key, null);
	}
	
	public static int getInt(String key){
		// A missing key parses as 0, and a non-numeric value throws NumberFormatException.
		return Integer.parseInt(lookup(key, "0"));
	}
	
	public static byte getByte(String key){
		return Byte.parseByte(lookup(key, "-1"));
	}
	
	public static boolean getBoolean(String key){
		return Boolean.parseBoolean(lookup(key, "false"));
	}
	
	public static boolean isEnabled(String key){
		return Boolean.parseBoolean(lookup(key, "false"));
	}
}
