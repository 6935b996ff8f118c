/*
 * Reports the stored "actions" count, the number of menu openings, to the server as a type 1 user
 * action, then sets it back to 0.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.net2.ServerClient;

class FlushActionsRunnable implements Runnable {
	final SolvarioSDKManager solvarioSDKManager;

	FlushActionsRunnable(SolvarioSDKManager solvarioSDKManager) {
		this.solvarioSDKManager = solvarioSDKManager;
	}

	@Override
	public void run() {
		SharedPreferences sp = SolvarioSDKManager.mContext.getSharedPreferences("SaveSetting", Activity.MODE_PRIVATE);
		int actions = sp.getInt("actions", 0);
		
		// A zero or missing count sends nothing. Otherwise the reset to 0 follows the report call
		// whatever that call returns.
		if(actions != 0){
			AccountInfo acctInfo = new AccountInfo();
			acctInfo.type = 1;
			acctInfo.data = String.valueOf(actions);
			ServerClient.getInstance(SolvarioSDKManager.mContext).reportUserAction((AppInfo) null, acctInfo);
			
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("actions", 0);
			editor.commit();
		}
	}

}
