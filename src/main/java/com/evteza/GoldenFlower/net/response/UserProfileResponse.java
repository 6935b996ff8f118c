/*
 * Decodes a login reply body as a user id, a nickname read with width 33 and then the chip count;
 * GameSocketListener passes this object to onLoginReceived for message 1005.
 */
package com.evteza.GoldenFlower.net.response;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class UserProfileResponse extends Packet {
	int userId;
	String nickname;
	int chips;

	public UserProfileResponse() {
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	@Override
	public final void setBody(byte[] data) {
		BinaryReader reader = new BinaryReader(data);
		this.userId = reader.readInt();
		this.nickname = reader.readString(33);
		this.chips = reader.readInt();
	}
	public final int getUserId() {
		return this.userId;
	}
	public final String getNickname() {
		return this.nickname;
	}
	public final int getChips() {
		return this.chips;
	}
}
