/*
 * Creates and versions the SQLite table that persists download jobs, one row per job. The table is
 * created on first open. Any version change drops it and builds it again, so stored rows do not
 * survive a version bump.
 */
package cn.solvario.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadDbHelper extends SQLiteOpenHelper {
	
	public DownloadDbHelper(Context context) {
		// Database name and version 1 are fixed here; raising the version triggers onUpgrade,
		// which wipes the table.
		super(context, "cmge_dounload_db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder createSqlBuilder = new StringBuilder();
		createSqlBuilder.append("create table if not exists ");
		createSqlBuilder.append("download");
		createSqlBuilder.append(" ( ");

		// _id is SQLite's own row key; the job's id is stored separately in the id column, and
		// rows are matched elsewhere by url and file, not by either id.
		createSqlBuilder.append("_id integer primary key autoincrement , ");
		createSqlBuilder.append("id integer, ");
		createSqlBuilder.append("name String, ");
		createSqlBuilder.append("url String , ");
		createSqlBuilder.append("file String , ");
		createSqlBuilder.append("totalsize long , ");
		createSqlBuilder.append("downloadedsize long , ");
		createSqlBuilder.append("state integer , ");
		createSqlBuilder.append("mode integer, ");
		createSqlBuilder.append("eTag String,");
		createSqlBuilder.append("image blob,");
		createSqlBuilder.append("type int, ");
		createSqlBuilder.append("attach1 String, ");
		createSqlBuilder.append("attach2 String, ");
		createSqlBuilder.append("attach3 String ");
		createSqlBuilder.append(");");
		
		db.execSQL(createSqlBuilder.toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		Log.d("android__log", "Upgrading database from version " + oldVer + " to "+ newVer + ", which will destroy all old data");
		// Drops the whole table and recreates it empty, so every stored download record is lost on
		// any version change.
		db.execSQL("DROP TABLE IF EXISTS download");
		onCreate(db);
	}
	
}
