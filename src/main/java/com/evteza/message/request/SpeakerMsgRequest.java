/*
 * Serializes a speaker broadcast with "content" and the boolean "paid", both fixed by the
 * constructor. Null content drops the "content" key.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 喇叭消息请求
 * 
 * 
 */
public final class SpeakerMsgRequest extends BaseRequest {

	private String content;
	private boolean paid;

	public SpeakerMsgRequest(String content, boolean paid) {

		this.content = content;
		this.paid = paid;
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "SpeakerMsgReq");
			json.put("paid", paid);
			json.put("content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
