/*
 * Single-method callback that receives one parsed response object.
 */
package com.evteza.listener;

import com.evteza.message.JsonParsable;

public interface ResponseCallback {
    public void onResult(JsonParsable obj) ;
}
