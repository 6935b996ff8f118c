/*
 * Serializes a task award claim with "taskId", which defaults to 0.
 * TaskCenterRequests.requestTaskAward sets the id and then enqueues these bytes.
 */
package com.evteza.message.request;

import com.evteza.message.BaseRequest;

import org.json.JSONObject;

/**
 * 领取任务奖赏
 * 
 * 
 */
public final class ReceiveTaskAwardRequest extends BaseRequest{
  
  private int taskId;
  
  public final void setTaskId(int taskId) {
    this.taskId = taskId;
  }
  
  public final byte[] toBytes() {
    
    JSONObject json = createBaseJson();
    try {
      json.put("type", "ReceiveTaskAwardReq");
      json.put("taskId", taskId);
    } catch (Exception e) {
      e.printStackTrace();
    }     
    return json.toString().getBytes();
  }
  
}
