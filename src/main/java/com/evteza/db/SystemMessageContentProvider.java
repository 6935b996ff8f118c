/*
 * Binds the generic table provider to the system_message table before its URI patterns are
 * registered.
 */
package com.evteza.db;

/**
 * 系统消息内容提供者
 */
public class SystemMessageContentProvider extends SQliteContentProviderTemplete {

	@Override
	public boolean onCreate() {
		dbHelper = new MessageDatabaseHelper(getContext());
		authority = "com.evteza.zjh.sm";
		tableName = "system_message";
		return super.onCreate();
	}
}
