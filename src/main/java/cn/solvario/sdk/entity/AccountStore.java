/*
 * Keeps accounts in private SharedPreferences: each account's JSON under its encoded name, an
 * order array of keys from oldest to newest, and the current key. Every instance reads the same
 * file, so getInstance creates a new one each time. Saving moves the key to the end of order and
 * makes it current. Deleting drops the entry and, if it was current, clears the current mark.
 */
package cn.solvario.sdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The accounts signed in on this device, oldest first, each under its encoded name, and which of
 * them is current.
 */
public class AccountStore {
	private SharedPreferences prefs;

	private AccountStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("cmge_accounts", Context.MODE_PRIVATE);
	}

	public static AccountStore getInstance(Context context) {
		return new AccountStore(context);
	}

	private List keys() {
		List keys = new ArrayList();
		// An order value that is not valid JSON gives an empty list.
		try {
			JSONArray array = new JSONArray(prefs.getString("order", "[]"));
			for (int i = 0; i < array.length(); i++)
				keys.add(array.getString(i));
		} catch (JSONException e) {
		}
		return keys;
	}

	private Account load(String key) {
		String json = key == null ? null : prefs.getString(key, null);
		return json == null ? null : (Account) JsonUtil.parseObject(Account.class, json);
	}

	/** The stored accounts, oldest first, or null when there is none. */
	public Account[] getAccounts() {
		List accounts = new ArrayList();
		for (Object key : keys()) {
			Account account = load((String) key);
			// Keys whose entry is gone are skipped.
			if (account != null)
				accounts.add(account);
		}
		return accounts.isEmpty() ? null : (Account[]) accounts.toArray(new Account[accounts.size()]);
	}

	public Account getCurrentAccount() {
		// Null when no account is current or its entry was deleted.
		return load(prefs.getString("current", null));
	}

	public void setCurrentAccount(String key) {
		prefs.edit().putString("current", key).commit();
	}

	/** Stores the account as the newest and current one. */
	public boolean saveAccount(Account account) {
		String key = CommonUtil.encodeName(account.userName);
		List keys = keys();
		// Removing first keeps each key once: saving b into [a, b, c] gives [a, c, b].
		keys.remove(key);
		keys.add(key);
		// commit writes at once and returns whether the write succeeded.
		return prefs.edit().putString(key, account.value().toString()).putString("order", new JSONArray(keys).toString())
				.putString("current", key).commit();
	}

	/** Stores the list without the account under this key (the dropdown's delete). */
	public boolean save(String key) {
		List keys = keys();
		keys.remove(key);
		SharedPreferences.Editor editor = prefs.edit().remove(key).putString("order", new JSONArray(keys).toString());
		// The key is not encoded here, so it must be the stored, already encoded name.
		if (key.equals(prefs.getString("current", null)))
			editor.remove("current");
		return editor.commit();
	}
}
