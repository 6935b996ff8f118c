/*
 * Serializes the login fields into one binary body in a fixed order: request id, account, channel,
 * password, device id, token, device model, OS version, IMEI, then the platform, client type and
 * flags bytes. Each string is converted with the platform default charset and zero-padded to its
 * field width. A null string becomes a zero-filled field of the same width. LoginManager fills the
 * fields through the setters and sends the request as message 2004.
 */
package com.evteza.GoldenFlower.net.request;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.net.client.BytePadder;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Outgoing login packet with a fixed layout: 4 + 16 + 4 + 32 + 32 + 16 + 64 + 64 + 32 + 3 = 267
 * bytes.
 */
public final class LoginRequest extends Packet {
	int requestId;
	String account;
	int channel;
	String password;
	String deviceId;
	String token;
	String deviceModel;
	String osVersion;
	String imei;
	byte platform;
	byte clientType;
	byte flags;

	public LoginRequest() {
	}

	public final void setPlatform(byte p) {
		this.platform = p;
	}

	public final void setChannel(int c) {
		this.channel = c;
	}

	public final void setPassword(String p) {
		this.password = p;
	}

	@Override
	public final void setBody(byte[] data) {
	}

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream output = new ByteArrayOutputStream(512);
		try {
			// Request id and channel are each written as 4 little-endian bytes.
			output.write(ByteUtils.int2Bytes(this.requestId, 2));
			// The null branches keep every field at its full width, so the fields after it stay at
			// fixed offsets. A non-null value longer than its width makes arraycopy throw
			// IndexOutOfBoundsException.
			if (this.account == null)
				output.write(BytePadder.padBytes(16, null));
			else {
				output.write(BytePadder.padBytes(16, this.account.getBytes()));
			}
			output.write(ByteUtils.int2Bytes(this.channel, 2));
			if (this.password == null)
				output.write(BytePadder.padBytes(32, null));
			else {
				output.write(BytePadder.padBytes(32, this.password.getBytes()));
			}
			if (this.deviceId == null)
				output.write(BytePadder.padBytes(32, null));
			else {
				output.write(
						BytePadder.padBytes(32, this.deviceId.getBytes()));
			}
			if (this.token == null)
				output.write(BytePadder.padBytes(16, null));
			else {
				output.write(BytePadder.padBytes(16, this.token.getBytes()));
			}
			if (this.deviceModel == null)
				output.write(BytePadder.padBytes(64, null));
			else {
				output.write(
						BytePadder.padBytes(64, this.deviceModel.getBytes()));
			}
			if (this.osVersion == null)
				output.write(BytePadder.padBytes(64, null));
			else {
				output.write(BytePadder.padBytes(64, this.osVersion.getBytes()));
			}

			if (this.imei == null)
				output.write(BytePadder.padBytes(32, null));
			else {
				output.write(BytePadder.padBytes(32, this.imei.getBytes()));
			}

			// write(int) emits only the low 8 bits, so each of these three fields takes exactly
			// one byte.
			output.write(this.platform);
			output.write(this.clientType);
			output.write(this.flags);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The logged size should be 267 for every successful write.
		CommonTool.logDebug("send Buf Size = " + output.size());
		return output.toByteArray();
	}

	public final void setClientType(byte type) {
		this.clientType = type;
	}

	public final void setRequestId(int type) {
		this.requestId = type;
	}

	public final void setAccount(String name) {
		this.account = name;
	}

	public final void setFlags(byte flags) {
		this.flags = flags;
	}

	public final void setDeviceId(String deviceName) {
		this.deviceId = deviceName;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public final void setOsVersion(String version) {
		this.osVersion = version;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}
}
