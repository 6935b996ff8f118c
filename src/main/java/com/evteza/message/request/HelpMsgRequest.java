/*
 * Serializes a help message holding the content given to the constructor. Null content leaves the
 * "content" key out, since org.json drops keys put with null.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 帮助消息请求
 * 
 * 
 */
public final class HelpMsgRequest extends BaseRequest {

	private String content;

	public HelpMsgRequest(String content) {
		this.content = content;
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "HelpMsgReq");
			json.put("content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
