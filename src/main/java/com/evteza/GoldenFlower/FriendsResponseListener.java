/*
 * Routes server replies by type name to the registered friends activity. Friend-list, gift,
 * removal and auth-failure replies each call one method on it. Replies that are not a
 * GenericMessage, or are of any other type, are dropped.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class FriendsResponseListener implements ResponseCallback {
    final FriendsActivity activity;

    FriendsResponseListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JsonParsable response) {
        if (!(response instanceof GenericMessage)) return;
        GenericMessage msg = (GenericMessage) response;
        if (msg.getType().equals("FetchFriendListRsp")) {
            // Each branch reads the static instance rather than the stored activity field, and
            // does nothing when no instance is registered.
            if (FriendsActivity.getInstance() != null && FriendsActivity.getInstance() != null) {
                FriendsActivity.getInstance().onFriendListReceived(msg);
            }
        } else if (msg.getType().equals("SendGiftRsp")) {
            if (FriendsActivity.getInstance() != null) {
                FriendsActivity.getInstance().onPurchaseResult(msg);
            }
        } else if (msg.getType().equals("RemoveFromFriendListRsp")) {
            if (FriendsActivity.getInstance() != null) {
                FriendsActivity.getInstance().onActionResult(msg);
            }
        } else if (msg.getType().equals("AuthFailRsp")) {
            if (FriendsActivity.getInstance() != null) {
                FriendsActivity.getInstance().onServerRefresh();
            }
        }
    }
}
