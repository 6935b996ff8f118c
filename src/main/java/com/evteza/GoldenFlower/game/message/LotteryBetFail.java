/*
 * Decodes a one-int refusal body into errorCode; setBody must run before getErrorCode, which
 * otherwise returns 0, a value outside the listed codes.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

/**
 * 7106, the user's bet was refused: int error code (1 not open for bets, 2 not enough coins, 3 no more bets).
 */
public class LotteryBetFail extends Packet {
	private int errorCode;

	@Override
	public final void setBody(byte[] buf) {
		errorCode = new BinaryReader(buf).readInt();
	}

	public final int getErrorCode() {
		return errorCode;
	}
}
