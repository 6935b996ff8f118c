/*
 * Callback contract that GameSocketListener calls into. onPacket receives completed requests, and
 * each on...Received method receives the one decoded response type that belongs to its message id.
 */
package com.evteza.GoldenFlower.net.client;

import com.evteza.GoldenFlower.net.response.ErrorResponse;
import com.evteza.GoldenFlower.net.response.NoticeResponse;
import com.evteza.GoldenFlower.net.response.RoomListResponse;
import com.evteza.GoldenFlower.net.response.ServerInfoResponse;
import com.evteza.GoldenFlower.net.response.SessionIdResponse;
import com.evteza.GoldenFlower.net.response.UserInfoResponse;
import com.evteza.GoldenFlower.net.response.UserProfileResponse;
import com.evteza.net2.NetCallback;

public abstract interface PacketHandler {
	/**
	 * Receives 0 when the socket connects and 1 when it closes.
	 */
	public abstract void onSocketState(int state);

	/**
	 * Called from onRequestDone with the same request id and callback.
	 */
	public abstract void onPacket(int packetId, NetCallback netCallback);

	public abstract void onSessionIdReceived(SessionIdResponse response);

	public abstract void onLoginReceived(UserProfileResponse user);

	public abstract void onRoomListReceived(RoomListResponse roomList);

	public abstract void onServerInfoReceived(ServerInfoResponse serverInfo);

	public abstract void onNoticeReceived(NoticeResponse noticeMsg);

	public abstract void onUserInfoReceived(UserInfoResponse userInfo);

	public abstract void onErrorReceived(ErrorResponse errorResponse);
}
