/*
 * Carries login events onto the handler's thread by message code. These include icon animation,
 * version check, timeout, login failure, lobby start, update check, network-error toast, and the
 * notice and ban dialogs. LoginConnectTask posts codes 0 to 2, and LoginSocketListener posts 3, 6,
 * 8 and 9.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.GoldenFlower.net.response.ErrorResponse;

final class LoginMessageHandler extends Handler {
    final GameLoginActivity activity;

    LoginMessageHandler(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // Timer tick
                GameLoginActivity.animateLoadingIcons(activity);
                break;
            case 1:
                activity.handleVersionCheck();
                break;
            case 2: // Connection timed out
                // Duration 1 is Toast.LENGTH_LONG, and a timeout also closes the login screen.
                Toast.makeText(GameApplication.getInstance(), "网络不给力，连接超时！", 1).show();
                activity.finish();
                break;
            case 3: // Login failed dialog
                activity.showLoginFailedDialog();
                break;
            case 4: // Start lobby
                activity.startLobby();
                break;
            case 5: // Check update
            // Codes 5 and 6 share the update check; onServerInfoReceived posts 6 when the result
            // code is 2.
            case 6:
                activity.checkUpdate();
                break;
            case 7:
                GameLoginActivity.showNetworkErrorToast();
                break;
            case 8: // Show stop message dialog
                activity.showNoticeDialog();
                break;
            case 9: // Show error message
                // msg.obj must be an ErrorResponse, as onErrorReceived sends it.
                ErrorResponse error = (ErrorResponse) msg.obj;
                activity.showBanDialog(error);
                break;
        }
    }
}
