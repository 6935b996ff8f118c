/*
 * Serializes a room config request. The constructor takes lsmId and version and fixes lumId at 0,
 * and they are sent under the lowercase keys "lsmid", "lumid" and "ver". A null version leaves
 * "ver" out.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 请求游戏房配置
 * 
 * 
 */
public final class GetGameRoomConfigsRequest extends BaseRequest {

	private int lsmId;
	private String version;
	private int lumId ;

	public GetGameRoomConfigsRequest(int lsmId, String version) {
		this.lsmId= lsmId;
		this.lumId = 0;
		this.version = version;	
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "GetGameRoomConfigsReq");
			json.put("lsmid", lsmId);
			json.put("lumid", lumId);
			json.put("ver", version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
