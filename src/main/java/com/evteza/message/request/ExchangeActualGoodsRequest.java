/*
 * Serializes a physical goods exchange from public fields the caller sets directly, under the keys
 * "goodsId", "name", "tel" and "addr". A null string field leaves its key out, since org.json's
 * put removes a key when the value is null.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 兑换实物请求
 * 
 * 
 */
public final class ExchangeActualGoodsRequest extends BaseRequest {
  
  public int goodsId;
  public String name;
  public String tel;
  public String addr;

  public final byte[] toBytes() {
    JSONObject json = createBaseJson();
    try {
      json.put("type", "ExchangeActualGoodsReq");
      json.put("goodsId", goodsId);
      json.put("name", name);
      json.put("tel", tel);
      json.put("addr", addr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json.toString().getBytes();
  }
}
