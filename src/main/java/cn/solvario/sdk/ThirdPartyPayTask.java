/*
 * Starts the third-party pay plugin's LoadingActivity with signed charge data taken from a server
 * response: content becomes the order id and token becomes the XML payload.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.net2.CommonUtil;

/**
 * 启动第三方插件
 */
public class ThirdPartyPayTask {

	private Activity activity;
	private String orderId;
	private String xmlData;

	public ThirdPartyPayTask(Activity activity, ApiResponse payInfo) {
		this.activity = activity;
		orderId = payInfo.content;
		xmlData = payInfo.token;
	}

	/**
	 * 检查参数合法性
	 */
	private boolean checkParams() {
		// Only the first empty field is reported by toast; both fields must be non-empty before
		// launching.
		boolean isValid = false;
		if (TextUtils.isEmpty(orderId)) {
			CommonUtil.showToast(activity, "\u8ba2\u5355\u53f7\u4e3a\u7a7a");
		} else if (TextUtils.isEmpty(xmlData)) {
			CommonUtil.showToast(activity, "\u7b7e\u540d\u540e\u5145\u503c\u4fe1\u606f\u4e3a\u7a7a");
		} else {
			isValid = true;
		}
		return isValid;
	}



	public void launchLoading() {
		if (checkParams()) {
			// 拿到返回的签名数据调起loading页面
			Intent intent = new Intent(activity, LoadingActivity.class);
			Bundle bundle = new Bundle();
			// The plugin receives the XML and ChargeActivity's class name; the order id is only
			// checked, not passed on.
			bundle.putString("xml", xmlData);
			bundle.putString("ActivityName", ChargeActivity.class.getName());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
