/*
 * Turns each element of the reply's "list" array into a MallGoodsRecord and keeps them in one
 * mutable list. fillFromJson only appends, so a caller that reuses the object calls clearItems
 * first, or the goods appear twice.
 */
package com.evteza.message.body.list;

import com.evteza.message.JsonParsable;
import com.evteza.message.body.record.MallGoodsRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gem mall's goods of an EnterMallRsq reply (or its cached copy): "list" of
 * {id, rank, price, couponCost, name}.
 */
public final class MallGoodsList implements JsonParsable {
	private List<MallGoodsRecord> items = new ArrayList<MallGoodsRecord>();

	public final void clearItems() {
		items.clear();
	}

	@Override
	public final void fillFromJson(JSONObject json) {
		JSONArray list = json.optJSONArray("list");
		// A reply with no "list" array adds nothing. A missing number field becomes 0 and a
		// missing name the empty string, since optInt and optString supply those defaults.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			items.add(new MallGoodsRecord(o.optInt("id"), o.optInt("rank"), o.optInt("price"), o.optInt("couponCost"), o.optString("name")));
		}
	}

	/**
	 * Returns the live list, not a copy, so changes a caller makes show up here.
	 */
	public final List<MallGoodsRecord> getItems() {
		return items;
	}
}
