/*
 * Sets up the shared NetManager. registerMessages starts it, pauses it, installs
 * GameSocketListener as its listener and maps each inbound message id to the response class that
 * decodes it. These are the same seven ids that GameSocketListener casts on, so adding a response
 * means updating both places.
 */
package com.evteza.GoldenFlower.net.client;

import com.evteza.GoldenFlower.net.response.ErrorResponse;
import com.evteza.GoldenFlower.net.response.NoticeResponse;
import com.evteza.GoldenFlower.net.response.RoomListResponse;
import com.evteza.GoldenFlower.net.response.ServerInfoResponse;
import com.evteza.GoldenFlower.net.response.SessionIdResponse;
import com.evteza.GoldenFlower.net.response.UserInfoResponse;
import com.evteza.GoldenFlower.net.response.UserProfileResponse;
import com.evteza.net2.NetManager;

public class NetworkManager {
	private static NetworkManager instance = null;

	public static NetworkManager getInstance() {
		synchronized (NetworkManager.class) {
			if (instance == null) {
				instance = new NetworkManager();
			}
		}
		return instance;
	}

	public static void registerMessages() {
		NetManager.getInstance().start();
		NetManager.getInstance().pause();
		NetManager.getInstance().setListener(GameSocketListener.getInstance());

		// Each id here must name the same class that GameSocketListener.onSocketEvent casts to, or
		// dispatch fails with ClassCastException.
		NetManager.getInstance().register(Integer.valueOf(1002),
				UserInfoResponse.class);
		NetManager.getInstance().register(Integer.valueOf(1003),
				SessionIdResponse.class);
		NetManager.getInstance().register(Integer.valueOf(1005),
				UserProfileResponse.class);
		NetManager.getInstance().register(Integer.valueOf(1001),
				ServerInfoResponse.class);
		NetManager.getInstance().register(Integer.valueOf(1004),
				RoomListResponse.class);
		NetManager.getInstance().register(Integer.valueOf(1000),
				NoticeResponse.class);
		NetManager.getInstance().register(Integer.valueOf(1006),
				ErrorResponse.class);
	}

	public final void startConnecting() {
		// Each call starts a fresh thread, and that thread's only action is NetManager.stop.
		ConnectThread thread = new ConnectThread(this);
		thread.start();
	}
}
