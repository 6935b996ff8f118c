/*
 * Receives the payment result string for a ServerCaller charge, stores it on chargeInfo, and
 * starts ChargeResultPollThread before any parsing.
 */
package cn.solvario.sdk;

import android.os.Handler;
import android.os.Message;

import cn.solvario.sdk.net2.Logger;
import cn.solvario.ui.DialogFactory;

class ResultHandler extends Handler {
	final ServerCaller owner;
	ResultHandler(ServerCaller owner) {
		super();
		this.owner = owner;
	}
	public void handleMessage(Message msg) {

		Logger.log("msg.obj------>" + msg.obj.toString());

		//记录充值结果
		owner.chargeInfo.resultJson = (String) msg.obj;
		new ChargeResultPollThread(owner.activity, owner.chargeInfo).start();
		try {
			// The status is the text between "resultStatus={" (14 characters) and "};memo="; for
			// "resultStatus={9000};memo=" it yields 9000. A missing marker makes substring throw,
			// which is swallowed, so no success dialog appears.
			int tradeStatusStartIndex = owner.chargeInfo.resultJson.indexOf("resultStatus=");
			int tradeStatusFlagLen = "resultStatus={".length();
			int tradeStatusEndIndex = owner.chargeInfo.resultJson.indexOf("};memo=");
			String tradeStatus = owner.chargeInfo.resultJson.substring(tradeStatusStartIndex + tradeStatusFlagLen, tradeStatusEndIndex);

			Logger.log("tradeStatus---->" + tradeStatus);
			if (!"".equals(tradeStatus) && "9000".equals(tradeStatus)) {
				((ChargeActivity) owner.activity).paid = true;
				DialogFactory.showPaySuccessDialog(owner.activity);
			}
		} catch (Exception e) {
		}
	}
}
