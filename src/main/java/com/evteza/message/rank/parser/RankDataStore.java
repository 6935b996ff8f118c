/*
 * Collects RankRow objects from a reply's "list" array. parse appends without clearing, so
 * reloading a list needs clear first. getRows hands out the live list itself rather than a copy.
 */
package com.evteza.message.rank.parser;

import com.evteza.message.rank.entity.RankRow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rows of a TopListRsp reply (or its cached copy): "list" of {id, name, value, value2, value3}.
 */
public final class RankDataStore {
	private ArrayList<RankRow> rows = new ArrayList<RankRow>();

	public final void clear() {
		rows.clear();
	}

	public final void parse(JSONObject json) {
		JSONArray list = json.optJSONArray("list");
		// A reply without a "list" array adds no rows.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			rows.add(new RankRow(o.optInt("id"), o.optString("name"), o.optString("value"),
					o.optString("value2"), o.optString("value3")));
		}
	}

	public final ArrayList<RankRow> getRows() {
		return rows;
	}
}
