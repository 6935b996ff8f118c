/*
 * Routes task center server responses by message type to TaskActivity's static handlers, or to
 * notifyRefresh when authorization fails. Data that is not a GenericMessage is ignored, as are
 * unknown types. Every branch does nothing when no TaskActivity instance exists.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

/**
 * 任务中心通讯响应类
 * 
 *
 */
final class TaskResponseListener implements ResponseCallback {
	/**
	 * 界面
	 */
	final TaskActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 任务中心界面
	 */
	TaskResponseListener(TaskActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 处理返回数据
	 * 
	 * @param jsonData 服务器返回的数据
	 */
	@Override
	public void onResult(JsonParsable jsonData) {
		// 通用Message
		if(jsonData instanceof GenericMessage) {
			GenericMessage message = (GenericMessage) jsonData;
			// One listener receives several response types, so the type string selects the
			// handler, and "CommonRsp" is treated as a task update.
			CommonTool.logDebug("onReceived type :" + message.getType());
			// 进入任务中心通用信息
			if(message.getType().equals("EnterTaskCenterRsp")) {
				// 处理任务中心信息
				if(TaskActivity.getInstance() != null) {
					TaskActivity.handleTaskCenterResponse(TaskActivity.getInstance(), message);
				}
			// 领取任务奖励
			} else if(message.getType().equals("ReceiveTaskAwardRsp")) {
				// 处理任务奖励领取信息
				if(TaskActivity.getInstance() != null) {
					TaskActivity.handleTaskAwardResponse(TaskActivity.getInstance(), message);
				}
				
			} else if(message.getType().equals("CommonRsp")) {
				if(TaskActivity.getInstance() != null) {
					TaskActivity.handleTaskUpdateResponse(TaskActivity.getInstance(), message);
				}
				
			} else if(message.getType().equals("AuthFailRsp")) {
				// 处理未授权及授权过期
				if(TaskActivity.getInstance() != null) {
				    // An authorization failure is only forwarded to the activity as a refresh
				    // request.
				    TaskActivity.getInstance().notifyRefresh();
				}
			}
		}
	}
}
