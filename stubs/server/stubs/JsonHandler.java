package stubs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers one request type of the JSON socket.
 */
public interface JsonHandler {
	/**
	 * The reply to send (null sends none); account is the caller's, found by the request's "sid".
	 */
	JSONObject answer(Account account, JSONObject request) throws JSONException;
}
