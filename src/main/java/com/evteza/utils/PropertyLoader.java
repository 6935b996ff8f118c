/*
 * Holds one lazily created shared instance that loads a properties resource from the classpath
 * once and answers lookups by key. Only the path given on the first getInstance call is loaded;
 * later paths are ignored.
 */
package com.evteza.utils;

import java.io.InputStream;
import java.util.Properties;

public class PropertyLoader {
	private String propsFile;
	private Properties props;
	private static PropertyLoader instance = null;
	
	public static PropertyLoader getInstance(String propsFile) {
		if (instance == null) {
			synchronized (PropertyLoader.class) {
				if (instance == null) {
					instance = new PropertyLoader(propsFile);
				}
			}
		}
		return instance;
	}
	
	private PropertyLoader(String propsFile) {
		this.propsFile = propsFile;
		this.props = new Properties();
		this.init();
	}
	
	private void init() {
		InputStream is = null;
		try {
			is = PropertyLoader.class.getResourceAsStream(this.propsFile);
			// A missing resource or failed load is only printed, which leaves props empty, so
			// getProperty then returns null.
			this.props.load(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch(Exception e1) {}
		}
	}
	
	public String getProperty(String key) {
		return this.props.getProperty(key);
	}

}
