/*
 * Serializes a virtual goods exchange with "goodsId" and "chargeNumber" from public fields. A null
 * chargeNumber leaves that key out, because org.json's put with a null value removes the key.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 兑换虚拟物品请求
 * 
 *
 */
public final class ExchangeVirtualGoodsRequest extends BaseRequest{
  
  public int goodsId;
  
  public String chargeNumber;
  
  public final byte[] toBytes() {
    
    JSONObject json = createBaseJson();
    try {
      json.put("type", "ExchangeVirtualGoodsReq");
      json.put("goodsId", goodsId);
      json.put("chargeNumber", chargeNumber);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return json.toString().getBytes();
  }
  
}
