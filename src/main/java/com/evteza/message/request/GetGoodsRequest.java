/*
 * Serializes a goods listing request: the paged base JSON with type "GetGoodsReq" and a constant
 * "mask" of 1.
 */
package com.evteza.message.request;

import com.evteza.message.PagedRequest;

import org.json.JSONObject;

/**
 * 获取商品请求
 * 
 * 
 */
public final class GetGoodsRequest extends PagedRequest {

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "GetGoodsReq");
			json.put("mask", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
