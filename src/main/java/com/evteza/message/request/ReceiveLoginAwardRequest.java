/*
 * Serializes a login award claim: the session id and type "ReceiveLoginAwardReq", with no further
 * fields.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 登陆奖励奖励
 * 
 *
 */
public final class ReceiveLoginAwardRequest extends BaseRequest{
  
  public final byte[] toBytes() {
    
    JSONObject json = createBaseJson();
    try {
      json.put("type", "ReceiveLoginAwardReq");
    } catch (Exception e) {
      e.printStackTrace();
    }  
    return json.toString().getBytes();
  }

}
