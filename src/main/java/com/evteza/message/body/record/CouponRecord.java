/*
 * Immutable holder for one coupon exchange entry. All five values are ints, so the constructor's
 * argument order (id, coupon price, shipping fee, exchange type, coupon cost) is the only thing
 * that ties each number to its getter.
 */
package com.evteza.message.body.record;

/**
 * One coupon exchange entry: goods id, coupon price, shipping fee in gold, exchange type (0 phone
 * charge, 1 real goods, 2 game props) and coupon cost.
 */
public final class CouponRecord {
	private final int id;
	private final int couponPrice;
	private final int shippingFee;
	private final int exchangeType;
	private final int couponCost;

	public CouponRecord(int id, int couponPrice, int shippingFee, int exchangeType, int couponCost) {
		this.id = id;
		this.couponPrice = couponPrice;
		this.shippingFee = shippingFee;
		this.exchangeType = exchangeType;
		this.couponCost = couponCost;
	}

	public final int getId() {
		return id;
	}

	public final int getCouponPrice() {
		return couponPrice;
	}

	public final int getShippingFee() {
		return shippingFee;
	}

	public final int getExchangeType() {
		return exchangeType;
	}

	public final int getCouponCost() {
		return couponCost;
	}
}
