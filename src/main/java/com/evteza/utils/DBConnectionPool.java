/*
 * Each getInstance call opens the resource, loads it into a new Properties object and closes the
 * stream even if loading fails. Nothing is cached here.
 */
package com.evteza.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The database settings of one configuration file on the class path; DBUtil keeps one per file.
 */
public class DBConnectionPool {
	private final Properties settings = new Properties();

	public static DBConnectionPool getInstance(String dbConfigFile) throws IOException {
		// Class.getResourceAsStream resolves a name without a leading slash against this class's
		// package.
		InputStream in = DBConnectionPool.class.getResourceAsStream(dbConfigFile);
		if (in == null)
			throw new FileNotFoundException(dbConfigFile);
		DBConnectionPool pool = new DBConnectionPool();
		try {
			pool.settings.load(in);
		} finally {
			in.close();
		}
		return pool;
	}
}
