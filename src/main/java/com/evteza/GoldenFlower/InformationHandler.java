/*
 * Turns message codes from InformationActivity into UI updates on the thread that created this
 * handler. Depending on the code, it dismisses the loading dialog, refreshes the profile, loads or
 * shows fan avatars, or shows a result toast.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class InformationHandler extends Handler {
    final InformationActivity activity;

    InformationHandler(InformationActivity informationactivity) {
        super();
        activity = informationactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

            case 0:
                // When viewing one's own profile, the loaded info is also applied through
                // InformationActivity.applyUserInfo before the view refreshes.
                if (activity.isSelf) {
                    InformationActivity.applyUserInfo(activity.userInfo);
                }
                activity.refreshProfileView();
                activity.loadingDialog.dismiss();
                break;

            case 8:
                activity.loadingDialog.dismiss();
                break;

            case 2:
                activity.showToast("你已经成功赞了好友！");
                break;

            case 5:
                activity.showToast("修改失败！");
                break;

            case 6:
                // Code 6 shows a gift-sent toast on another user's profile and a friend-added
                // toast on one's own.
                if (!activity.isSelf)
                    activity.showToast("赠送成功！");
                else
                    activity.showToast("添加好友成功！");
                break;

            case 4:
                activity.showToast("修改成功！");
                break;

            case 3:
                activity.showToast("赞不成功！");
                break;

            case 10:
                // RefreshHandler turns its code 1 into this code 10.
                activity.loadFanAvatars();
                break;
            case 9:
                activity.showToast("与服务器断开联接，请重新登录O(∩_∩)O");
                break;
            case 7:
                // Code 7 shows text carried in message.obj, which must be a String.
                String msg = (String) message.obj;
                activity.showToast(msg);
                break;

            case 11:
                activity.showFanAvatars();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
