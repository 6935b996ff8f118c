/*
 * Filters server replies for the login screen. Only a GenericMessage of type CheckVersionRsp
 * reaches the registered login activity's handleLoginResponse. Other GenericMessages are only
 * logged, and anything else is dropped before logging.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class LoginResponseListener implements ResponseCallback {
    final GameLoginActivity activity;

    LoginResponseListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JsonParsable response) {
        if (!(response instanceof GenericMessage)) return;
        GenericMessage msg = (GenericMessage) response;
        CommonTool.logDebug("onReceived msg type : " + msg.getType());
        if (msg.getType().equals("CheckVersionRsp")) {
            // Reads the static instance, so nothing happens when no login activity is registered.
            if (GameLoginActivity.getInstance() != null) {
                GameLoginActivity.getInstance().handleLoginResponse(msg);
            }
        }
    }
}
