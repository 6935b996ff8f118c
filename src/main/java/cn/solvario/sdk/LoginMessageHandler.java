/*
 * Handles removing a saved account. It drops msg.what's entry from accountList and clears both
 * inputs when the Account in msg.obj is the name typed in the form. It then passes the encoded
 * name to accountStore.save and refreshes the list adapter.
 */
package cn.solvario.sdk;

import android.os.Handler;
import android.os.Message;

import cn.solvario.sdk.entity.Account;
import cn.solvario.sdk.net2.CommonUtil;

class LoginMessageHandler extends Handler {
	final LoginActivity activity;

	LoginMessageHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.accountList.remove(msg.what);
		Account acct = (Account) msg.obj;
		// Both sides are trimmed, so " bob" matches "bob ".
		if(acct.userName.trim().equals(activity.loginView.accountInput.getText().toString().trim())){
			activity.loginView.accountInput.setText("");
			activity.loginView.passwordInput.setText("");
		}
		activity.accountStore.save(CommonUtil.encodeName(acct.userName));
		activity.accountAdapter.notifyDataSetChanged();
	}
	
}
