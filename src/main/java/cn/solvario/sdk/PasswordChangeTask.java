/*
 * Sends a password change off the UI thread and reports the result on it. The phone and token go
 * as a type 4 AccountInfo with JSON keys a and b, and withCode is passed on to modifyPassword. The
 * loading dialog is made in the constructor and dismissed in onPostExecute whatever the outcome.
 */
package cn.solvario.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.ServerClient;
import cn.solvario.ui.DialogFactory;

import org.json.JSONObject;

/**
 * Changes the password (request 9), with the bound phone and its SMS code when the page asked for
 * them; the page closes once the server agrees.
 */
class PasswordChangeTask extends AsyncTask<Void, Void, ApiResponse> {
	final BindMobilePhoneActivity activity;
	private String newPassword;
	private Context context;
	private String phone;
	private String token;
	private boolean withCode;
	private Dialog dialog;

	PasswordChangeTask(BindMobilePhoneActivity activity, String newPassword, Context context, String phone, String token, boolean withCode) {
		this.activity = activity;
		this.newPassword = newPassword;
		this.context = context;
		this.phone = phone;
		this.token = token;
		this.withCode = withCode;
		dialog = DialogFactory.createLoadingDialog(context, "正在修改密码...", false);
	}

	protected ApiResponse doInBackground(Void... params) {
		AccountInfo info = new AccountInfo();
		info.type = 4;
		JSONObject json = new JSONObject();
		// put fails only on a null name or a non-finite number, and neither can happen with these
		// string values.
		try {
			json.put("a", phone);
			json.put("b", token);
		} catch (Exception e) {
		}
		info.data = json.toString();
		return ServerClient.getInstance(context).modifyPassword(info, newPassword, withCode);
	}

	protected void onPostExecute(ApiResponse response) {
		dialog.dismiss();
		// A null reply or any nonzero code keeps the page open and shows the server's message or a
		// fallback.
		if (response != null && response.code == 0) {
			CommonUtil.showToast(context, "密码修改成功");
			activity.finish();
		} else {
			CommonUtil.showToast(context, response == null || response.message == null ? "密码修改失败" : response.message);
		}
	}
}
