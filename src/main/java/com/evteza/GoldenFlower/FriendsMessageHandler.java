/*
 * Runs friend-screen updates on the handler's thread by message code. It rebuilds the list,
 * refreshes avatars, or shows a toast for add, delete, error and disconnect results. After an add
 * or delete succeeds, it asks FriendApi for the list again, and the reply goes to the activity's
 * friendListener.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

import com.evteza.c.api.FriendApi;

final class FriendsMessageHandler extends Handler {
    final FriendsActivity activity;

    FriendsMessageHandler(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // Rebuild friend list
                activity.rebuildFriendList();
                activity.loadingDialog.dismiss();
                break;
            case 6: // Refresh avatars
                activity.refreshAvatars();
                break;
            case 2: // Add friend success
                activity.showToast("添加好友成功！");
                // The refetch result arrives later through friendListener, not here, so the
                // loading dialog is dismissed straight away.
                FriendApi.getInstance();
                FriendApi.fetchFriendList(activity.friendListener);
                activity.loadingDialog.dismiss();
                break;
            case 3: // Show message text
                // msg.obj must hold a String here, or the cast throws ClassCastException.
                String errorMsg = (String) msg.obj;
                activity.showToast(errorMsg);
                activity.loadingDialog.dismiss();
                break;
            case 4: // Delete friend success
                activity.showToast("删除好友成功！");
                FriendApi.getInstance();
                FriendApi.fetchFriendList(activity.friendListener);
                activity.loadingDialog.dismiss();
                break;
            case 5: // Delete friend failed
                activity.showToast("删除好友失败！");
                activity.loadingDialog.dismiss();
                break;
            case 7: // Disconnected from server
                // Unlike the other result codes, this one leaves the loading dialog as it is.
                activity.showToast("与服务器断开联接，请重新登录！");
                break;
        }
    }
}
