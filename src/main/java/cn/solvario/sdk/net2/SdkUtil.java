package cn.solvario.sdk.net2;

import android.content.Context;

import cn.solvario.sdk.SolvarioSDKManager;
import cn.solvario.security.Encrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * The password digest the SDK server compares, and the credentials kept in the app's private files,
 * read back when the account list is empty.
 */
public class SdkUtil {

	/** The MD5 digest of the password, in lower-case hex. */
	public static String encrypt(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return password;
		}
	}

	static File credentialsFile() {
		return new File(SolvarioSDKManager.mContext.getFilesDir(), ".account");
	}

	public static void saveCredentials(String userName, String password) {
		if (userName == null || password == null)
			return;
		File file = credentialsFile();
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(Encrypt.encode(userName + "\n" + password).getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Logger.log("save credentials: " + e.getMessage());
		}
	}

	public static void saveSettings(Context context, String settings) {
		context.getSharedPreferences("SaveSetting", Context.MODE_PRIVATE).edit().putString("settings", settings).commit();
	}
}
