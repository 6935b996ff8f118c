/*
 * Holds the top-level fields of a server reply, which JsonUtil fills by field name; toString logs
 * only the code and the message.
 */
package cn.solvario.sdk.entity;

/**
 * The common part of every SDK server reply: code 0 is success, message is shown to the user.
 */
public class ApiResponse {
	/**
	 * Stays -1 when the reply has no code field, because fill skips absent keys, so a missing code
	 * never reads as success.
	 */
	public int code = -1;
	public String message;
	public String data;
	public String extra;
	public String appKeys;
	public String gameCodes;
	public String content;
	public String token;
	public String bargainorId;
	public String request;
	public String session;
	public String paymentData;

	public String key() {
		return "response";
	}

	public String toString() {
		return "ApiResponse [code=" + code + ", message=" + message + "]";
	}
}
