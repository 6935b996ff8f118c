/*
 * Fills a list of ExchangeRecord from JSON. fillFromJson appends one record per entry, and
 * clearItems empties the same list that getItems returns.
 */
package com.evteza.message.body.list;

import com.evteza.message.JsonParsable;
import com.evteza.message.body.record.ExchangeRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's props and exchanges of a GetMyPropsRsp reply: "list" of {id, name, quantity, shipState}.
 */
public final class ExchangeRecordList implements JsonParsable {
	private List<ExchangeRecord> items = new ArrayList<ExchangeRecord>();

	public final void clearItems() {
		items.clear();
	}

	@Override
	public final void fillFromJson(JSONObject json) {
		JSONArray list = json.optJSONArray("list");
		// A missing "list" leaves items unchanged, because optJSONArray returns null and the loop
		// condition fails.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			// optString gives the empty string for a missing name and optInt gives 0 for a missing
			// number.
			items.add(new ExchangeRecord(o.optInt("id"), o.optString("name"), o.optInt("quantity"), o.optInt("shipState")));
		}
	}

	public final List<ExchangeRecord> getItems() {
		return items;
	}
}
