/*
 * Generic ContentProvider over one table. A subclass sets dbHelper, authority and tableName in its
 * onCreate and then calls this onCreate, which registers the table's URI patterns. Code 1 is
 * table/#, 2 the whole table, 3 table/count and 4 table/getScrollData. query, insert, update,
 * delete and getType then dispatch on the matched code, and only insert notifies observers.
 */
package com.evteza.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 内容提供者的模板类
 */
public abstract class SQliteContentProviderTemplete extends ContentProvider {
	// 授权名(authority)
	protected String authority;
	// 表名
	protected String tableName;
	// 根据uri返回代表不同整数的匹配模式
	protected static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	protected SQLiteOpenHelper dbHelper;

	/**
	 * Pins the row id parsed from the URI's last segment and ANDs any non-empty extra selection;
	 * for .../speaker_message/7 with "status=0" it returns "_id=7  and status=0".
	 */
	private static String buildSelection(String selection, Uri uri) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuilder().append(BaseColumns._ID).append("=").append(ContentUris.parseId(uri)).append(" ")
				.toString());
		if ((selection != null) && (!"".equals(selection)))
			buffer.append(new StringBuilder().append(" and ").append(selection).toString());
		return buffer.toString();
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int types = 0;

		// Code 1 deletes only the row whose id is in the URI, code 2 deletes by the caller's
		// where, and any other URI throws; the deleted row count is returned and no change is
		// announced.
		switch (uriMatcher.match(uri)) {

		case 1:// 指定id删除
			types = dbHelper.getWritableDatabase().delete(tableName, buildSelection("", uri), null);
			break;

		case 2:// 根据selection删除
			types = dbHelper.getWritableDatabase().delete(tableName, where, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("unknown uri " + uri);// 非法uri
		}
		return types;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;

		// Codes 1 and 3 give a single-item MIME type and codes 2 and 4 a directory type, each
		// suffixed with the table name.
		switch (uriMatcher.match(uri)) {

		case 1: //带id的uri
		case 3: //表名+count组合的uri
			type = "vnd.android.cursor.item/" + tableName;//返回单个记录
			break;

		case 2:
		case 4: //表名+getScrollData组合的uri
			type = "vnd.android.cursor.dir/" + tableName;//返回多个记录
			break;

		default:
			throw new IllegalArgumentException("unknown uri " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {

		case 2:
			long rowId = dbHelper.getWritableDatabase().insert(tableName, null, values); // 返回最新记录的id
			// Telling observers of the table URI is what wakes content observers such as the
			// speaker loader; the returned URI ends in the new row id, or -1 if the insert failed.
			this.getContext().getContentResolver().notifyChange(uri, null);
			return ContentUris.withAppendedId(uri, rowId);

		default:
			throw new IllegalArgumentException("unknown uri " + uri + ": " + authority + "/" + tableName);

		}
	}

	/**
	 * uriMatcher is static, so every subclass adds its patterns to one shared matcher, kept apart
	 * by authority; authority and tableName must already be set.
	 */
	@Override
	public boolean onCreate() {
		// 将限制表名的uri对应匹配码设置成2
		uriMatcher.addURI(authority, tableName, 2);

		// 将限制表名+id的uri对应的匹配码设置成1
		uriMatcher.addURI(authority, tableName + "/#", 1);

		// 将限制表名+count的uri对应的匹配码设置成3
		uriMatcher.addURI(authority, tableName + "/count", 3);

		// 将分页查询的uri对应的匹配码设置成4，selection中以"@limit"分隔limit参数
		uriMatcher.addURI(authority, tableName + "/getScrollData", 4);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {

		case 1:
			cursor = dbHelper.getReadableDatabase().query(tableName, projection, buildSelection(selection, uri),
					selectionArgs, null, null, sortOrder);
			break;

		case 2:
			cursor = dbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null,
					sortOrder);
			break;

		// For "status=0 @limit 10" the WHERE part becomes "status=0 " and the text after the first
		// marker is passed as the limit; a blank WHERE part becomes null, so no filter applies,
		// and with no marker the limit stays empty.
		case 4:
			String splitStr = "@limit";
			String realSelection = selection;
			String offSet = "";

			if (selection.contains(splitStr)) {

				realSelection = selection.substring(0, selection.indexOf(splitStr));

				if ("".equals(realSelection.trim()))
					realSelection = null;

				// Everything right after the marker is kept; a leading space is allowed by the limit.
				offSet = selection.substring(selection.indexOf(splitStr) + splitStr.length());
			}

			cursor = dbHelper.getReadableDatabase().query(tableName, projection, realSelection, selectionArgs, null,
					null, sortOrder, offSet);
			break;

		default:
			throw new IllegalArgumentException("unknown uri " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int types = 0;

		// Same dispatch as delete: code 1 updates by the URI id, code 2 by the caller's selection;
		// no change is announced, so updates wake no observers.
		switch (uriMatcher.match(uri)) {
		//更新单个
		case 1:
			types = dbHelper.getWritableDatabase().update(tableName, values, buildSelection("", uri), null);
			break;
		//根据selection批量更新
		case 2:
			types = dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("unknown uri " + uri);// 非法uri
		}

		return types;
	}
}
