/*
 * Receives socket events and finished requests from the NetManager and forwards them to one
 * PacketHandler. NetworkManager.registerMessages installs this lazily created singleton as the
 * NetManager listener, and LoginManager.login sets its handler before connecting. Data packets are
 * dispatched by message id to typed callbacks. Each cast to a response class relies on NetManager
 * having been told, through register, to decode that same id into that class.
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
import com.evteza.net2.NetListener;
import com.evteza.net2.Packet;
import com.evteza.net2.SocketEvent;

public class GameSocketListener implements NetListener {
	private static GameSocketListener instance = null;
	/**
	 * Shared by every caller of getInstance, and setHandler replaces it; a dispatched event that
	 * arrives before setHandler throws NullPointerException.
	 */
	private PacketHandler handler = null;

	public static GameSocketListener getInstance() {
		synchronized (GameSocketListener.class) {
			if (instance == null) {
				instance = new GameSocketListener();
			}
		}
		return instance;
	}

	@Override
	public final void onRequestDone(int id, NetCallback callback) {
		// Completed requests are passed on unchanged, with their id.
		this.handler.onPacket(id, callback);
	}

	public final void setHandler(PacketHandler packetHandler) {
		this.handler = packetHandler;
	}

	@Override
	public final void onSocketEvent(SocketEvent event, Packet packet) {
		switch (event) {
		case SOCK_DATA:
			// Ids that have no branch here are dropped without any callback.
			int messageId = packet.getMessageId();
			if (1002 == messageId) {
				UserInfoResponse response = (UserInfoResponse) packet;
				this.handler.onUserInfoReceived(response);
			} else if (1003 == messageId) {
				SessionIdResponse response = (SessionIdResponse) packet;
				this.handler.onSessionIdReceived(response);
			} else if (1005 == messageId) {
				UserProfileResponse response = (UserProfileResponse) packet;
				this.handler.onLoginReceived(response);
			} else if (1001 == messageId) {
				ServerInfoResponse response = (ServerInfoResponse) packet;
				this.handler.onServerInfoReceived(response);
			} else if (1004 == messageId) {
				RoomListResponse response = (RoomListResponse) packet;
				this.handler.onRoomListReceived(response);
			} else if (1000 == messageId) {
				NoticeResponse response = (NoticeResponse) packet;
				this.handler.onNoticeReceived(response);
			} else if (1006 == messageId) {
				ErrorResponse response = (ErrorResponse) packet;
				this.handler.onErrorReceived(response);
			}
			break;
		case SOCK_CONNECT:
			// Connect is reported as state 0 and close as state 1, and all other event kinds are
			// ignored.
			this.handler.onSocketState(0);
			break;
		case SOCK_CLOSE:
			this.handler.onSocketState(1);
			break;
		default:
			break;
		}
	}
}
