/*
 * Routes server replies to the live InformationActivity by the type string of each GenericMessage.
 * GetUserInfoRsp goes to handleInfoResponse, SendGiftRsp to handleGoldResponse, ModifyProfileRsp
 * to handleUploadResponse, laudRsp to handleModifyResponse, CommonRsp to showNetworkError and
 * AuthFailRsp to showUpdateFailed. Other payload classes and other type strings are ignored.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class ResponseDispatcher implements ResponseCallback {

    final InformationActivity activity;

    ResponseDispatcher(InformationActivity informationactivity) {
        super();
        activity = informationactivity;
    }

    @Override
    public final void onResult(JsonParsable jsonparsable) {
        // Each branch fetches the activity through the static getInstance and skips the call when
        // it is null, so replies that arrive after the screen is gone are dropped.
        if ((jsonparsable instanceof GenericMessage)) {
            GenericMessage genericmessage = (GenericMessage) jsonparsable;
            // Types are compared case-sensitively, so laudRsp must match with its lower-case first
            // letter.
            if (genericmessage.getType().equals("GetUserInfoRsp")) {
                if (InformationActivity.getInstance() != null
                        && InformationActivity.getInstance() != null) {
                    InformationActivity.getInstance().handleInfoResponse(genericmessage);
                }
            } else if (genericmessage.getType().equals("SendGiftRsp")) {
                if (InformationActivity.getInstance() != null) {
                    InformationActivity.getInstance().handleGoldResponse(genericmessage);
                }
            } else if (genericmessage.getType().equals("ModifyProfileRsp")) {
                if (InformationActivity.getInstance() != null) {
                    InformationActivity.getInstance().handleUploadResponse(genericmessage);
                }
            } else if (genericmessage.getType().equals("laudRsp")) {
                if (InformationActivity.getInstance() != null) {
                    InformationActivity.getInstance().handleModifyResponse(genericmessage);
                }
            } else if (genericmessage.getType().equals("CommonRsp")) {
                if (InformationActivity.getInstance() != null) {
                    InformationActivity.getInstance().showNetworkError();
                }
            } else if (genericmessage.getType().equals("AuthFailRsp")) {
                if (InformationActivity.getInstance() != null) {
                    InformationActivity.getInstance().showUpdateFailed();
                }
            }
        }
    }
}
