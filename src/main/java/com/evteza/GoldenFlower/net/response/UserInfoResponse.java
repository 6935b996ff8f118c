/*
 * Decodes a user-info body as an int, a string of width 32 and then six ints, in the order the
 * fields are declared. bonus and lastLogin are decoded but have no getters, so they can only be
 * read within this package.
 */
package com.evteza.GoldenFlower.net.response;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class UserInfoResponse extends Packet {
	int version;
	String title;
	int coins;
	int vip;
	int exp;
	int rank;
	int bonus;
	int lastLogin;

	public UserInfoResponse() {
	}

	@Override
	public final byte[] getBody() {
		return null;
	}

	@Override
	public final void setBody(byte[] data) {
		BinaryReader reader = new BinaryReader(data);
		this.version = reader.readInt();
		this.title = reader.readString(32);
		this.coins = reader.readInt();
		this.vip = reader.readInt();
		this.exp = reader.readInt();
		this.rank = reader.readInt();
		this.bonus = reader.readInt();
		this.lastLogin = reader.readInt();
	}

	public final int getVersion() {
		return this.version;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final int getCoins() {
		return this.coins;
	}
	
	public final int getVip() {
		return this.vip;
	}
	
	public final int getExp() {
		return this.exp;
	}
	
	public final int getRank() {
		return this.rank;
	}
}
