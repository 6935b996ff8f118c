/*
 * Sends friend-related requests (remove a friend, send a gift, fetch the friend list, fetch a
 * user's info, report a user) through the shared SocketMessageManager and routes each reply to the
 * caller's ResponseCallback. Each request method first registers the callback under its own
 * response name and under "CommonRsp" and "AuthFailRsp". It does this while holding the manager's
 * monitor, and only then enqueues the serialized request, so registration always precedes the
 * request being queued. The clear methods register null under the same names to detach a callback.
 * "CommonRsp" and "AuthFailRsp" are registered by most request methods across these API classes,
 * so they are shared between unrelated requests.
 */
package com.evteza.c.api;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.FetchFriendListRequest;
import com.evteza.message.request.GetUserInfoRequest;
import com.evteza.message.request.RemoveFromFriendListRequest;
import com.evteza.message.request.SendGiftRequest;
import com.evteza.message.request.UserReportRequest;

public class FriendApi {
    private static FriendApi instance;

    private FriendApi() {

    }

    /**
     * Lazily creates the one FriendApi, but every request method is static and can be called
     * without it.
     */
    public static FriendApi getInstance() {
        if (instance == null) {
            synchronized (FriendApi.class) {
                instance = new FriendApi();
            }
        }

        return instance;
    }

    /**
     * userId is the friend to drop; the callback is registered for "RemoveFromFriendListRsp" as
     * well as the two shared response names.
     */
    public static void removeFriend(int userId, ResponseCallback responseCallback) {
        RemoveFromFriendListRequest request = new RemoveFromFriendListRequest();
        request.setFriendUserId(userId);

        // Holding the manager's monitor keeps the three registrations together, so another thread
        // that also synchronizes on the manager cannot slip its own registrations in between them.
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("RemoveFromFriendListRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        // Only queues the serialized bytes; the actual send happens later on the network threads.
        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    /**
     * addFriend is copied into the request's add-to-friend-list flag, and the gold update is
     * enabled on every gift sent through this method.
     */
    public static void sendGift(int userId, boolean addFriend, int giftId, ResponseCallback responseCallback) {
        SendGiftRequest request = new SendGiftRequest();
        request.setAddToFriendList(addFriend);
        request.enableUpdateGoldToDB();
        request.setFriendUserId(userId);
        request.setGiftId(giftId);

        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("SendGiftRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    public static void fetchFriendList(ResponseCallback responseCallback) {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("FetchFriendListRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(new FetchFriendListRequest().toBytes());
    }

    /**
     * Detaches the callback that getUserInfo attached; nulling the shared names also drops
     * whatever other request last registered there.
     */
    public static void clearUserInfoCallbacks() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GetUserInfoRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    public static void getUserInfo(int userId, ResponseCallback responseCallback) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setFriendUserId(userId);
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GetUserInfoRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    /**
     * Clears "BuyPropsRsp", the name MallApi.buyProps registers, along with the two shared names;
     * clearBuyPropsRsp and clearBuyPropsResult perform the same three registrations.
     */
    public static void clearBuyPropsCallback() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("BuyPropsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    /**
     * The current session id from GameApplication travels with the report, and id becomes the
     * report's target.
     */
    public static void reportUser(int id, ResponseCallback responseCallback) {
        UserReportRequest request = new UserReportRequest();

        request.setSid(GameApplication.getInstance().getSid());
        request.setTargetId(id);

        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("UserReportRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    /**
     * Same three null registrations as clearBuyPropsCallback.
     */
    public static void clearBuyPropsRsp() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("BuyPropsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    /**
     * Same three null registrations as clearBuyPropsCallback.
     */
    public static void clearBuyPropsResult() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("BuyPropsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }
}
