/*
 * Decodes a three-int purchase reply in setBody into gems, gold and bonusGold, in that wire order;
 * the getters return them unchanged.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7041, gold bought with gems at the table: int gems held after the purchase, int gold bought, int bonus
 * gold.
 */
public class GameResult extends Packet {
	private int gems, gold, bonusGold;

	@Override
	public final void setBody(byte[] buf) {
		BinaryReader reader = new BinaryReader(buf);
		gems = reader.readInt();
		gold = reader.readInt();
		bonusGold = reader.readInt();
	}

	/**
	 * Returns the gems field, the same value as getGemCount.
	 */
	public final int getChips() {
		return gems;
	}

	public final int getGold() {
		return gold;
	}

	public final int getBonusGold() {
		return bonusGold;
	}

	public final int getGemCount() {
		return gems;
	}
}
