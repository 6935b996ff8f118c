/*
 * Keeps one DBConnectionPool per config file path, created lazily on first request for that path.
 */
package com.evteza.utils;

import com.evteza.exceptions.DatabaseException;

import java.util.HashMap;
import java.util.Map;

public abstract class DBUtil {

	private static final String DB_CONFIG_FILE = "/db.properties";
	protected static Map<String, DBConnectionPool> pools = new HashMap<String, DBConnectionPool>(3);

	public static DBConnectionPool getConnectionPool() throws DatabaseException {
		return getConnectionPool(DB_CONFIG_FILE);
	}
	public static DBConnectionPool getConnectionPool(String dbConfigFile) throws DatabaseException {
		DBConnectionPool pool = pools.get(dbConfigFile);
		
		if(pool == null) {
			synchronized(DBUtil.class) {
				// Checked again under the class lock, so concurrent first callers create only one
				// pool for the path.
				pool = pools.get(dbConfigFile);
				if(pool == null) {
					try {
						pool = DBConnectionPool.getInstance(dbConfigFile);
						pools.put(dbConfigFile, pool);
					} catch (Exception e) {
						// Any creation failure becomes a DatabaseException naming the path.
						// Nothing is cached, so the next call tries again.
						throw new DatabaseException("Create ConnectionPool By DBConfigFile:" + dbConfigFile + " is error!");
					}
				}
			}
		}
		return pool;
	}

}
