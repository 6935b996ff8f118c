/*
 * Base for outgoing requests: createBaseJson starts each request's JSON with the session id under
 * "sid", and subclasses add "type" and their own fields. fillFromJson does nothing.
 */
package com.evteza.message;

import com.evteza.GoldenFlower.GameApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements Request {

	public JSONObject createBaseJson() {
		 JSONObject json = new JSONObject();
		 try {
		   json.put("sid",GameApplication.getInstance().getSid());
		 } catch (JSONException e) {
		   e.printStackTrace();
		 }
		 return json;
	}
	
	@Override
	public final void fillFromJson(JSONObject json){}

}
