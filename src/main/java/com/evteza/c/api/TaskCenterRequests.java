/*
 * Static helpers for task-center requests. Each helper registers a callback for its specific
 * response type, plus "CommonRsp" and "AuthFailRsp", on the shared SocketMessageManager and then
 * enqueues the serialized request. The clear helpers register null for those types. Because the
 * manager keeps one callback per type, the latest call owns "CommonRsp" and "AuthFailRsp" for
 * every request in flight.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.EnterTaskCenterRequest;
import com.evteza.message.request.ReceiveTaskAwardRequest;
import com.evteza.message.request.SubmitTaskDoneRequest;

public class TaskCenterRequests {
	private static TaskCenterRequests instance = null;

	public static TaskCenterRequests getInstance(){
		if (instance == null) {
			synchronized (TaskCenterRequests.class) {
				instance = new TaskCenterRequests();
			}
		}
		return instance;
	}
	
	private TaskCenterRequests(){
		
	}
	
	/**
	 * The callbacks are registered before the request is queued, so they are in place before any
	 * reply to it can be parsed.
	 */
	public static void requestTaskAward(int taskId,
			final ResponseCallback callback) {
		ReceiveTaskAwardRequest request = new ReceiveTaskAwardRequest();
		request.setTaskId(taskId);
		SocketMessageManager manager = SocketMessageManager.getInstance();
		// Holding the manager's lock makes the three registrations one step for other code that
		// also locks the manager; registerListener itself locks only the listener map.
		synchronized (manager) {
			manager.registerListener("ReceiveTaskAwardRsp", callback);
			manager.registerListener("CommonRsp", callback);
			manager.registerListener("AuthFailRsp", callback);
		}

		SocketMessageManager.getInstance().enqueue(request.toBytes());
	}

	/**
	 * 请求任务中心的消息
	 */
	public static void requestTaskCenter(final ResponseCallback callback) {
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			manager.registerListener("EnterTaskCenterRsp", callback);
			manager.registerListener("CommonRsp", callback);
			manager.registerListener("AuthFailRsp", callback);
		}

		EnterTaskCenterRequest request = new EnterTaskCenterRequest();
		SocketMessageManager.getInstance().enqueue(request.toBytes());
	}

	/**
	 * 清除 任务中心 消息回调监听
	 */
	public static void clearTaskCenterListeners() {
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			// Registering null clears a type: hasListener then returns false and incoming frames
			// of that type are dropped.
			manager.registerListener("EnterTaskCenterRsp", null);
			manager.registerListener("CommonRsp", null);
			manager.registerListener("AuthFailRsp", null);
		}
	}

	/**
	 * 有id属性的任务请求
	 */
	public static void requestWithId(int id, final ResponseCallback callback) {
		// A task-done submission registers no type of its own, so replies are expected under
		// "CommonRsp" or "AuthFailRsp" only.
		SubmitTaskDoneRequest request = new SubmitTaskDoneRequest();
		request.setTaskId(id);

		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			manager.registerListener("CommonRsp", callback);
			manager.registerListener("AuthFailRsp", callback);
		}

		SocketMessageManager.getInstance().enqueue(request.toBytes());
	}

	/**
	 * 清除 领取任务奖励 消息回调监听
	 */
	public static void clearTaskAwardListeners() {
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			manager.registerListener("ReceiveTaskAwardRsp", null);
			manager.registerListener("CommonRsp", null);
			manager.registerListener("AuthFailRsp", null);
		}
	}

	/**
	 * 清除认证失败消息回调监听
	 */
	public static void clearAuthListeners() {
		// Leaves "EnterTaskCenterRsp" and "ReceiveTaskAwardRsp" registered; only the two shared
		// types are cleared.
		SocketMessageManager manager = SocketMessageManager.getInstance();
		synchronized (manager) {
			manager.registerListener("CommonRsp", null);
			manager.registerListener("AuthFailRsp", null);
		}
	}

}
