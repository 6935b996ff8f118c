/*
 * Contract for objects that fill their state from a JSON object.
 */
package com.evteza.message;

import org.json.JSONObject;

public interface JsonParsable {
	public void fillFromJson(JSONObject json);
}
