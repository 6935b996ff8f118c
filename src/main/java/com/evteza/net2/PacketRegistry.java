/*
 * Maps message ids to packet classes. Registration fills the map, and each received frame's id is
 * later turned into a new instance by reflection. The lazy singleton getter and both methods are
 * synchronized, so registration and creation on different threads see one consistent map.
 */
package com.evteza.net2;

import java.util.HashMap;
import java.util.Map;

/**
 * Packet class per message id; a packet is made fresh for each frame received.
 */
final class PacketRegistry {
	private static PacketRegistry instance = null;
	private final Map<Integer, Class> classes = new HashMap<Integer, Class>();

	private PacketRegistry() {
	}

	public static synchronized PacketRegistry getInstance() {
		if (instance == null)
			instance = new PacketRegistry();
		return instance;
	}

	public final synchronized void register(Integer messageId, Class packetClass) {
		// A second registration for the same id replaces the first class.
		classes.put(messageId, packetClass);
	}

	/**
	 * Null for an id with no class, or a class that cannot be made with its no-argument constructor.
	 */
	public final synchronized Packet createPacket(Integer messageId) {
		Class packetClass = classes.get(messageId);
		if (packetClass == null)
			return null;
		try {
			// The cast is inside the try, so a registered class that is not a Packet also ends in
			// a printed stack trace and null.
			return (Packet) packetClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
