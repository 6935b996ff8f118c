/*
 * Decodes a server-info body as one result byte, then strings of width 16, 255 and 255 for the
 * address, name and token. The port is not read from the body; it changes only through setPort, so
 * it stays 0 unless a caller sets it. The setters let the same object be filled by hand.
 */
package com.evteza.GoldenFlower.net.response;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class ServerInfoResponse extends Packet {
	byte resultCode;
	String serverIp;
	String serverName;
	String token;
	int port;

	public ServerInfoResponse() {
	}

	public final void setResultCode(byte code) {
		this.resultCode = code;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final void setServerIp(String ip) {
		this.serverIp = ip;
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	@Override
	public final void setBody(byte[] data) {
		BinaryReader reader = new BinaryReader(data);
		this.resultCode = reader.readByte();
		this.serverIp = reader.readString(16);
		this.serverName = reader.readString(255);
		this.token = reader.readString(255);
	}

	public final byte getResultCode() {
		return this.resultCode;
	}

	public final void setServerName(String name) {
		this.serverName = name;
	}

	public final String getServerIp() {
		return this.serverIp;
	}

	public final String getServerName() {
		return this.serverName;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getToken() {
		return this.token;
	}

	public final int getPort() {
		return this.port;
	}
}
