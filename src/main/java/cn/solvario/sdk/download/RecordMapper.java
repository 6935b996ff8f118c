/*
 * Copies each DownloadRecord field to one column and back again, so a record survives a round trip
 * unchanged. Some columns have other names: path is file, extra is eTag, priority is type and
 * packageName is attach2.
 */
package cn.solvario.sdk.download;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps a DownloadRecord to and from a row of DownloadDbHelper's download table.
 */
public class RecordMapper {

	public DownloadRecord fromCursor(Cursor c) {
		DownloadRecord r = new DownloadRecord();
		// getColumnIndex gives -1 for a missing column, and reading -1 fails, so the table must
		// have every column named here.
		r.id = c.getInt(c.getColumnIndex("id"));
		r.name = c.getString(c.getColumnIndex("name"));
		r.url = c.getString(c.getColumnIndex("url"));
		r.path = c.getString(c.getColumnIndex("file"));
		r.totalSize = c.getLong(c.getColumnIndex("totalsize"));
		r.downloadedSize = c.getLong(c.getColumnIndex("downloadedsize"));
		r.state = c.getInt(c.getColumnIndex("state"));
		r.mode = c.getInt(c.getColumnIndex("mode"));
		r.extra = c.getString(c.getColumnIndex("eTag"));
		r.image = c.getBlob(c.getColumnIndex("image"));
		r.priority = c.getInt(c.getColumnIndex("type"));
		r.attachment1 = c.getString(c.getColumnIndex("attach1"));
		r.packageName = c.getString(c.getColumnIndex("attach2"));
		r.attachment3 = c.getString(c.getColumnIndex("attach3"));
		return r;
	}

	public ContentValues toContentValues(DownloadRecord r) {
		ContentValues v = new ContentValues();
		// id is put like any other field, so the row takes the record's own id.
		v.put("id", r.id);
		v.put("name", r.name);
		v.put("url", r.url);
		v.put("file", r.path);
		v.put("totalsize", r.totalSize);
		v.put("downloadedsize", r.downloadedSize);
		v.put("state", r.state);
		v.put("mode", r.mode);
		v.put("eTag", r.extra);
		v.put("image", r.image);
		v.put("type", r.priority);
		v.put("attach1", r.attachment1);
		v.put("attach2", r.packageName);
		v.put("attach3", r.attachment3);
		return v;
	}
}
