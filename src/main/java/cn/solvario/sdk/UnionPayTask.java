/*
 * Starts a Tenpay payment from a server response. startPay copies the order id, token and merchant
 * id out of payInfo and rejects a token shorter than 32 characters with a toast. If the Tenpay
 * service is missing it starts the install; otherwise it calls pay with the handler. The result
 * comes back as message 100 to TenpayResultHandler, which reads requestCode and orderId from this
 * object.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;
import java.util.Map;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.Logger;

class UnionPayTask {

	private ApiResponse payInfo;
	
	//腾讯支付
	private String tokenId;//交易会话标识
	private String bargainorId;//商户号
	/**
	 * Built in the field initializer from this, so the handler exists before the constructor body
	 * runs; the code 100 passed to pay must match the handler's case.
	 */
	protected Handler handler = new TenpayResultHandler(this);
	int requestCode;
	String orderId;
	Activity activity;

	public UnionPayTask(Activity activity, int requestCode, ApiResponse payInfo) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.payInfo = payInfo;
	}
	
	public void startPay() {
		
		orderId = payInfo.content;
		tokenId = payInfo.token;//交易会话标识
		bargainorId = payInfo.bargainorId;

		Logger.log("mTokenId-->" + tokenId);
		Logger.log("mBargainorId-->" + bargainorId);

		if (tokenId == null || tokenId.length() < 32) {
			Toast.makeText(activity, "\u8ba2\u5355\u53f7\u4e3a\u7a7a\u6216\u4f4d\u6570\u4e0d\u5bf9\uff0c\u8bf7\u68c0\u67e5\u8f93\u5165\u7684\u8ba2\u5355\u53f7\uff01", Toast.LENGTH_SHORT).show(); 
		} else {
			TenpayServiceHelper tenpayService = new TenpayServiceHelper(activity);
			tenpayService.setLogEnabled(false);

			boolean flag = false;
			// When the service is missing, only the install is started and no payment is requested
			// on this call.
			if (!tenpayService.isTenpayServiceInstalled(9)) {
				final String saveFileName = "/sdcard/test";
				DialogInterface.OnCancelListener cancelListener = new TenpayCancelListener(this);
				tenpayService.installTenpayService(cancelListener, saveFileName);
			} else {
				Map<String, String> payMap = new HashMap<String, String>();
				payMap.put("token_id", tokenId);
				payMap.put("bargainor_id", bargainorId);
				payMap.put("caller", "cn.solvario.game");

				Logger.log("mHandler = " + handler);
				Logger.log("MSG_PAY_RESULT = 100");
				flag = tenpayService.pay(payMap, handler, 100);
				Logger.log("flag = " + flag);

			}
		}
	}
}
