/*
 * Encodes a request id, then an account padded to 32 bytes, then a new password padded to 33
 * bytes, using ByteArrayPadder. Both strings must be set and must fit their widths in the default
 * charset, because the padder throws on null or longer input.
 */
package com.evteza.GoldenFlower.net.request;

import com.evteza.GoldenFlower.net.client.ByteArrayPadder;
import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Outgoing packet of 4 + 32 + 33 = 69 bytes; setBody does nothing.
 */
public final class PasswordChangeRequest extends Packet {
	private int requestId;
	private String account;
	private String newPassword;

	public PasswordChangeRequest() {
	}

	public final void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public final void setBody(byte[] data) {
	}

	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream output = new ByteArrayOutputStream(512);
		try {
			output.write(ByteUtils.int2Bytes(this.requestId, 2));
			output.write(
					ByteArrayPadder.padBytes(32, this.account.getBytes()));
			output.write(ByteArrayPadder.padBytes(33,
					this.newPassword.getBytes()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toByteArray();
	}
}
