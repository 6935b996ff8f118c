/*
 * Holds one shop item's data. The action and goods id are fixed at construction, and the display
 * and cost fields are filled in later through setters. GoodsAdapter reads action to decide whether
 * and how a tap is handled; icon, badge and a caption to draw the item; and price, coupon cost,
 * shipping fee and exchange type for the purchase and exchange checks. Fields that are never set
 * keep Java defaults: 0 for numbers, null for text and bitmaps.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

public final class GoodsItem {
    /**
     * Values GoodsAdapter tests: -1 makes the item not clickable, 0 means buy, 2 means exchange;
     * any other value is clickable but nothing happens.
     */
    private int action;
    private Bitmap badge;
    /**
     * Compared against GameApplication.getSeatIndex before an exchange is allowed.
     */
    private int couponCost;
    private String description;
    /**
     * GoodsAdapter maps 0, 1 and 2 to three different exchange dialogs.
     */
    private int exchangeType;
    private int goodsId;
    private Bitmap icon;
    private String label;
    private String name;
    private int position;
    /**
     * Compared against GameApplication.getRoomCount to choose between the purchase prompt and the
     * recharge prompt.
     */
    private int price;
    private int quantity;
    private int rank;
    /**
     * Compared against GameApplication.getUserState after the coupon check passes.
     */
    private int shippingFee;
    private String subtitle;

    public GoodsItem(int i, int i2) {
        this.action = i;
        this.goodsId = i2;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final void setQuantity(int i) {
        this.quantity = i;
    }

    public final void setPrice(int i) {
        this.price = i;
    }

    public final void setBadge(Bitmap bitmap) {
        this.badge = bitmap;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    public final void setCouponCost(int i) {
        this.couponCost = i;
    }

    public final void setShippingFee(int i) {
        this.shippingFee = i;
    }

    public final void setExchangeType(int i) {
        this.exchangeType = i;
    }

    public final void setRank(int i) {
        this.rank = i;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final int getAction() {
        return this.action;
    }

    public final int getGoodsId() {
        return this.goodsId;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final int getPrice() {
        return this.price;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final Bitmap getIcon() {
        // A recycled bitmap cannot be drawn, so it is reported as null, and setImageBitmap then
        // shows nothing.
        if (this.icon == null || this.icon.isRecycled()) {
            return null;
        }
        return this.icon;
    }

    public final Bitmap getBadge() {
        return this.badge;
    }

    public final int getExchangeType() {
        return this.exchangeType;
    }

    public final int getCouponCost() {
        return this.couponCost;
    }

    public final int getShippingFee() {
        return this.shippingFee;
    }

    public final int getRank() {
        return this.rank;
    }
}
