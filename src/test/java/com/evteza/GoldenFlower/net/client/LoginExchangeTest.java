/*
 * Runs a whole login through LoginManager and checks the replies that reach the handler. The
 * handler keeps the connection's callback when the connect packet arrives, answers socket state 0
 * by passing that callback to handleLoginReply, and puts every parsed response on a blocking
 * queue. The test thread then takes the replies in a fixed order (user info, room list, profile)
 * and compares them with the named account.
 */
package com.evteza.GoldenFlower.net.client;

import static org.junit.Assert.assertEquals;

import com.evteza.GoldenFlower.net.response.ErrorResponse;
import com.evteza.GoldenFlower.net.response.NoticeResponse;
import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.evteza.GoldenFlower.net.response.RoomListResponse;
import com.evteza.GoldenFlower.net.response.ServerInfoResponse;
import com.evteza.GoldenFlower.net.response.SessionIdResponse;
import com.evteza.GoldenFlower.net.response.UserInfoResponse;
import com.evteza.GoldenFlower.net.response.UserProfileResponse;
import com.evteza.net2.NetCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Account;
import stubs.Accounts;
import stubs.StandInRunner;

@RunWith(StandInRunner.class)
public class LoginExchangeTest {
	/**
	 * Replies arrive after login returns, so the test waits on this queue. poll returns null on
	 * timeout, and the next line then fails.
	 */
	private final BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
	/**
	 * Written by onPacket and read by onSocketState, so the connect packet must arrive before
	 * state 0, or handleLoginReply gets null.
	 */
	private NetCallback connection;

	@Test
	public void loginSendsTheSdkUserAndGetsUserRoomsAndSession() throws Exception {
		NetworkManager.registerMessages();
		LoginManager.getInstance().login(501, "carol", "1.0", "model", "20240101", "sign", "imei,iccid,imsi", "model", 7,
				(byte) 1, (byte) 1, (byte) 1, new PacketHandler() {
					public void onSocketState(int state) {
						if (state == 0)
							LoginManager.getInstance().handleLoginReply(connection);
					}

					public void onPacket(int id, NetCallback callback) {
						if (id == LoginManager.getInstance().getConnectId())
							connection = callback;
					}

					public void onSessionIdReceived(SessionIdResponse r) { replies.add(r); }
					public void onLoginReceived(UserProfileResponse r) { replies.add(r); }
					public void onRoomListReceived(RoomListResponse r) { replies.add(r); }
					public void onServerInfoReceived(ServerInfoResponse r) { replies.add(r); }
					public void onNoticeReceived(NoticeResponse r) { replies.add(r); }
					public void onUserInfoReceived(UserInfoResponse r) { replies.add(r); }
					public void onErrorReceived(ErrorResponse r) { replies.add(r); }
				});

		UserInfoResponse user = (UserInfoResponse) replies.poll(10, TimeUnit.SECONDS);
		Account account = Accounts.byName("carol");
		assertEquals("carol", user.getTitle());
		// getVip carries the account's gold, and getCoins carries its gems.
		assertEquals(account.gold, user.getVip());
		assertEquals(account.gems, user.getCoins());
		RoomEntry room = (RoomEntry) ((RoomListResponse) replies.poll(5, TimeUnit.SECONDS)).getRooms().get(0);
		assertEquals("127.0.0.1", room.getOwnerName());
		assertEquals(17003, room.getLevel());
		// The third reply pairs the account's uid with getUserId and its session id with
		// getNickname.
		UserProfileResponse session = (UserProfileResponse) replies.poll(5, TimeUnit.SECONDS);
		assertEquals(account.uid, session.getUserId());
		assertEquals(account.sid, session.getNickname());
	}
}
