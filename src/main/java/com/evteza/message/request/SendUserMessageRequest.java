/*
 * Serializes a message to another user. Note that the constructor's argument order is content,
 * data, then friend id. The friend id goes under "friendUserID", and a null content or data leaves
 * that key out of the JSON.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class SendUserMessageRequest extends BaseRequest {

  private int friendUserId;
  private String content;
  private String data;
  
  public SendUserMessageRequest(String content, String data, int friendUserId) {
    this.content = content;
    this.friendUserId = friendUserId;
    this.data = data;
  }
  
  public final byte[] toBytes() {
    
    JSONObject json = createBaseJson();
    try {
      json.put("type", "SendUserMessageReq");
      json.put("friendUserID", friendUserId);
      json.put("content", content);
      json.put("data", data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json.toString().getBytes();
  }
  
}
