/*
 * Serializes the roulette setup request. Putting "sid" again replaces the session id written by
 * createBaseJson, and a null sid removes the key altogether.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 幸运大转盘初始化
 * 
 * 
 */
public final class RouletteInitRequest extends BaseRequest{
  
  private String sid;
  
  public final void setSid(String sid) {
    this.sid = sid;
  }
  
  public final byte[] toBytes() {
    JSONObject json = createBaseJson();
    try {
      json.put("type", "RouletteInitReq");
      json.put("sid", sid);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json.toString().getBytes();
  }

}
