/*
 * Binds the generic table provider to the user_message table before its URI patterns are
 * registered.
 */
package com.evteza.db;

/**
 * 用户消息内容提供者
 */
public class UserMessageContentProvider extends SQliteContentProviderTemplete {

	@Override
	public boolean onCreate() {
		dbHelper = new MessageDatabaseHelper(getContext());
		authority = "com.evteza.zjh.um";
		tableName = "user_message";
		return super.onCreate();
	}
}
