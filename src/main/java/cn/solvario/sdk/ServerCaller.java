/*
 * Wraps a payment server call for an activity. The constructor builds a ChargeInfo of the given
 * type from the response's data. Once ActivityChecker.check passes, requestRemote sends the
 * response's request through RemoteServerCall, with a handler for the reply.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.ChargeInfo;
import cn.solvario.sdk.payment.ActivityChecker;
import cn.solvario.sdk.payment.RemoteServerCall;

class ServerCaller {
	private Handler handler = new ResultHandler(this);
	
	ChargeInfo chargeInfo;
	private ApiResponse config;
	Activity activity;
	
	public ServerCaller(Activity activity, ApiResponse config, int type){
		this.activity = activity;
		this.config = config;
		
		chargeInfo = new ChargeInfo();
		chargeInfo.type = type;
		chargeInfo.data = config.data;
	}
	
	public void requestRemote(){
		ActivityChecker checker = new ActivityChecker(activity, null);
		if(checker.check()){
			try {
				RemoteServerCall call = new RemoteServerCall();
				call.call(this.config.request, activity, handler); 
			} catch (Exception e) {
				// Any exception from the call becomes a short toast. A failed check does nothing
				// at all.
				Toast.makeText(activity, "fail to call remote server", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
