/*
 * Adds "pageSize" 16 and "pageNo" 1 to the base JSON. createBaseJson is final and there are no
 * setters, so every paged request sends these two values.
 */
package com.evteza.message;

import org.json.JSONObject;

public abstract  class PagedRequest extends BaseRequest {

	private int pageSize = 16;
	private int pageNo = 1;

	@Override
	public final JSONObject createBaseJson() {
		JSONObject json = super.createBaseJson();
		try {
			json.put("pageSize", pageSize);
			json.put("pageNo", pageNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
