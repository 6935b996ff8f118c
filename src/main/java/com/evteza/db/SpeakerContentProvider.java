/*
 * Binds the generic table provider to the speaker_message table before its URI patterns are
 * registered.
 */
package com.evteza.db;

/**
 * 喇叭内容提供者
 */
public class SpeakerContentProvider extends SQliteContentProviderTemplete {

	@Override
	public boolean onCreate() {
		dbHelper = new MessageDatabaseHelper(getContext());
		authority = "com.evteza.zjh.bs";
		tableName = "speaker_message";
		return super.onCreate();
	}
}
