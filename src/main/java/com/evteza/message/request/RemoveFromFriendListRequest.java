/*
 * Serializes removing a friend, sending the id from setFriendUserId under "friendUserID". The id
 * is 0 if the setter was never called.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 从好友列表移除请求
 * 
 *
 */
public final class RemoveFromFriendListRequest extends BaseRequest{
  
  private int friendUserId;
  
  public final void setFriendUserId(int friendUserId) {
    this.friendUserId = friendUserId;
  }
  
  public final byte[] toBytes() {
    JSONObject json = createBaseJson();
    try {
      json.put("type", "RemoveFromFriendListReq");
      json.put("friendUserID", friendUserId);
    } catch (Exception e) {
      e.printStackTrace();
    }    
    return json.toString().getBytes();
  }
  
}
