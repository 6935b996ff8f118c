/*
 * Fills a list of CouponRecord from JSON. fillFromJson appends one record per list entry, and
 * clearItems empties that same list, so callers of getItems see both changes.
 */
package com.evteza.message.body.list;

import com.evteza.message.JsonParsable;
import com.evteza.message.body.record.CouponRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goods that coupons exchange for, from a GetGoodsRsp reply (or its cached copy): "list" of
 * {id, couponPrice, shippingFee, exchangeType, couponCost}.
 */
public final class CouponList implements JsonParsable {
	private List<CouponRecord> items = new ArrayList<CouponRecord>();

	public final void clearItems() {
		items.clear();
	}

	@Override
	public final void fillFromJson(JSONObject json) {
		JSONArray list = json.optJSONArray("list");
		// A missing or non-array "list" makes optJSONArray return null, and the loop then does
		// nothing.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			// Absent numeric fields default to 0 through optInt, and records keep the order of the
			// JSON array.
			items.add(new CouponRecord(o.optInt("id"), o.optInt("couponPrice"), o.optInt("shippingFee"),
					o.optInt("exchangeType"), o.optInt("couponCost")));
		}
	}

	public final List<CouponRecord> getItems() {
		return items;
	}
}
