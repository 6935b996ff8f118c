/*
 * Serializes a roulette spin. The "sid" set here replaces the one from createBaseJson, and a null
 * sid drops that key. The flag from setBonusFlag is sent under the key "baicaishen" and defaults
 * to false.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 幸运大转盘开始
 * 
 * 
 */
public final class RouletteStartRequest extends BaseRequest{
  
  
  private String sid;
  private boolean bonusFlag;

  public final void setSid(String sid) {
    this.sid = sid;
  }
  
  public final void setBonusFlag(boolean bonusFlag) {
    this.bonusFlag = bonusFlag;
  }
  
  public final byte[] toBytes() {
    JSONObject json = createBaseJson();
    try {
      json.put("type", "RouletteStartReq");
      json.put("sid", sid);
      json.put("baicaishen",bonusFlag);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json.toString().getBytes();
  }

}
