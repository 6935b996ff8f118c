/*
 * Requests a quick login in the background. The constructor either hooks the showing countdown
 * dialog or shows its own LoadingDialog, and cancelling that dialog sets cancelled. When not
 * cancelled, the result closes the dialogs. Code 0 fills the form with
 * CmgeAppService.currentAccount's name and password and passes the response to the activity. Any
 * other code, or null, shows a toast and clears loggedIn.
 */
package cn.solvario.sdk;

import android.content.Context;
import android.os.AsyncTask;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

class QuickLoginTask extends AsyncTask {
	final LoginActivity activity;
	boolean cancelled = false; Context context;
	QuickLoginTask(LoginActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		cancelled = false;
		if(activity.loginView.countdownDialog != null && activity.loginView.countdownDialog.isShowing()){
			activity.loginView.countdownDialog.setOnCancelListener(new QuickLoginExistingCancelListener(this, activity));
		}else{
			dialog = new LoadingDialog(activity, context);
			dialog.setOnCancelListener(new QuickLoginCancelListener(this, activity));
			dialog.show();
		}
	}
	
	protected ApiResponse quickLogin(Void... params){
		ServerClient client = ServerClient.getInstance(context);
		return client.quickLogin();
	}
	
	protected void handleQuickLoginResult(ApiResponse response){
		Logger.log("AsyncTask完成");
		if(cancelled){
			Logger.log("已经取消快速登录");
		}else{
			activity.loginView.dismissCountdown();
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
			if(response!=null){
				if(response.code == 0){
					// currentAccount is read here, not set. It has to be non-null when a code-0
					// reply arrives, or this line throws NullPointerException.
					activity.loginView.setAccount(CmgeAppService.currentAccount.userName);
					activity.loginView.setPassword(CmgeAppService.currentAccount.password);
					activity.handleLoginResult(response);
				}else{
					activity.showToast("快速登录失败");
					CmgeAppService.loggedIn = false;
				}
			}else{
				activity.showToast("快速登录失败");
				CmgeAppService.loggedIn = false;
			}
		}
	}
	LoadingDialog dialog;

	@Override
	protected Object doInBackground(Object[] params) {
		return quickLogin();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleQuickLoginResult((ApiResponse) result);
	}

	@Override
	protected void onPreExecute() {
		
	}
}
