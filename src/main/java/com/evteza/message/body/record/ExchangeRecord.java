/*
 * Immutable value for one owned prop or exchange. The constructor fixes id, name, quantity and
 * ship state and nothing changes them afterwards. The name is stored as given, so a null argument
 * comes back as null.
 */
package com.evteza.message.body.record;

/**
 * One of the user's props or exchanges: goods id, name, quantity and ship state (0 = not shipped).
 */
public final class ExchangeRecord {
	private final int id;
	private final String name;
	private final int quantity;
	private final int shipState;

	public ExchangeRecord(int id, String name, int quantity, int shipState) {
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.shipState = shipState;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getQuantity() {
		return quantity;
	}

	public final int getShipState() {
		return shipState;
	}
}
