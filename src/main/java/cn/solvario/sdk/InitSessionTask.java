/*
 * Loads the app's basic data in the background and stores it through CmgeAppService.loadConfig. It
 * succeeds only when the config ends up with an appId, appKey, userId and token. If userId or
 * token is missing, it makes a second, type 3 user-action request and reads them from keys "b" and
 * "c". On the UI thread, success pushes a BaseDataView built from those two values and failure
 * shows a retry toast. Either way, the loading dialog made in the constructor is dismissed if it
 * is showing.
 */
package cn.solvario.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.sdk.net2.ServerClient;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.ui.BaseDataView;
import cn.solvario.ui.DialogFactory;

import org.json.JSONObject;

class InitSessionTask extends AsyncTask {
	final LoginActivity activity;

	public InitSessionTask(LoginActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.dialog = DialogFactory.createLoadingDialog(context, "请稍等...", true);
	}

	private Context context;
	private Dialog dialog;
	
	/**
	 * Returns FALSE for a null or nonzero-code response, a config missing appId or appKey, a
	 * failed or blank second request, or any exception thrown on the way.
	 */
	protected Boolean loadSession(Void... params){
		ServerClient client = ServerClient.getInstance(context);
		ApiResponse response = client.fetchBasicData();
		Boolean boolResult = Boolean.FALSE;
		if(response!=null && response.code == 0){
			try {
				CmgeAppService.loadConfig(response.data);
				if((CmgeAppService.config == null || DateUtils2.isBlank(CmgeAppService.config.appId) || DateUtils2.isBlank(CmgeAppService.config.appKey))){
					boolResult = Boolean.FALSE;
				}else{
					if(DateUtils2.isBlank(CmgeAppService.config.userId) || DateUtils2.isBlank(CmgeAppService.config.token)){ // 如果没有返回用户信息，则再request一次
						AccountInfo acctInfo = new AccountInfo();
						acctInfo.type = 3;
						acctInfo.data = "{a:''}";
						ApiResponse response2 = client.reportUserAction(null, acctInfo);
						if(response2 != null && response2.code == 0){
							String str = response2.data.toString();
							// getString throws when "b" or "c" is absent, and so does the parse of
							// malformed text. Both cases land in the catch and yield FALSE.
							JSONObject jsonObject = new JSONObject(str);
							CmgeAppService.config.userId = jsonObject.getString("b");
							CmgeAppService.config.token = jsonObject.getString("c");

							if(DateUtils2.isBlank(CmgeAppService.config.userId) || DateUtils2.isBlank(CmgeAppService.config.token))
								boolResult = Boolean.FALSE;
							else
								boolResult = Boolean.TRUE;
						}else
							boolResult = Boolean.FALSE;
					} else
						boolResult = Boolean.TRUE;
				}
			} catch (Exception e) {
				boolResult = Boolean.FALSE;
			}
		}
		return boolResult;
	}
	
	protected void handleSessionResult(Boolean result){
		if(dialog !=null && dialog.isShowing()){
			dialog.dismiss();
		}
		// The == comparison works because loadSession returns only the Boolean.TRUE and
		// Boolean.FALSE constants.
		if(result == Boolean.TRUE){
			activity.baseDataView = new BaseDataView(this.context, CmgeAppService.config.userId, CmgeAppService.config.token);
			activity.baseDataView.setOwner(activity);
			dialog.cancel();
			activity.pushView(activity.baseDataView);
		}else{
			CommonUtil.showToast(this.context, "请稍后重试..");
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadSession();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSessionResult((Boolean) result);
	}
}
