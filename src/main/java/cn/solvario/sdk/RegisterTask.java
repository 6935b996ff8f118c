/*
 * Registers a username and password in the background behind a LoadingDialog that the constructor
 * shows with a registering message. Cancelling the dialog sets cancelled, after which the result
 * is only logged. Otherwise the dialog is cancelled. Code 0 passes the response to the activity's
 * login handling, and another code or null shows a toast.
 */
package cn.solvario.sdk;

import android.content.Context;
import android.os.AsyncTask;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

class RegisterTask extends AsyncTask {
	final LoginActivity activity;
	RegisterTask(LoginActivity activity,
		Context context, String username, String password
	){
		super();
		this.activity = activity;
		
		this.context = context;
		this.username = username;
		this.password = password;
		
		dialog = new LoadingDialog(activity, this.context);
		dialog.setMessage("正在注册...");
		cancelled = false;
		dialog.setOnCancelListener(new RegisterCancelListener(this, activity));
		dialog.show();
	}
	
	boolean cancelled = false; String username, password; Context context;
	
	protected ApiResponse register(Void... params){
		ServerClient client = ServerClient.getInstance(context);
		return client.register(username, password);
	}
	
	protected void handleRegisterResult(ApiResponse response){
		if(cancelled){
			Logger.log("已经取消注册");
		}else{
			// Unlike the login tasks, this does not close the countdown dialog and leaves loggedIn
			// unchanged on failure.
			if(dialog!=null && dialog.isShowing()){
				dialog.cancel();
			}
			if(response!=null){
				switch(response.code){
					case 0:{
						activity.handleLoginResult(response);
						break;
					}
					default:{
						activity.showToast("注册失败： " + response.message);
						break;
					}
				}
			}else{
				activity.showToast("注册失败");
			}
		}
	}
	LoadingDialog dialog;

	@Override
	protected Object doInBackground(Object[] params) {
		return register();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleRegisterResult((ApiResponse) result);
	}

	@Override
	protected void onPreExecute() {
		
	}
}
