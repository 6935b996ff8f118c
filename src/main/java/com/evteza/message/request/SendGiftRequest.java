/*
 * Serializes a gift sent to another user under the keys "friendUserID", "giftID",
 * "addToFriendList" and "updateGoldToDB". The last flag starts false and can only be switched on,
 * through enableUpdateGoldToDB; no method sets it back to false on the same object.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 发送礼物请求
 * 
 * 
 */
public final class SendGiftRequest extends BaseRequest {

	private int friendUserId;
	private int giftId;
	private boolean addToFriendList;
	private boolean updateGoldToDB;

	public final void setFriendUserId(int friendUserId) {
		this.friendUserId = friendUserId;
	}

	public final void setAddToFriendList(boolean addToFriendList) {
		this.addToFriendList = addToFriendList;
	}

	public final void enableUpdateGoldToDB() {
		this.updateGoldToDB = true;
	}

	public final void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public final byte[] toBytes() {
		JSONObject json = createBaseJson();
		try {
			json.put("type", "SendGiftReq");
			json.put("friendUserID", friendUserId);
			json.put("addToFriendList", addToFriendList);
			json.put("updateGoldToDB", updateGoldToDB);
			json.put("giftID", giftId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
