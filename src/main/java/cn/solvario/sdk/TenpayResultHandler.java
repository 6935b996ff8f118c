/*
 * Handles the Tenpay pay result, which arrives as message 100 holding a URL-encoded JSON string.
 * It decodes and parses the JSON, and when statusCode is "0" it marks the ChargeActivity paid and
 * shows the success dialog. It then starts ChargeResultPollThread with a new ChargeInfo carrying
 * the owner's request code and order id, even when the JSON fails to parse.
 */
package cn.solvario.sdk;

import android.os.Handler;
import android.os.Message;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import cn.solvario.sdk.entity.ChargeInfo;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.ui.DialogFactory;

class TenpayResultHandler extends Handler {
	final UnionPayTask owner;
	
	TenpayResultHandler(UnionPayTask owner) {
		super();
		this.owner = owner;
	}
	public void handleMessage(Message msg) {
		String strRet;
		switch (msg.what) {
		case 100:
			strRet = (String) msg.obj; // 结果通过Message返回
			Logger.log("strRet" + strRet);

			strRet = URLDecoder.decode(strRet);
			Logger.log("strRet -- > " + strRet);

			// 0-成功
			String statusCode = null;
			String info = null;
			String result = null;

			try {

				JSONObject json;
				json = new JSONObject(strRet);
				if (json != null) {
					// Missing or null fields stay null rather than throwing, so the summary log
					// and the ChargeInfo can still be built.
					statusCode = (json.isNull("statusCode") == true) ? null : json.getString("statusCode");
					info = (json.isNull("info") == true) ? null : json.getString("info");
					result = (json.isNull("result") == true) ? null : json.getString("result");
					if (statusCode != null && "0".equals(statusCode)) {
						((ChargeActivity) owner.activity).paid = true;
						DialogFactory.showPaySuccessDialog(owner.activity);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String summary = "statusCode = " + statusCode + ", info = " + info + ", result = " + result;
			Logger.log("tenpay result -- > " + summary);

			ChargeInfo chargeInfo = new ChargeInfo();
			// orderId is read from the owner, which sets it only in UnionPayTask.startPay.
			chargeInfo.requestCode = owner.requestCode;
			chargeInfo.orderId = owner.orderId;
			chargeInfo.resultJson = strRet;
			chargeInfo.info = info;
			new ChargeResultPollThread(owner.activity, chargeInfo).start();

			break;

		}
	}
}
