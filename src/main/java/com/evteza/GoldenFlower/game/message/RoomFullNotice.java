package com.evteza.GoldenFlower.game.message;

import com.evteza.net2.Packet;

/**
 * 6001, the room has no free seat; it carries nothing the client reads.
 */
public class RoomFullNotice extends Packet {
}
