/*
 * Plain data with package-visible fields and no methods. Other classes read and write the fields
 * directly, so this class enforces no rules of its own.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;

/**
 * The shop's purchase state, kept in GameApplication as the login session while the shop is open.
 * A purchase that waits on a recharge sets buying; when the lobby learns of the new gem balance it
 * sends an empty message to handler, which completes or reports that purchase.
 */
public final class SessionListener {
	boolean buying;
	int state;
	int level;
	int price;
	int goodsId;
	String goodsName;
	Handler handler;
}
