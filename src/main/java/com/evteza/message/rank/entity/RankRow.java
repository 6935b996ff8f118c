/*
 * Immutable row that RankDataStore builds from one "list" element. Only the place is numeric; the
 * three values stay strings exactly as the reply gives them. A list that uses fewer than three
 * values gets optString's empty string in the unused ones.
 */
package com.evteza.message.rank.entity;

/**
 * One row of a top list: the place, the nickname and up to three values whose meaning depends on
 * the list (gold; coupons; gift count and value; matches, coupons and gold won).
 */
public final class RankRow {
	private final int id;
	private final String name;
	private final String value;
	private final String secondValue;
	private final String thirdValue;

	public RankRow(int id, String name, String value, String secondValue, String thirdValue) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	public final String getSecondValue() {
		return secondValue;
	}

	public final String getThirdValue() {
		return thirdValue;
	}
}
