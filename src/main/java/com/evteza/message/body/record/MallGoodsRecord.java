/*
 * Immutable value that MallGoodsList builds from each "list" element. Four of the fields share the
 * int type, so the constructor's order (id, rank, price, coupon cost, then name) is what binds
 * each number to its getter.
 */
package com.evteza.message.body.record;

/**
 * One gem mall entry: goods id, rank (2 = also offered for SMS quick-buy), price in gems, coupon
 * cost and name.
 */
public final class MallGoodsRecord {
	private final int id;
	private final int rank;
	private final int price;
	private final int couponCost;
	private final String name;

	public MallGoodsRecord(int id, int rank, int price, int couponCost, String name) {
		this.id = id;
		this.rank = rank;
		this.price = price;
		this.couponCost = couponCost;
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final int getRank() {
		return rank;
	}

	public final int getPrice() {
		return price;
	}

	public final int getCouponCost() {
		return couponCost;
	}

	public final String getName() {
		return name;
	}
}
