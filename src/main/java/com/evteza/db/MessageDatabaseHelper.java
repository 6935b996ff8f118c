/*
 * Owns the SQLite file used by all three message providers and creates their system, user and
 * speaker message tables.
 */
package com.evteza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MessageDatabaseHelper extends SQLiteOpenHelper {

	public MessageDatabaseHelper(Context context) {
		// Version 8: raising this number makes onUpgrade run on existing installs.
		super(context, "zjh.db", null, 8);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		//系统消息表
		db.execSQL("create table system_message(_id integer,title text,content text,dattime text)");
		//用户消息表
		db.execSQL("create table user_message(_id integer,content text,receiver integer,sender integer,isread integer,dattime text)");
		// 喇叭消息
		db.execSQL("create table speaker_message(_id integer,content text,class integer,dattime text,status integer)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除旧表
		db.execSQL("drop table system_message");
		db.execSQL("drop table user_message");
		db.execSQL("drop table speaker_message");

		//系统消息表
		db.execSQL("create table system_message(_id integer,title text,content text,dattime text)");
		//用户消息表
		db.execSQL("create table user_message(_id integer,content text,receiver integer,sender integer,isread integer,dattime text)");
		// 喇叭消息
		db.execSQL("create table speaker_message(_id integer,content text,class integer,dattime text,status integer)");
	}
}
