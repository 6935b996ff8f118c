/*
 * Receives the server's activity-detail response, stores its "object" JSON in the activity center
 * and sends empty message 0 to the handler so the screen can react. It then clears its own
 * registration for "GetActivityDetialRsp", so one instance serves a single response.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;

import com.evteza.c.api.SocketMessageManager;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动信息通讯响应类
 * 
 *
 */
final class ActivityDetailListener implements ResponseCallback {
	
	/**
	 * 活动中心界面
	 */
	final ActivityCenter center;
	
	/**
	 * 处理
	 */
	final Handler handler;
	
	/**
	 * 构造函数
	 * 
	 * @param center 活动中心界面
	 * @param handler 处理
	 */
	ActivityDetailListener(ActivityCenter center, Handler handler) {
		this.center = center;
		this.handler = handler;
	}
	
	/**
	 * 处理返回数据
	 * 
	 * @param jsonData 服务器返回的数据
	 */
	@Override
	public void onResult(JsonParsable jsonData) {
		GenericMessage message = (GenericMessage) jsonData;
		try {
		    JSONObject jsonObj = message.getJson();
	    	// A missing "object" key throws JSONException, which skips the handler message; the
	    	// listener is still unregistered afterwards.
	    	center.activityDetail = jsonObj.getJSONObject("object");
	    	handler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 销毁通讯监听
		SocketMessageManager.getInstance().registerListener("GetActivityDetialRsp", null);
	}
}
