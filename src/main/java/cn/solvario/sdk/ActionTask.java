/*
 * Fetches the basic configuration from the server on a background thread, then opens the screen
 * chosen by actionType in the personal-center activity. The constructor builds a cancelable
 * loading dialog whose TaskCancelListener sets cancelled, and onPostExecute checks that flag
 * first. It then validates the response, stores it through CmgeAppService.loadConfig, and reads
 * the matching URL or contact field from CmgeAppService.config. Types 1 to 3 push an in-app
 * WebBrowserView, type 4 hands the game URL to an external viewer, and type 5 pushes a
 * ContactView.
 */
package cn.solvario.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.ServerClient;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.ui.ContactView;
import cn.solvario.ui.DialogFactory;
import cn.solvario.ui.WebBrowserView;

class ActionTask extends AsyncTask<Void, Void, ApiResponse>{
	final PersonalcenterActivity activity;
	/**
	 * Set by TaskCancelListener when the loading dialog is cancelled; the network fetch still
	 * completes, but its result is then ignored.
	 */
	boolean cancelled = false;
	private int actionType;
	private Dialog progressDialog;
	public ActionTask(final PersonalcenterActivity activity, int actionType) {
		super();
		this.activity = activity;
		this.actionType = actionType;
		progressDialog = DialogFactory.createLoadingDialog(activity, "", true);
		cancelled = false;
		progressDialog.setOnCancelListener(new TaskCancelListener(this, activity));
	}
	protected ApiResponse doInBackground(Void... args) {		
		ApiResponse result = ServerClient.getInstance(activity.getApplicationContext()).fetchBasicData();
		return result;
	}

	
    protected void onPostExecute(ApiResponse result) {
    	// A cancelled task returns here, before dismissing the dialog or touching the UI.
    	if (cancelled) {
    		return;
    	}
    	if (progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}

		// Only a code of 0 with a non-blank data string is usable; anything else ends with no
		// message to the user.
		if (result == null || result.code != 0 || result.data == null || "".equals(result.data.trim())) {
			return;
		}

		// Config must be loaded before the switch, since every branch reads CmgeAppService.config.
		CmgeAppService.loadConfig(result.data);
		switch(actionType) {
	      case 1:
	        if (CmgeAppService.config == null || DateUtils2.isBlank(CmgeAppService.config.noticeUrl)) {
	        	activity.showMessage(null);
	        	return;
	        } 
	        try {
	            WebBrowserView webview = new WebBrowserView(activity, CmgeAppService.config.noticeUrl.trim());
	            // The activity is also the back handler, so leaving the page returns control to
	            // it.
	            webview.setBackClickListener(activity);
	            activity.pushView(webview);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        break;
	      case 2:
	        if (CmgeAppService.config == null || DateUtils2.isBlank(CmgeAppService.config.activityUrl)) {
	        	 activity.showMessage(null);
	        	 return;
	        }
	        try {
	            WebBrowserView webview = new WebBrowserView(activity, CmgeAppService.config.activityUrl.trim());
	            webview.setBackClickListener(activity);
	            activity.pushView(webview);
	        } catch (Exception e) {
	        	activity.showMessage(null);
	        }
	        break;
	      case 3:
	        if (CmgeAppService.config == null || DateUtils2.isBlank(CmgeAppService.config.officialUrl)) {
	        	activity.showMessage(null);
	        	if (actionType == 4) {
	        		activity.finish();
	        	}
	        	return;
	        } 
	        try {
	            WebBrowserView webview = new WebBrowserView(activity, CmgeAppService.config.officialUrl.trim());
	            webview.setBackClickListener(activity);
	            activity.pushView(webview);
	        } catch (Exception e) {
	        	activity.showMessage(null);
	        	if (actionType == 4) {
	        		activity.finish();
	        	}
	        }
	        break;
	      case 4:
	        if (CmgeAppService.config == null || DateUtils2.isBlank(CmgeAppService.config.gameUrl)) {
	        	activity.showMessage(null);
	        	return;
	        }
	        try {
	            // 在外部浏览器中打开
	            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(CmgeAppService.config.gameUrl.trim()));
	            activity.startActivity(intent);
	        } catch (Exception e) {
	        	activity.showMessage(null);
	        }
	        break;
	      
	      case 5:
	        // Type 5 only checks that contactInfo exists; the ContactView itself is built from the
	        // activity alone.
	        if (CmgeAppService.config == null || DateUtils2.isBlank(CmgeAppService.config.contactInfo)) {
	    		activity.showMessage("\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e\uff01");
	    		return;
	        }
	        try {
	            ContactView contactView = new ContactView(activity);
	            contactView.setContactListener(activity);
	            activity.pushView(contactView);
	        } catch (Exception e) {
	        	activity.showMessage("\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e\uff01");
	        }
	        break;
	    }

	}
}
