/*
 * Serializes a user report with "targetId" and a "sid". This "sid" replaces the session id from
 * createBaseJson, and if it is null the key is removed, so the report carries no sid.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

public final class UserReportRequest extends BaseRequest {

  private int targetId;
  
  private String sid;
  
  public  final void setTargetId(int targetId) {
    this.targetId = targetId;
  }
  
  public final void setSid(String sid) {
    this.sid = sid;
  } 
  
  public final byte[] toBytes() {
    JSONObject json = createBaseJson();
    
    try {
      json.put("type", "UserReportReq");
      json.put("sid", sid);
      json.put("targetId", targetId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return json.toString().getBytes();
  }
}
