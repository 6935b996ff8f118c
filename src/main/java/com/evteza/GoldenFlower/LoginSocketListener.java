/*
 * Receives login socket events, copies their data into the login activity and the application
 * singleton, and signals the activity's handler by message code. Packets from any connection other
 * than LoginManager's current one are ignored. Each response type updates stored values or the
 * loginDone flag before posting codes 3, 6, 8 or 9. LoginConnectTask reads loginDone to decide
 * whether to run the version check or time out.
 */
package com.evteza.GoldenFlower;

import android.os.Message;

import com.evteza.GoldenFlower.net.client.LoginManager;
import com.evteza.GoldenFlower.net.client.PacketHandler;
import com.evteza.GoldenFlower.net.response.ErrorResponse;
import com.evteza.GoldenFlower.net.response.NoticeResponse;
import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.evteza.GoldenFlower.net.response.RoomListResponse;
import com.evteza.GoldenFlower.net.response.ServerInfoResponse;
import com.evteza.GoldenFlower.net.response.SessionIdResponse;
import com.evteza.GoldenFlower.net.response.UserInfoResponse;
import com.evteza.GoldenFlower.net.response.UserProfileResponse;
import com.evteza.net2.NetCallback;

import java.util.ArrayList;

final class LoginSocketListener implements PacketHandler {
    final GameLoginActivity activity;

    LoginSocketListener(GameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSocketState(int state) {
        CommonTool.logDebug("OnSocketStatus socket = 0 || tag = " + state);
        // Only state 0 triggers the login reply, passing the callback that onPacket last stored in
        // gameManager.
        if (state == 0) {
            LoginManager.getInstance().handleLoginReply(activity.gameManager);
        }
    }

    @Override
    public final void onPacket(int socketId, NetCallback callback) {
        // Packets whose id differs from LoginManager's connect id are ignored, so they never
        // replace gameManager.
        if (LoginManager.getInstance().getConnectId() != socketId) {
            return;
        }
        CommonTool.logDebug("OnSocketCallBack!");
        activity.gameManager = callback;
    }

    @Override
    public final void onSessionIdReceived(SessionIdResponse response) {
        // Ending login before posting code 3 keeps LoginConnectTask from later running the version
        // check or the timeout.
        activity.loginDone = true;
        CommonTool.logDebug("OnLoginFailed ! error Code : " + response.getSessionId());
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onLoginReceived(UserProfileResponse response) {
        CommonTool.logDebug("OnLoginFinish!");
        GameApplication.getInstance().setSid(response.getNickname());
        CommonTool.logDebug("SessionId received");
        GameApplication.getInstance().setUserId(response.getUserId());
        GameApplication.getInstance().setUserState(response.getChips());
        GameLoginActivity.markSdkReady(activity);
        // Clearing loginDone lets LoginConnectTask's tick post code 1 once sdkReady is true and
        // stepCount exceeds 1.
        activity.loginDone = false;
    }

    @Override
    public final void onRoomListReceived(RoomListResponse response) {
        ArrayList<RoomEntry> rooms = response.getRooms();
        CommonTool.logDebug("OnLoginGameRoomInfo!");
        for (int i = 0; i < rooms.size(); i++) {
            CommonTool.logDebug(rooms.get(i).getRoomName() + "IP : " + rooms.get(i).getOwnerName() + "/PORT : " + rooms.get(i).getLevel());
        }
        // The room list is stored through setFriendList.
        GameApplication.getInstance().setFriendList(rooms);
    }

    @Override
    public final void onServerInfoReceived(ServerInfoResponse response) {
        CommonTool.logDebug("OnLoginNewVersion!");
        CommonTool.logDebug("UpdateTag  = " + response.getResultCode());
        CommonTool.logDebug("NewVersion  = " + response.getServerIp());
        CommonTool.logDebug("ChVerUrl  = " + response.getToken());
        // Resets loginDone, then rebuilds loginResponse as a fresh copy of the reply's code, IP,
        // name, token and port, which the dialog listeners later read.
        activity.loginDone = false;
        activity.loginResponse = new ServerInfoResponse();
        activity.loginResponse.setResultCode(response.getResultCode());
        activity.loginResponse.setServerIp(response.getServerIp());
        activity.loginResponse.setServerName(response.getServerName());
        activity.loginResponse.setToken(response.getToken());
        activity.loginResponse.setPort(response.getPort());
        GameApplication.getInstance().setRoomListener(activity.loginResponse);
        GameApplication.getInstance().setCachedString(activity.loginResponse.getToken());
        // Result code 2 sets loginDone, so the timer conditions fail, and posts code 6 for
        // checkUpdate; the confirm and back-press listeners then close the app on this code.
        if (activity.loginResponse.getResultCode() == 2) {
            activity.loginDone = true;
            activity.handler.sendEmptyMessage(6);
        }
    }

    @Override
    public final void onNoticeReceived(NoticeResponse response) {
        CommonTool.logDebug("OnLoginStopMsg! - " + response.getNotice());
        // Stores the notice text for the dialog that code 8 shows.
        activity.dialogMessage = response.getNotice();
        activity.handler.sendEmptyMessage(8);
    }

    @Override
    public final void onUserInfoReceived(UserInfoResponse response) {
        CommonTool.logDebug("OnLoginSuccess!");
        // String concatenation turns the version into text for setLastUserId.
        GameApplication.getInstance().setLastUserId("" + response.getVersion());
        GameApplication.getInstance().setPageCount(response.getRank());
        GameApplication.getInstance().setUserName(response.getTitle());
        GameApplication.getInstance().setRoomCount(response.getCoins());
        GameApplication.getInstance().setUserState(response.getVip());
        GameApplication.getInstance().setSeatIndex(response.getExp());
    }

    @Override
    public final void onErrorReceived(ErrorResponse error) {
        // Ends login so the timer stops acting, and passes the error in msg.obj so that code 9 can
        // show it.
        activity.loginDone = true;
        Message msg = new Message();
        msg.what = 9;
        msg.obj = error;
        activity.handler.sendMessage(msg);
    }
}
