package com.evteza.GoldenFlower.game.message;

import com.evteza.net2.Packet;

/**
 * 7042, buying gold failed; it carries nothing the client reads.
 */
public class ReconnectMessage extends Packet {
}
