/*
 * Picks a capture directory once, in the constructor, and maps a URL plus a type number to a file
 * inside it. If external storage is mounted it uses an "acmegames/captures" folder there;
 * otherwise it uses the app's internal cache directory.
 */
package cn.solvario.sdk.net2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CaptureFiles {
	private File cacheDir;

	public CaptureFiles(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"acmegames" + File.separator + "captures");
		} else {
			cacheDir = context.getCacheDir();
		}
		// The directory is created here, so getCacheFile can build paths without checking it
		// exists.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * The name is the type, an underscore and the last path segment: type 2 with "a/b/c.png" gives
	 * "2_c.png". A URL made only of slashes, such as "//", splits to an empty array, so the name
	 * falls back to the decimal hash code.
	 */
	public File getCacheFile(String url, int type) {

		String filename = String.valueOf(url.hashCode());
		String split[] = url.split("/");
		File resultFile = null;
		if (split != null && split.length > 0) {
			filename = type + "_" + split[split.length - 1];
			resultFile = new File(cacheDir, filename);
		} else {
			resultFile = new File(cacheDir, filename);
		}
		return resultFile;
	}
}
