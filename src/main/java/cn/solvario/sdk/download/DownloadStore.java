/*
 * Keeps the in-memory list of download jobs and mirrors mode-1 jobs into the SQLite download
 * table. Construction opens the database and loads every row as a job. Rows are keyed by url and
 * file path: saveRecord updates or inserts, updateRecord only updates, and removeDownload deletes.
 * Mode-2 jobs live in the list only.
 */
package cn.solvario.sdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.solvario.sdk.database.DownloadDbHelper;
import cn.solvario.sdk.net2.Logger;

public class DownloadStore {
	private SQLiteDatabase database;
	/**
	 * Holds both jobs loaded from the table and mode-2 jobs that have no row.
	 */
	private List downloads = new ArrayList();
	private DownloadManager manager;

	public DownloadStore(Context context, DownloadManager manager) {
		this.manager = manager;
		DownloadDbHelper dbHelper = new DownloadDbHelper(context);
		// Opens the database and loads rows during construction, so the helper creates the table
		// on first use before the query runs.
		database = dbHelper.getWritableDatabase();
		loadDownloads(context);
	}

	private void loadDownloads(Context context) {

		if (database != null) {
			Cursor cursor = database.query("download", null,
					null, null, null, null, null);
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					RecordMapper rm = new RecordMapper();
					DownloadRecord r = rm.fromCursor(cursor);
					DownloadJob job = new DownloadJob(context, manager, r);
					
					switch (job.getState()) {
					case 0:
					case 1:
					case 2:
						// Set directly, not through setState, so no listener fires and the row
						// keeps its old state until a later update.
						job.state = 5;//启动时，未完成的任务转为失败状态
						break;
					default:
						break;
					}
					downloads.add(job);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
	}

	private boolean saveRecord(DownloadRecord record) {
		Logger.log("add to library -> " + record);
		if (database != null) {
			ContentValues values = new RecordMapper().toContentValues(record);
			// Update first, insert only if no row matched, so the same url and path never gain a
			// second row through this method.
			String whereClasue = "url=? and file=? ";
			String[] whereArgs = { record.url, record.path };
			long row_count = database.update("download", values,
					whereClasue, whereArgs);
			Logger.log("update row_count -> " + row_count);
			if (row_count == 0) {
				long row_id = database.insert("download", null,
						values);
				Logger.log("insert return row_id -> " + row_id);
				if (row_id == -1) {
					return false;
				}
				return true;
			}
			return true;
		}

		return false;
	}

	public List getDownloads() {
		return downloads;
	}

	/**
	 * Returns false only when a mode-1 job could not be written; the caller then does not start
	 * it.
	 */
	public boolean queueDownload(DownloadJob job) {
		Logger.log("queueDownload-------------");
		if (job.getMode() == 2) {
			//mode为2的任务只加入列表，不入库
			this.downloads.add(job);
		} else if (saveRecord(job.toRecord()))
		// 添加到下载资料库。
		{
			this.downloads.add(job);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Never inserts: returns false when no row has this url and path, as for mode-2 jobs.
	 */
	protected boolean updateRecord(DownloadRecord record) {
		if (database != null) {
			ContentValues values = new RecordMapper().toContentValues(record);
			String whereClasue = "url=? and file=? ";
			String[] whereArgs = { record.url, record.path };
			long row_count = database.update("download", values,
					whereClasue, whereArgs);
			if (row_count >= 1) {
				return true;
			}
		}
		return false;
	}

	public void removeDownload(DownloadJob download) {
		if (database != null) {
			// List removal uses the job's equals (url plus file); the row is deleted by url and
			// the file's path.
			this.downloads.remove(download);
			String whereClasue = "url=? and file=? ";
			String[] whereArgs = { download.getUrl(), download.getFile().getPath() };
			long row_id = database.delete("download",
					whereClasue, whereArgs);
			if (row_id < 1) {

			}
		}

	}

}
