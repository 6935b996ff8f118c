/*
 * Serializes a request for the user's props: the paged base JSON with pageSize 16, pageNo 1 and
 * type "GetMyPropsReq".
 */
package com.evteza.message.request;

import com.evteza.message.PagedRequest;

import org.json.JSONObject;

/**
 * 获取道具请求
 * 
 *
 */
public final class GetMyPropsRequest extends PagedRequest {
  
  public final byte[] toBytes() {
    JSONObject json = createBaseJson();
    
    try {
      
      json.put("type", "GetMyPropsReq");
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return json.toString().getBytes();
  }
  
}
