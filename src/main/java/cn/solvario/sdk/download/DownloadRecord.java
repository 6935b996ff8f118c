/*
 * Plain fields of one download row. RecordMapper copies them to and from the table, with priority
 * stored as type and packageName as attach2.
 */
package cn.solvario.sdk.download;

/**
 * A download job as the download table stores it.
 */
public class DownloadRecord {
	public int id;
	public String name;
	public int priority;
	public String url;
	public String path;
	public long totalSize;
	public long downloadedSize;
	public int state;
	public String extra;
	public byte[] image;
	public int mode;
	public String attachment1;
	public String packageName;
	public String attachment3;

	public String toString() {
		return "DownloadRecord [name=" + name + ", url=" + url + ", state=" + state + "]";
	}
}
