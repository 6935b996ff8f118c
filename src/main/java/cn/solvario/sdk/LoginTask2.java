/*
 * Asks the server in the background whether a quick charge applies, then on the UI thread routes
 * ChargeActivity to a confirmation view, an immediate startCharge, or the channel list with
 * content shown or hidden. The constructor copies selected request fields and packs the subscriber
 * ID and fee type into a JSON payload. handleLoginResponse also applies server keys and game
 * codes, stores a PaymentItem on the activity, and replaces CmgeAppService.serviceInfos with the
 * parsed channel array.
 */
package cn.solvario.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.PaymentItem;
import cn.solvario.sdk.net2.ChargeStatusUtil;
import cn.solvario.sdk.net2.JsonUtil;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.ui.PaymentConfirmView;

import org.json.JSONObject;

class LoginTask2 extends AsyncTask<Void, Void, String>
{
	final ChargeActivity activity;
	private BaseRequest request=new BaseRequest();
	private AccountInfo loginRequest;
	
	public LoginTask2(ChargeActivity context,BaseRequest src,int feeType){
		activity=context;
		
		request.appId=src.appId;	
		request.orderId=src.orderId;
		request.sessionId=src.sessionId;	
		request.userId=src.userId;
		request.extInfo=src.extInfo;
		
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		context.imsi = telephonyManager.getSubscriberId();
		request.imsi=context.imsi;
		
		loginRequest = new AccountInfo();
		JSONObject json = new JSONObject();
		try {
			// With org.json, putting a null subscriber ID removes key a, so the payload then
			// carries only b.
			json.put("a", context.imsi);
			json.put("b", feeType);
		} catch (Exception e) {
		}
		loginRequest.data = json.toString();
	}
	
	protected String requestLogin(Void... arg) {
		return ServerClient.getInstance(activity).checkQuickCharge(request, loginRequest);		
	}

	protected void handleLoginResponse(String result) {
		Logger.log("json String---> " + result);
		
		// This if has no braces and governs the whole block below, so parsing happens only while
		// ChargeStatusUtil.dialog is showing; otherwise control drops to the fallback at the end.
		if (ChargeStatusUtil.dialog != null && ChargeStatusUtil.dialog.isShowing())
		if (!DateUtils2.isBlank( result)) {
			ApiResponse apiResponse = (ApiResponse)JsonUtil.parseFromResponse(ApiResponse.class,	result);
			Logger.log("result--> " + apiResponse);

			if (apiResponse != null && apiResponse.code == 0) {
				ServerClient.applyAppKeys(apiResponse.session);
				ServerClient.applyGameCodes(apiResponse.paymentData);
				
				activity.paymentItem= (PaymentItem) JsonUtil.parseObject(PaymentItem.class, apiResponse.paymentData);				
				
				AccountInfo accountInfo =(AccountInfo) JsonUtil
						.parseFromResponse(AccountInfo.class, result);
				
				// Parsed from the full response, replacing any earlier array; GameListTask reads
				// the same field.
				CmgeAppService.serviceInfos= (PaymentChannel[]) JsonUtil
						.parseArray( PaymentChannel.class,result);
				Logger.log("operateType---->" + accountInfo);

				// Three branches on accountInfo.data: blank shows the channel list, "0" goes to
				// confirmation or charging, and anything else shows the channel list.
				if (accountInfo == null || DateUtils2.isBlank( accountInfo.data))
				{
					if ( CmgeAppService.serviceInfos != null && CmgeAppService.serviceInfos.length > 0 ) {
						ChargeStatusUtil.dismiss();
						activity.showMainLayout();						
						activity.channelView.setChannels(CmgeAppService.serviceInfos);
						
						activity.channelView.setContentState(View.VISIBLE);
						// paymentItem is logged as "null" if paymentData did not parse.
						Logger.log("sms>null..."+activity.paymentItem);
						 
						return;
					}
				
					
				}					
				else if ("0".equals(accountInfo.data.trim()))
				{
					// With a paymentItem present, the method returns even when confirmFlag is
					// neither "1" nor "0", leaving the dialog untouched; a null paymentItem falls
					// to the fallback.
					if (activity.paymentItem != null) {
						
						if("1".equals(activity.paymentItem.confirmFlag)){//需要确认书
							ChargeStatusUtil.dismiss();
							final PaymentConfirmView pcv=new PaymentConfirmView(activity, null);
							pcv.setBackClickListener(activity);	
							pcv.setMessage(activity.paymentItem.confirmText);
							activity.showConfirmView(pcv); 
						}
						else if("0".equals(activity.paymentItem.confirmFlag))
						{
							ChargeStatusUtil.close();	
							activity.startCharge();						
						}
						return;
					}
				}			
				else					
				{							
					if ( CmgeAppService.serviceInfos != null && CmgeAppService.serviceInfos.length > 0 ) {
						Logger.log("attach0 !=0" );
						ChargeStatusUtil.dismiss();
						activity.showMainLayout();
					
						activity.channelView.setChannels(CmgeAppService.serviceInfos);
						activity.channelView.setContentState(View.VISIBLE);						
						return;
					}
										
				}
				
			}		
		}
		// Reached when the dialog is not showing, the result is blank or unparsed, code is not 0,
		// or a branch found no channels or no paymentItem.
		ChargeStatusUtil.dismiss();
		activity.showMainLayout();
		activity.channelView.setContentState(View.GONE);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return requestLogin(params);
	}
	@Override
	protected void onPostExecute(String result) {
		handleLoginResponse(result);
	}
}
