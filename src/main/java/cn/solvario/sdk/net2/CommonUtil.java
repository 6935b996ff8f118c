/*
 * Stateless helpers shared across the SDK. The account and password checks return a Pair of a pass
 * flag and a message for the user. The stored account is read from the file that
 * SdkUtil.saveCredentials writes and is decoded with Encrypt. The reminder time, chat id and
 * service ids live in the "SaveSetting" preferences, which SdkUtil.saveSettings also writes.
 */
package cn.solvario.sdk.net2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Pair;
import android.widget.Toast;

import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.security.Encrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The SDK's shared helpers: toasts, the account and password rules, button backgrounds, the
 * stored account and the customer-service ids.
 */
public class CommonUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** An account name has 4 to 20 letters, digits or '_'. */
	public static Pair<Boolean, String> checkAccount(String name) {
		if (name == null || name.trim().length() == 0)
			return new Pair<Boolean, String>(false, "请输入帐号");
		if (name.length() < 4 || name.length() > 20)
			return new Pair<Boolean, String>(false, "帐号长度为4-20位");
		if (!name.matches("^[A-Za-z0-9_]+$"))
			return new Pair<Boolean, String>(false, "帐号只能由字母、数字和下划线组成");
		return new Pair<Boolean, String>(true, null);
	}

	/** A password has 6 to 20 printable ASCII characters: no Chinese, no spaces. */
	public static Pair<Boolean, String> checkPassword(String password) {
		if (password == null || password.length() == 0)
			return new Pair<Boolean, String>(false, "请输入密码");
		if (password.length() < 6 || password.length() > 20)
			return new Pair<Boolean, String>(false, "密码长度为6-20位");
		// 0x21 to 0x7e covers every printable ASCII character except space, so "abc 123" fails
		// here while "a!b#c$" passes.
		if (!password.matches("^[\\x21-\\x7e]+$"))
			return new Pair<Boolean, String>(false, "密码不能含中文或空格");
		return new Pair<Boolean, String>(true, null);
	}

	public static boolean isNumber(String text) {
		// Accepts digits with an optional decimal part: "10" and "10.5" pass, while "10.", ".5"
		// and "-1" fail.
		return text != null && text.matches("^\\d+(\\.\\d+)?$");
	}

	private static GradientDrawable roundRect(Context context, int color, int corner) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(DensityUtil.dip2px(context, corner));
		return d;
	}

	/** A button background: normal colour, pressed colour, corner radius in dp. */
	public static StateListDrawable createStateDrawable(Context context, int normal, int pressed, int corner) {
		StateListDrawable d = new StateListDrawable();
		// The pressed state must be added before the empty state set, because a StateListDrawable
		// uses the first entry that matches, and the empty set matches every state.
		d.addState(new int[] { android.R.attr.state_pressed }, roundRect(context, pressed, corner));
		d.addState(new int[0], roundRect(context, normal, corner));
		return d;
	}

	public static StateListDrawable createStateDrawable(Context context, int normal, int pressed) {
		return createStateDrawable(context, normal, pressed, 0);
	}

	/** A button image from solvario_res/: the pressed image, then the normal one. */
	public static StateListDrawable createImageSelector(Context context, String pressed, String normal) {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, ResourceLoader.loadDrawable(context, "solvario_res/" + pressed));
		d.addState(new int[0], ResourceLoader.loadDrawable(context, "solvario_res/" + normal));
		return d;
	}

	/** A width in dp, at most the screen's width. */
	public static int getScaledWidth(Context context, int dp) {
		// For example, 400 dp at density 2 is 800 px, which is capped to 720 on a screen 720 px
		// wide.
		return Math.min(DensityUtil.dip2px(context, dp), context.getResources().getDisplayMetrics().widthPixels);
	}

	public static String formatHtml(String html) {
		// Only newlines become line breaks and all other text passes unchanged; a null input
		// throws.
		return html.replace("\n", "<br/>");
	}

	/** The amounts the channel offers, from its comma-separated list. */
	public static List getAmountList(PaymentChannel channel) {
		List list = new ArrayList();
		// A null channel or amount list gives an empty list, and blank entries are dropped, so
		// "10, ,50," gives ["10", "50"].
		if (channel != null && channel.amounts != null)
			for (String amount : channel.amounts.split(","))
				if (amount.trim().length() > 0)
					list.add(amount.trim());
		return list;
	}

	private static SharedPreferences settings(Context context) {
		return context.getSharedPreferences("SaveSetting", Context.MODE_PRIVATE);
	}

	/** When the user was last reminded to bind a phone, in ms (0: never). */
	public static long getBindReminderTime(Context context, String userId) {
		// The key includes the user id, so each account keeps its own reminder time.
		return settings(context).getLong("bindReminder" + userId, 0);
	}

	/** The key of an account in AccountStore. */
	public static String encodeName(String name) {
		return Encrypt.encode(name);
	}

	/** The account name and password SdkUtil.saveCredentials kept, or null. */
	public static Pair<String, String> getStoredAccount() {
		// The file holds one Encrypt-encoded line of the name, a newline and the password. A
		// missing file, an undecodable line, text without a newline or any read error all give
		// null.
		File file = SdkUtil.credentialsFile();
		if (!file.exists())
			return null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String text = Encrypt.decode(reader.readLine());
			reader.close();
			int i = text == null ? -1 : text.indexOf('\n');
			// The split is at the first newline, so the password keeps everything after it, even
			// if it is empty.
			return i < 0 ? null : new Pair<String, String>(text.substring(0, i), text.substring(i + 1));
		} catch (Exception e) {
			return null;
		}
	}

	/** This device's number in the customer-service chat, made once. */
	public static String getDouId(Context context) {
		SharedPreferences prefs = settings(context);
		// 0 means no id yet. A new id is drawn from 1 to Integer.MAX_VALUE - 1, so it is never 0
		// and is reused on later calls.
		int id = prefs.getInt("douId", 0);
		if (id == 0) {
			id = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
			// commit writes synchronously, so the id is stored before it is returned.
			prefs.edit().putInt("douId", id).commit();
		}
		return String.valueOf(id);
	}

	/** The customer-service agents this user talked with, comma-separated. */
	public static String getServiceIds(Context context) {
		return settings(context).getString("serviceIds", "");
	}

	public static void saveServiceIds(Context context, String ids) {
		settings(context).edit().putString("serviceIds", ids).commit();
	}

	public static void copyText(Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// The null check comes first; an unknown package throws, and that is caught as false.
			return packageName != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		// The intent is null when the package is missing or has no launcher activity, and then
		// nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the app.
		if (intent != null)
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
