/*
 * Wraps the SDK's HTTP traffic with its backend. Each public method builds a JSON body, usually
 * starting from baseParams (the static account plus device info), and sends it through post() to a
 * URL from buildUrl tagged with a requestId. The reply is then run through gunzip and decodeBytes
 * and parsed into ApiResponse or other entities. Outgoing bodies go Encrypt.encode, then gzip.
 * Login-type methods replace the static account before calling baseParams, and successful calls
 * publish results into CmgeAppService static fields. getInstance must run first, because its
 * constructor sets the static context that post, saveAccount and the permission check rely on.
 */
package cn.solvario.sdk.net2;

import android.content.Context;

import cn.solvario.sdk.CmgeAppService;
import cn.solvario.sdk.entity.Account;
import cn.solvario.sdk.entity.AccountStore;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.AppInfoDetail;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.entity.BasicData;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.DeviceInfo;
import cn.solvario.sdk.entity.ChargeInfo;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.download.NetUtils;
import cn.solvario.security.Encrypt;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerClient {

	/**
	 * Created on the first getInstance call; every later call returns this same object whatever
	 * Context it passes.
	 */
	private static ServerClient instance = null;
	
	/**
	 * Set once by the constructor; it is needed to build the HTTP client, to reach AccountStore,
	 * to check permissions and to save settings.
	 */
	private static Context context = null;
	/**
	 * Whatever this holds when baseParams runs is what the server receives, so each method assigns
	 * it before building the body.
	 */
	private static Account account = null;
	/**
	 * Sent in almost every request body; register, login and quickLogin set its smsFlag just
	 * before sending.
	 */
	public DeviceInfo deviceInfo;
	
	private static HashMap extraParams = new HashMap();
	
	// 获取实例
	public static ServerClient getInstance(Context ctx) {
		if (instance == null) {
			// Stores the application context, so the long-lived static singleton keeps no
			// reference to a shorter-lived caller context.
			instance = new ServerClient(ctx.getApplicationContext());
		}
		return instance;
	}

	// 私有构造方法
	private ServerClient(Context ctx) {
		// Also resets the static account to an empty Account; this runs only once, through
		// getInstance.
		context = ctx;
		deviceInfo = new DeviceInfo(ctx);
		account = new Account();
	}

	/**
	 * Mutates the caller's map by adding a=1 and b=1, then joins every entry unescaped in HashMap
	 * iteration order. For example, {requestId=3} yields the three pairs requestId=3, a=1 and b=1
	 * in no guaranteed order.
	 */
	private String buildUrl(HashMap params) {
		params.put("a", "1");
		params.put("b", "1");
		
		String url = null;
		if (params != null) {
			// A null buffer marks the first pair, which is prefixed with "?"; every later pair
			// gets "&".
			StringBuffer buff = null;
			Set keys = params.keySet();
			for (Object o : keys) {
				String key = (String) o;
				String value = (String) params.get(key);
				if (buff == null) {
					buff = new StringBuffer();
					buff.append("?");
				}
				else
					buff.append("&");
				buff.append(key).append("=").append(value);
			}
			url = "http://api.sdkvendor.example/sdk.action" + buff.toString();
		} else
			url = "http://api.sdkvendor.example/sdk.action";
		return url;
	}

	/**
	 * Copies the stream in 1024-byte chunks. finish() writes the gzip trailer, and close() also
	 * closes os; that is harmless for the ByteArrayOutputStream used by gzipBytes.
	 */
	public static void gzip(InputStream is, OutputStream os) throws IOException {
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[1024];
		while ((count = is.read(data, 0, 1024)) != -1) {
			gos.write(data, 0, count);
		}
		gos.finish();
		gos.flush();
		gos.close();
	}

	/**
	 * Inflates the whole stream into memory. It returns null for a null stream or on any
	 * IOException, such as input that is not gzip, and callers' decodeBytes turns that null into
	 * "no reply".
	 */
	public static byte[] gunzip(InputStream is) {
		if (is != null) {
			try {
				GZIPInputStream ungzip = new GZIPInputStream(is);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				while ((n = ungzip.read(buffer)) > 0) {
					baos.write(buffer, 0, n);
				}
				// Closing the gzip stream also closes is, which releases the HTTP content stream
				// handed over by post.
				ungzip.close();
				baos.close();
				return baos.toByteArray();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The result is read before the flush and close calls, which is fine because a byte-array
	 * stream keeps its data after close.
	 */
	public static byte[] gzipBytes(byte[] data) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		gzip(bis, baos);
		byte[] result = baos.toByteArray();
		baos.flush();
		baos.close();
		bis.close();
		return result;
	}

	/**
	 * Blocks the calling thread. If encoding or gzip fails, the request is still sent, but with no
	 * entity. The returned stream belongs to the caller, and null means both attempts failed or no
	 * client could be created.
	 */
	private InputStream post(String url, String json) {
		HttpClient client = NetUtils.createHttpClient(context);
		InputStream is = null;
		if (client != null) {
			HttpPost post = new HttpPost(url);
			post.setHeader("content-type", "text/html");
			if (json != null) {
				try {
					String encodeStr = Encrypt.encode(json);
					byte[] bb = gzipBytes(encodeStr.getBytes());
					ByteArrayEntity bae = new ByteArrayEntity(bb);
					post.setEntity(bae);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// Makes at most two attempts. Any non-200 status or I/O error is followed by a
			// 2-second sleep, even after the second attempt, so a total failure costs at least 4
			// seconds plus network time.
			for (int i = 0; i < 2; i++) {
				try {
					HttpResponse response = client.execute(post);
					StatusLine line = response.getStatusLine();
					int status = line.getStatusCode();
					Logger.log("status == " + status);
					if (status == 200) {
						is = response.getEntity().getContent();
						// Success is the only path that skips the sleep.
						break;
					}
				} catch (ClientProtocolException e) {
					Logger.log(e.getMessage());
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
				try {
					// An interrupt is swallowed, so the loop simply moves on to its next attempt.
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
				}
			}
		}
		return is;
	}

	/**
	 * Unlike the other replies, this one is read as plain text without gunzip; line breaks are
	 * dropped before Encrypt.decode runs. Any exception yields null, and both the reader and the
	 * stream are always closed.
	 */
	private String readResponse(InputStream stream) {
		String json = null;
		if (stream != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				json = Encrypt.decode(sb.toString());
			} catch (Exception e) {
			} finally {
				try {
					if (reader != null)
						reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (stream != null)
						stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	/**
	 * The common tail after gunzip: null or zero-length bytes give null; otherwise the bytes
	 * become a String in the platform charset and go to Encrypt.decode.
	 */
	private String decodeBytes(byte[] bb) {
		String json = null;
		if (bb != null && bb.length > 0) {
			String encodeRespond = new String(bb);
			json = Encrypt.decode(encodeRespond);
		}
		return json;
	}

	/**
	 * A null or empty string leaves the CmgeAppService fields untouched, and malformed JSON is
	 * silently ignored. Because isNull is also true for a missing key, an absent "c" or "b" sets
	 * the field to null.
	 */
	public static void applyAppKeys(String json) {
		if (json != null) {
			boolean empty = json.equals("");
			if (!empty) {
				try {
					JSONObject obj = new JSONObject(json);

					CmgeAppService.appKey = obj.isNull("c") ? null : obj.getString("c").trim();

					CmgeAppService.appKeyExtra = obj.isNull("b") ? null : obj.getString("b").trim();

					// The payment screens' service texts: b the hotline, c its note.
					CmgeAppService.appId = CmgeAppService.servicePhone = CmgeAppService.appKeyExtra;
					CmgeAppService.serviceNote = CmgeAppService.serviceInfo = CmgeAppService.appKey;

				} catch (JSONException e) {
				}
			}
		}
	}

	/**
	 * Follows the same pattern as applyAppKeys: "a" goes to gameCode and "b" to gameCodeExtra,
	 * both trimmed, and a missing key stores null.
	 */
	public static void applyGameCodes(String json) {
		if (json != null) {
			boolean empty = json.equals("");
			if (!empty) {
				try {
					JSONObject obj = new JSONObject(json);

					CmgeAppService.gameCode = obj.isNull("a") ? null : obj.getString("a").trim();

					CmgeAppService.gameCodeExtra = obj.isNull("b") ? null : obj.getString("b").trim();

				} catch (JSONException e) {
				}
			}
		}
	}

	/**
	 * Persists both through SdkUtil and AccountStore but reports only the AccountStore result.
	 * Callers set account.password back to the password the user entered before calling this.
	 */
	private boolean saveAccount() {
		AccountStore sp = AccountStore.getInstance(context);
		// 保存用户账号
		SdkUtil.saveCredentials(account.userName, account.password);
		return sp.saveAccount(account);
	}

	/**
	 * Reads the static account at call time, so callers must assign it first. A JSONException is
	 * printed and a partly filled object is returned.
	 */
	private JSONObject baseParams() {
		JSONObject json = new JSONObject();
		try {
			json.put(account.key(), account.value());
			json.put(deviceInfo.key(), deviceInfo.value());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Without a logged-in current account, returns a code -1 response asking the user to log in
	 * again, and sends nothing. It returns null when the JSON put fails, both attempts fail, or
	 * the reply does not decode.
	 */
	public ApiResponse charge(BaseRequest chargeInfo) {
		ApiResponse response = null;
		HashMap params = new HashMap();
		params.put("requestId", "3");

		String url = buildUrl(params);

		if (CmgeAppService.currentAccount == null || !CmgeAppService.loggedIn) {
			response = new ApiResponse();
			response.code = -1;
			response.message = "帐号信息已经过时，请重新登录游戏";
			return response;
		}
		// Makes baseParams send the logged-in session rather than whatever account a previous call
		// left behind.
		account = CmgeAppService.currentAccount;

		JSONObject json = baseParams();
		try {
			json.put(chargeInfo.key(), chargeInfo.value());
		} catch (JSONException e) {
			e.printStackTrace();
			return response;
		}
		Logger.log("charge-->" + chargeInfo);
		Logger.log("charge request json -> " + json.toString());
		InputStream stream = post(url, json.toString());
		if (stream != null) {
			byte[] bb = gunzip(stream);
			String jsonStr = decodeBytes(bb);
			Logger.log("charge json -> " + jsonStr);

			if (jsonStr != null) {
				response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
			}
		}
		return response;
	}

	public ApiResponse modifyPassword(AccountInfo modifyPassword, String newPwd, boolean isLogin) {
		ApiResponse response = null;

		// Dereferences CmgeAppService.currentAccount directly, so a current account must exist
		// before this is called. Both the new and the current password pass through
		// SdkUtil.encrypt in this copy.
		account = new Account();
		account.userName = CmgeAppService.currentAccount.userName;
		account.userId = CmgeAppService.currentAccount.userId;
		account.newPassword = SdkUtil.encrypt(newPwd); // 新密码
		account.password = SdkUtil.encrypt(CmgeAppService.currentAccount.password); // 当前密码
		account.loginType = CmgeAppService.currentAccount.loginType;
		account.sessionToken = CmgeAppService.currentAccount.sessionToken;
		account.extraInfo = CmgeAppService.currentAccount.extraInfo;
		HashMap params = new HashMap();
		params.put("requestId", "9");
		String url = buildUrl(params);
		JSONObject json = baseParams();
		// When isLogin is false, the body carries only the account and device entries.
		if (isLogin) {
			try {
				json.put(modifyPassword.key(), modifyPassword.value());
			} catch (JSONException e) {
				return response;
			}
		}
		InputStream stream = post(url, json.toString());
		if (stream != null) {
			byte[] bb = gunzip(stream);
			String jsonStr = decodeBytes(bb);
			Logger.log("modify password json ----> " + jsonStr);
			if (jsonStr != null) {
				response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
				if (response != null && response.code == 0) { // 修改密码成功
					// Both copies take the plain newPwd, so saveAccount stores it and the next
					// change encrypts it as the current password.
					CmgeAppService.currentAccount.password = newPwd;
					account.password = newPwd;
					saveAccount();
				}
			}
		}
		return response;
	}
	
	public String fetchAddress() {
		// Recreates device info if it is missing, so the device id below can be read.
		if (deviceInfo == null)
			deviceInfo = new DeviceInfo(context);

		// When logged in, uid is the user name and type is 0. Otherwise uid stays null, and
		// org.json put with a null value leaves key "a" out altogether.
		String uid = null;
		int type = 1;
		if (CmgeAppService.currentAccount != null && CmgeAppService.loggedIn) { // 游戏已登录
			uid = CmgeAppService.currentAccount.userName;
			type = 0;
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("a", uid);
			json.put("b", type);
			json.put("c", deviceInfo.deviceId);
			json.put("d", "2.1.3");
		} catch (JSONException e) {
		}
		
		// Uses a separate fixed endpoint instead of buildUrl, so no requestId or added a/b pairs
		// are appended.
		InputStream stream = post("http://im.sdkvendor.example/im!getAddrInfo.ads?a=1", json.toString());
		String jsonStr = readResponse(stream);
		return jsonStr;
	}

	/**
	 * 用户行为上报
	 * 
	 * @param appInfo
	 * @param accountInfo
	 */
	public ApiResponse reportUserAction(AppInfo appInfo, AccountInfo accountInfo) {
		
		// Either info object may be null and is then simply omitted. Every failure path returns
		// null.
		JSONObject json = baseParams();
		try {
			if (appInfo != null)
				json.put(appInfo.key(), appInfo.value());
			if (accountInfo != null)
				json.put(accountInfo.key(), accountInfo.value());
		} catch (JSONException e1) {
			return null;
		}
		
		HashMap params = new HashMap();
		params.put("requestId", "24");
		
		String url = buildUrl(params);
		Logger.log("用户行为 --- url -- > " + url);

		InputStream is = post(url, json.toString());
		if (is != null) {
			byte[] bs = gunzip(is);
			String strJson = decodeBytes(bs);
			Logger.log("user action json -> " + strJson);
			if (strJson != null)
				return (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, strJson);
		}
		return null;
	}

	/**
	 * Applies the same login check as charge. gunzip tolerates the null stream left by a failed
	 * post, so a network failure ends in a null response rather than an exception.
	 */
	public ApiResponse getChannelMessage(byte requestId, AccountInfo accountInfo) {
		ApiResponse response = null;

		if (CmgeAppService.currentAccount == null || !CmgeAppService.loggedIn) {
			response = new ApiResponse();
			response.code = -1;
			response.message = "帐号信息已经过时，请重新登录游戏";
			return response;
		}
		account = CmgeAppService.currentAccount;

		JSONObject json = baseParams();
		try {
			json.put(accountInfo.key(), accountInfo.value());
		} catch (JSONException e1) {
			return response;
		}

		HashMap params = new HashMap();
		// Concatenating with "" writes the byte in decimal: 12 becomes "12", and -1 becomes "-1".
		params.put("requestId", "" + requestId);
		String url = buildUrl(params);

		InputStream is = post(url, json.toString());
		byte[] bs = gunzip(is);
		String strJson = decodeBytes(bs);
		Logger.log("get channel message json -> " + strJson);
		if (strJson != null) {
			response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, strJson);
		}
		return response;
	}

	/**
	 * Performs no login check. If adding the charge entry fails, the request is still sent without
	 * it.
	 */
	public ApiResponse payResult(ChargeInfo payResultInfo) {
		ApiResponse response = null;
		HashMap params = new HashMap();
		params.put("requestId", "11");
		String url = buildUrl(params);

		JSONObject json = baseParams();
		try {
			json.put(payResultInfo.key(), payResultInfo.value());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("pay result request json -> " + json.toString());
		InputStream stream = post(url, json.toString());
		if (stream != null) {
			byte[] bb = gunzip(stream);
			String jsonStr = decodeBytes(bb);
			Logger.log("payResult json -> " + jsonStr);
			if (jsonStr != null) {
				response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
			}

		}
		return response;
	}

	public ApiResponse register(final String uid, final String pwd) {
		ApiResponse response = null;
		// Clears the flag first, so any failure below leaves the SDK logged out.
		CmgeAppService.loggedIn = false;
		account = new Account();
		account.userName = uid;
		account.password = SdkUtil.encrypt(pwd);
		Set ls = PaymentChannel.supportedChannels();
		// new Integer(6) matches the set's Integer elements through equals. smsFlag becomes 0 when
		// channel 6 is supported and 1 otherwise.
		boolean hasOpenedSMS = ls.contains(new Integer(6));
		if (hasOpenedSMS) {
			deviceInfo.smsFlag = 0;
		}
		else {
			deviceInfo.smsFlag = 1;
		}
				
		HashMap params = new HashMap();
		params.put("requestId", "0");
		String url = buildUrl(params);

		JSONObject json = baseParams();
		InputStream stream = post(url, json.toString());
		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		Logger.log("register json -> " + jsonStr);
		// A null here covers both a failed post and an undecodable reply.
		if (jsonStr == null)
			return response;

		response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
		if (response == null)
			return response;

		// The account is parsed from the same reply text as the status.
		Account acc = (Account) JsonUtil.parseFromResponse(Account.class, jsonStr);
		Logger.log("register session -> " + acc);
		// A non-zero code still returns the parsed response, so the caller can show the server's
		// message.
		if (acc != null && response.code == 0) {
			account = acc;
			account.loginType = 1;
			// The server's account replaces the local one, but the password reverts to the plain
			// pwd that modifyPassword later encrypts as the current password.
			account.password = pwd;

			CmgeAppService.currentAccount = account;
			CmgeAppService.loggedIn = true;
			saveAccount();
		}
		return response;
	}

	/**
	 * Follows the same flow as register, except that loginType comes from the caller and requestId
	 * is 1.
	 */
	public ApiResponse login(String uid, String pwd, int loginType) {
		ApiResponse response = null;
		CmgeAppService.loggedIn = false;
		account = new Account();
		account.userName = uid;
		account.password = SdkUtil.encrypt(pwd);
		Logger.log("----------password: ******");

		HashMap params = new HashMap();
		params.put("requestId", "1");
		Set ls = PaymentChannel.supportedChannels();
		boolean hasOpenedSMS = ls.contains(new Integer(6));
		if (hasOpenedSMS) {
			deviceInfo.smsFlag = 0;
		} else {
			deviceInfo.smsFlag = 1;
		}
		String url = buildUrl(params);

		JSONObject json = baseParams();
		InputStream stream = post(url, json.toString());
		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		Logger.log("login json -> " + jsonStr);
		if (jsonStr == null)
			return response;

		response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
		if (response == null)
			return response;

		Account acc = (Account) JsonUtil.parseFromResponse(Account.class, jsonStr);
		if (acc != null && response.code == 0) {
			account = acc;
			account.loginType = loginType;
			account.password = pwd;

			CmgeAppService.currentAccount = account;
			CmgeAppService.loggedIn = true;
			saveAccount();
		}
		return response;
	}

	/**
	 * Returns the decoded reply text unparsed, for the caller to interpret. Null means the build
	 * failed, the post failed, or nothing decoded.
	 */
	public String checkQuickCharge(BaseRequest chargeInfo, AccountInfo accountInfo) {
		String jsonStr = null;
		JSONObject json = baseParams();
		try {
			json.put(accountInfo.key(), accountInfo.value());
			json.put(chargeInfo.key(), chargeInfo.value());
		} catch (JSONException e) {
			return jsonStr;
		}
		Logger.log("快充检验--->" + accountInfo.toString());

		HashMap params = new HashMap();
		params.put("requestId", "27");
		String url = buildUrl(params);

		InputStream stream = post(url, json.toString());
		if (stream != null) {
			byte[] bb = gunzip(stream);
			jsonStr = decodeBytes(bb);
		}
		return jsonStr;
	}

	/**
	 * Local state is logged out before the request, whatever the server replies; currentAccount is
	 * not cleared, and the reply is only logged.
	 */
	public void logout() {
		CmgeAppService.loggedIn = false;
		HashMap params = new HashMap();
		params.put("requestId", "23");
		String url = buildUrl(params);
		JSONObject json = baseParams();
		InputStream stream = post(url, json.toString());
		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		Logger.log("logout json -> " + jsonStr);
	}

	/**
	 * The body holds device info only, with no account entry. A failed post ends in null through
	 * gunzip.
	 */
	public ApiResponse fetchBasicData() {
		ApiResponse response = null;
		if (deviceInfo == null)
			deviceInfo = new DeviceInfo(context);
		JSONObject json = new JSONObject();
		try {
			json.put(deviceInfo.key(), deviceInfo.value());
			Logger.log("请求获取基础数据传入的数据-->" + json.toString());
		} catch (JSONException e) {
			return response;
		}
		HashMap params = new HashMap();
		params.put("requestId", "15");
		String url = buildUrl(params);

		InputStream stream = post(url, json.toString());
		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		if (jsonStr != null)
			response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
		return response;
	}

	/**
	 * The body holds the supplied info and device info but no account, and deviceInfo is used
	 * without a null check.
	 */
	public ApiResponse bindAccount(AccountInfo authenPwd) {
		ApiResponse response = null;
		JSONObject json = new JSONObject();

		try {
			json.put(authenPwd.key(), authenPwd.value());
			json.put(deviceInfo.key(), deviceInfo.value());
		} catch (JSONException e) {
			return response;
		}

		HashMap params = new HashMap();
		params.put("requestId", "19");
		String url = buildUrl(params);
		InputStream stream = post(url, json.toString());

		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		if (jsonStr != null)
			response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
		return response;

	}

	public ApiResponse checkAccountName(AccountInfo accountInfo) {
		ApiResponse response = null;
		JSONObject json = baseParams();
		try {
			json.put(accountInfo.key(), accountInfo.value());
		} catch (JSONException e) {
			return response;
		}
		HashMap params = new HashMap();
		params.put("requestId", "25");
		String url = buildUrl(params);
		InputStream stream = post(url, json.toString());
		if (stream != null) {
			byte[] bb = gunzip(stream);
			String jsonStr = decodeBytes(bb);
			// Blank replies are skipped, so the response stays null instead of being parsed from
			// empty text.
			if (!DateUtils2.isBlank(jsonStr)) {
				response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
			}
		}
		return response;
	}

	/**
	 * The body holds device info only. The server supplies the account, whose password stays
	 * whatever the reply contained.
	 */
	public ApiResponse quickLogin() {
		CmgeAppService.loggedIn = false;
		Logger.log("quicklogin---------");
		ApiResponse response = null;

		HashMap params = new HashMap();
		params.put("requestId", "10");
		String url = buildUrl(params);
		Set ls = PaymentChannel.supportedChannels();
		boolean hasOpenedSMS = ls.contains(new Integer(6));
		if (hasOpenedSMS) {
			deviceInfo.smsFlag = 0;
		} else {
			deviceInfo.smsFlag = 1;
		}
		JSONObject json = new JSONObject();
		try {
			json.put(deviceInfo.key(), deviceInfo.value());
		} catch (JSONException e) {
			e.printStackTrace();
			return response;
		}
		InputStream stream = post(url, json.toString());
		if (stream == null) {
			return response;
		}
		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		Logger.log("quick login json ----> " + jsonStr);
		if (jsonStr == null)
			return response;

		response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
		Account acc = (Account) JsonUtil.parseFromResponse(Account.class, jsonStr);
		// Nothing is published unless the status is 0 and an account was parsed.
		if (response == null || response.code != 0 || acc == null)
			return response;

		CmgeAppService.currentAccount = acc;
		CmgeAppService.loggedIn = true;

		account = acc;
		account.loginType = 1;
		saveAccount();

		return response;
	}

	/**
	 * Only channels that the server returns and that are also locally supported survive; channel 6
	 * additionally needs the SEND_SMS permission. For example, server channels 1, 6 and 9 with {1,
	 * 6} supported and the permission denied give [1]. The result can be an empty array, which is
	 * also published to CmgeAppService.serviceInfos.
	 */
	public PaymentChannel[] getPaymentChannels(BaseRequest paymentInfo) {
		PaymentChannel[] responses = null;

		HashMap params = new HashMap();
		params.put("requestId", "8");
		String url = buildUrl(params);
		JSONObject json = baseParams();
		try {
			// On failure the request is still sent, without the payment entry.
			json.put(paymentInfo.key(), paymentInfo.value());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		InputStream stream = post(url, json.toString());
		if (stream == null) {
			return responses;
		}
		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		Logger.log("payment list josn ----> " + jsonStr);
		if (jsonStr == null)
			return responses;

		ApiResponse response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
		PaymentChannel[] channels = (PaymentChannel[]) JsonUtil.parseArray(PaymentChannel.class, jsonStr);
		if (response == null || response.code != 0 || channels == null)
			return responses;

		// 保存计费code
		applyAppKeys(response.appKeys);
		applyGameCodes(response.gameCodes);

		Set set = PaymentChannel.supportedChannels();
		List results = new ArrayList();
		boolean hasPermission = false; // 检查是否有发送短信的权限

		// The permission is checked only when channel 6 is supported. Otherwise hasPermission
		// stays false, which has no effect because unsupported channels are dropped anyway.
		boolean hasOpenedSMS = set.contains(new Integer(6));
		if (hasOpenedSMS) {
			Logger.log("有短信充值方式");
			try {
				// A result of 0 is PackageManager.PERMISSION_GRANTED.
				hasPermission = context.getPackageManager()
						.checkPermission("android.permission.SEND_SMS", context.getPackageName()) == 0;
			} catch (Exception e1) {
				e1.printStackTrace();
				hasPermission = false;
			}
		}

		for (PaymentChannel dd : channels) {
			int paymentChannel = dd.channelId;
			if (set.contains(new Integer(paymentChannel))) {
				if (paymentChannel == 6) { // 短信代付
					if (hasPermission) // 有充值权限，允许显示
						results.add(dd);
				} else
					results.add(dd); // 显示paymentChannel对象
			}
		}
		// Keeps the server's order among the surviving channels.
		responses = (PaymentChannel[]) results.toArray(new PaymentChannel[results.size()]);

		CmgeAppService.serviceInfos = responses;
		return responses;
	}

	/**
	 * Every failure returns silently. On success, response.data is parsed as BasicData and its
	 * settings, charge tips and config are pushed to storage and CmgeAppService.
	 */
	public void online() {
		HashMap params = new HashMap();
		params.put("requestId", "6");
		String url = buildUrl(params);
		JSONObject json = baseParams();
		InputStream stream = post(url, json.toString());
		if (stream == null)
			return;

		byte[] bb = gunzip(stream);
		String jsonStr = decodeBytes(bb);
		Logger.log("online json -> " + jsonStr);
		if (jsonStr == null) {
			return;
		}
		ApiResponse response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, jsonStr);
		if (response == null || response.code != 0)
			return;

		BasicData basicDate = (BasicData) JsonUtil.parseObject(BasicData.class, response.data);
		if (basicDate == null)
			return;
		Logger.log("basicDate--->" + basicDate);
		SdkUtil.saveSettings(context, basicDate.settings);
		CmgeAppService.chargeTipsHead = basicDate.chargeTipsHead;
		CmgeAppService.chargeTips = basicDate.chargeTips;
		CmgeAppService.config = basicDate;
	}

	/**
	 * Makes one GET with no retry, unlike post, appending the caller's query verbatim to a fixed
	 * external endpoint. It returns the reply lines in order with no decoding, or null on a
	 * non-200 status, an I/O error or a missing client.
	 */
	public List fetchYeepayCommands(String yeepayParams) {
		List list = null;
		String url = "https://www.yeepay.com/app-merchant-proxy/command.action?" + yeepayParams;
		List values = new ArrayList();
		HttpClient client = NetUtils.createHttpClient(context);
		if (client != null) {
			HttpGet get = new HttpGet(url);
			try {
				HttpResponse response = client.execute(get);
				StatusLine line = response.getStatusLine();
				int statusCode = line.getStatusCode();
				Logger.log("status == " + statusCode);
				if (statusCode == 200) {
					InputStream stream = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

					String line_;
					while ((line_ = reader.readLine()) != null) {
						values.add(line_);
					}
					reader.close();
					list = values;
				}
			} catch (ClientProtocolException e) {
				Logger.log(e.getMessage());
			} catch (IOException e) {
				Logger.log(e.getMessage());
			}
		}
		return list;
	}

	public AppInfo[] fetchAppList() {
		HashMap params = new HashMap();
		params.put("requestId", "20");
		String url = buildUrl(params);
		Logger.log("getAppInfo --- url -- > " + url);

		InputStream is = post(url, baseParams().toString());
		if (is == null) {
			return null;
		}
		byte[] bs = gunzip(is);
		String strJson = decodeBytes(bs);
		Logger.log("getAppInfo json -> " + strJson);

		if (strJson == null)
			return null;

		ApiResponse response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, strJson);
		if (response == null)
			return null;

		AppInfo[] items = (AppInfo[]) JsonUtil.parseArray(AppInfo.class, strJson);
		// An empty list is turned into null, so callers never receive a zero-length array.
		if (response.code != 0 || items == null || items.length <= 0)
			return null;

		return items;
	}

	public AppInfoDetail fetchAppInfo(AppInfo appItem) {
		AppInfoDetail item = null;

		JSONObject json = baseParams();
		try {
			json.put(appItem.key(), appItem.value());
		} catch (JSONException e1) {
			return item;
		}

		HashMap params = new HashMap();
		params.put("requestId", "21");
		String url = buildUrl(params);
		Logger.log("getAppInfo --- url -- > " + url);

		InputStream is = post(url, json.toString());
		if (is == null) {
			return item;
		}
		byte[] bs = gunzip(is);
		String strJson = decodeBytes(bs);
		Logger.log("AppInfoDetail json -> " + strJson);
		
		if (strJson == null)
			return item;

		ApiResponse response = (ApiResponse) JsonUtil.parseFromResponse(ApiResponse.class, strJson);
		item = (AppInfoDetail) JsonUtil.parseFromResponse(AppInfoDetail.class, strJson);
		// The detail is parsed from the same reply text, and it is returned only alongside a
		// status of 0.
		if (response == null || response.code != 0 || item == null)
			return null;

		return item;
	}
}
