/*
 * Runs a username/password login in the background and applies the result on the UI thread. The
 * constructor either hooks into the countdown dialog already showing or shows its own
 * LoadingDialog, and cancelling whichever dialog is in use sets cancelled. A cancelled task only
 * logs its result. Otherwise the dialogs are closed. Code 0 sets RESULT_OK and passes the response
 * to the activity, while any other code or a null response shows a toast and clears
 * CmgeAppService.loggedIn.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

class LoginTask extends AsyncTask {
	final LoginActivity activity;
	boolean cancelled=false; LoadingDialog progressDialog;
	String username, password; Context context;
	
	public LoginTask(LoginActivity activity, Context context, String username, String password) {
		super();
		this.activity = activity;
		this.context=context;
		this.username=username;
		this.password=password;
		cancelled = false;
		// Only one cancel path is installed. When the countdown dialog is showing, progressDialog
		// stays null and handleResult skips it.
		if(activity.loginView.countdownDialog != null && activity.loginView.countdownDialog.isShowing()){
			activity.loginView.countdownDialog.setOnCancelListener(new ExistingDialogCancelListener(this, activity));
		}else{
			progressDialog = new LoadingDialog(activity, context);
			progressDialog.setOnCancelListener(new LoginCancelListener(this, activity));
			progressDialog.show();
		}
	}
	
	protected ApiResponse login(Void... params){
		ServerClient client = ServerClient.getInstance(context);
		return client.login(
			username, password, 1
		);
	}
	
	protected void handleResult(ApiResponse response){
		Logger.log("AsyncTask完成");
		if(cancelled){
			Logger.log("已经取消登录");
		}else{
			activity.loginView.dismissCountdown();
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
			if(response!=null){
				switch(response.code){
					case 0:{
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.handleLoginResult(response);
						break;
					}
					default:{
						activity.showToast("登录失败： " + response.message);
						CmgeAppService.loggedIn = false;
						break;
					}
				}
			}else{
				activity.showToast("登录失败");
				CmgeAppService.loggedIn = false;
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return login();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((ApiResponse) result);
	}
}
