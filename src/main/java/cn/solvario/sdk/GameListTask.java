/*
 * Fetches payment channels from the server on a background thread for ChargeActivity, then
 * dismisses the progress indicator and either fills the channel view or hides its content. The
 * constructor copies only appId from the caller's request and adds the device subscriber ID, also
 * storing it on the activity. doInBackground and onPostExecute simply delegate to fetchGameList
 * and showResult.
 */
package cn.solvario.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

class GameListTask extends AsyncTask<Void, Void, PaymentChannel[]>

{
	final ChargeActivity activity;
	private BaseRequest request =new BaseRequest();
	private String imsi;
	
	public GameListTask(ChargeActivity context,BaseRequest src){
		activity = context;
		request.appId = src.appId;;
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null subscriber ID is sent as an empty string but stays null on the activity.
		imsi = telephonyManager.getSubscriberId();
		context.imsi=imsi;
		
		Logger.log("imsi1-->" + imsi);
		if(imsi == null)
		{
			request.imsi="";			
		}
		else request.imsi=imsi;
		
	}
	
	protected PaymentChannel[] fetchGameList(Void... arg) {
		Logger.log("获取列表Task！");
		return ServerClient.getInstance(activity).getPaymentChannels(request);
	}

	protected void showResult(PaymentChannel[] result) {
		if( activity.finishOnResult )
		{
			activity.dismissProgress();
			activity.finish();
			return;
		}
		else if (result != null && result.length != 0 && CmgeAppService.serviceInfos!=null && CmgeAppService.serviceInfos.length>0) {
			Logger.log("获取列表成功!");
			activity.dismissProgress();
			activity.showMainLayout();
			activity.channelView.setChannels(CmgeAppService.serviceInfos);
			activity.channelView.setContentState(View.VISIBLE);
			
		}
		else
		{
			activity.dismissProgress();
	
			activity.showMainLayout();
			
			activity.channelView.setContentState(View.GONE);
		}
	}
	
	@Override
	protected PaymentChannel[] doInBackground(Void... params) {
		return fetchGameList(params);
	}
	@Override
	protected void onPostExecute(PaymentChannel[] result) {
		showResult(result);
	}
}
