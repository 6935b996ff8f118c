/*
 * Runs the login handshake. login fills one reusable LoginRequest with message id 2004 and the
 * caller's fields, installs the caller's handler on GameSocketListener, and then opens a
 * connection to the host and port read from AppConfig. handleLoginReply attaches a callback and
 * sends that prepared request. login must therefore run first, or the message id and fields are
 * still at their defaults. The singleton keeps the id of the latest connection for getConnectId.
 */
package com.evteza.GoldenFlower.net.client;

import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.net.request.ChatRequest;
import com.evteza.GoldenFlower.net.request.LoginRequest;
import com.evteza.GoldenFlower.net.request.PasswordChangeRequest;
import com.evteza.GoldenFlower.net.request.ReconnectRequest;
import com.evteza.net2.NetCallback;
import com.evteza.net2.NetManager;

public class LoginManager {
	private static LoginManager instance = null;
	private int connectId = 0;
	private PasswordChangeRequest passwordChangeRequest;
	private ReconnectRequest reconnectRequest;
	/**
	 * Reused across calls, so a second login overwrites every field set by the first.
	 */
	private LoginRequest loginRequest;
	private ChatRequest chatRequest;

	public LoginManager() {
		this.passwordChangeRequest = new PasswordChangeRequest();
		this.reconnectRequest = new ReconnectRequest();
		this.loginRequest = new LoginRequest();
		this.chatRequest = new ChatRequest();
	}

	public static LoginManager getInstance() {
		synchronized (LoginManager.class) {
			if (instance == null) {
				instance = new LoginManager();
			}
		}
		return instance;
	}

	public final void login(int channel, String password, String account,
			String deviceId, String token, String deviceModel, String osVersion,
			String imei, int requestId, byte platform, byte type, byte flags,
			PacketHandler handler) {
		this.loginRequest.setMessageId(2004);
		this.loginRequest.setChannel(channel);
		this.loginRequest.setPassword(password);
		this.loginRequest.setAccount(account);
		this.loginRequest.setDeviceId(deviceId);
		this.loginRequest.setToken(token);
		this.loginRequest.setDeviceModel(deviceModel);
		this.loginRequest.setOsVersion(osVersion);
		this.loginRequest.setImei(imei);
		this.loginRequest.setPlatform(platform);
		this.loginRequest.setClientType(type);
		this.loginRequest.setFlags(flags);
		this.loginRequest.setRequestId(requestId);

		GameSocketListener.getInstance().setHandler(handler);
		// Overwritten on each login, so getConnectId returns only the most recent connection id.
		this.connectId = NetManager.getInstance().connect(
				AppConfig.getString("network.login.host"),
				AppConfig.getInt("network.login.port"));
	}

	public final void handleLoginReply(NetCallback netCallback) {
		this.loginRequest.setSink(netCallback);
		this.loginRequest.send();
	}

	public final int getConnectId() {
		return this.connectId;
	}
}
