/*
 * Serializes a profile change. Because it extends PagedRequest, the JSON also carries pageSize 16
 * and pageNo 1. Only JSONException is caught here.
 */
package com.evteza.message.request;

import com.evteza.message.PagedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资料请求
 * 
 *
 */
public final class ModifyProfileRequest extends PagedRequest {
  
  private String nickname;
  private String birthday;
  private int gender;
  private String sign;
  private String contact;
  private String location;
  
  public final void setNickname(String nickname) {
    this.nickname = nickname;
  }
  
  public final void setBirthday(String birthday) {
    this.birthday = birthday;
  }
  
  public final void setGender(int gender) {
    this.gender = gender;
  }
  
  public final void setSign(String sign) {
    this.sign = sign;
  }
  
  public final void setContact(String contact) {
    this.contact = contact;
  }
  
  public final void setLocation(String location) {
    this.location = location;
  }
  
  public final byte[] toBytes() {
    JSONObject json = createBaseJson();
    
    try {
      json.put("type", "ModifyProfileReq");
      json.put("nickname", nickname);
      json.put("gender", gender);
      // The birthday goes under the key "brithday" exactly as spelled here. Any string field left
      // null is omitted, since org.json's put removes a key for a null value, while gender is
      // always sent and is 0 if never set.
      json.put("brithday", birthday);
      json.put("sign", sign);
      json.put("contact", contact);
      json.put("location", location);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    return json.toString().getBytes();
  }
  
}
