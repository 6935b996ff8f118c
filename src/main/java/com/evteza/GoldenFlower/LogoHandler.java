/*
 * Handles the login result on the handler's thread. A message with what 20 carries a
 * LoginCallbackInfo. On status 0, and only while the activity is not destroyed, it caches the user
 * name and id, calls openLogin with the callback's fields and parses the amounts string. Any other
 * message, any other status, or a destroyed activity recycles the SDK manager, finishes the
 * activity and exits the process.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

import cn.solvario.sdk.LoginCallbackInfo;

final class LogoHandler extends Handler
{
    final LogoActivity activity;

    LogoHandler(LogoActivity logoActivity)
    {
        super();
        activity = logoActivity;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            activity.sdkManager.recycle();
            activity.finish();
            System.exit(0);
            return;

        case 20:
            break;
        }

        LoginCallbackInfo logcInfo = (LoginCallbackInfo)message.obj;
        if (logcInfo.statusCode == 0 && !activity.destroyed)
        {
            GameApplication.getInstance().setCachedString(logcInfo.userName);
            GameApplication.getInstance().setLastUserId("" + logcInfo.userId);
            activity.openLogin(logcInfo.userId, logcInfo.userName, logcInfo.desc, logcInfo.timestamp, logcInfo.sign);
            String playerInfo = logcInfo.amounts;
            CommonTool.parseAmounts(playerInfo);
            return;
        } else
        {
            activity.sdkManager.recycle();
            activity.finish();
            System.exit(0);
            return;
        }
    }
}
