/*
 * Sends room-related requests (room configurations, the login award, a gold update) through
 * SocketMessageManager. Each request method registers the callback under its response name plus
 * "CommonRsp" and "AuthFailRsp" under the manager's monitor, then enqueues the request bytes. The
 * clear methods null those registrations by name.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.GetGameRoomConfigsRequest;
import com.evteza.message.request.ReceiveLoginAwardRequest;
import com.evteza.message.request.UpdateSolvaRioGoldRequest;

public class RoomApi {
    private static RoomApi instance;

    public static RoomApi getInstance() {
        if (instance == null) {
            synchronized (RoomApi.class) {
                instance = new RoomApi();
            }
        }

        return instance;
    }

    /**
     * infoId and useSolvaRioBuyIn are passed to GetGameRoomConfigsRequest unchanged.
     */
    public static void getGameRoomConfigs(int infoId,String useSolvaRioBuyIn,ResponseCallback responseCallback) {
        // Registration is grouped under the manager's lock, so the three names are set together
        // before the request is queued.
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GetGameRoomConfigsRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(new GetGameRoomConfigsRequest(infoId,useSolvaRioBuyIn).toBytes());
    }

    /**
     * Claims the login award and routes the reply through "ReceiveLoginAwardRsp" and the shared
     * names.
     */
    public static void receiveLoginAward(ResponseCallback responseCallback) {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("ReceiveLoginAwardRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(new ReceiveLoginAwardRequest().toBytes());
    }

    /**
     * Nulls the three names getGameRoomConfigs registers.
     */
    public static void clearGameRoomConfigs() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GetGameRoomConfigsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    /**
     * Takes no arguments; the reply arrives through "UpdateSolvaRioGoldRsp" or the shared names.
     */
    public static void updateSolvaRioGold(ResponseCallback responseCallback) {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("UpdateSolvaRioGoldRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(new UpdateSolvaRioGoldRequest().toBytes());
    }

    /**
     * Nulls "GetGameRoomPeopleNumsRsp" together with the two shared names.
     */
    public static void clearRoomPeopleNums() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GetGameRoomPeopleNumsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    /**
     * Nulls the three names receiveLoginAward registers.
     */
    public static void clearLoginAward() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("ReceiveLoginAwardRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }
}
