/*
 * Requests a leaderboard by numeric type and routes the reply to a callback registered under
 * "TopListRsp" and the two shared names. clearTopList removes those registrations.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.TopListRequest;

public class TopListApi {
    private static TopListApi instance;

    private TopListApi() {

    }

    public static TopListApi getInstance() {
        if (instance == null) {
            synchronized (TopListApi.class) {
                instance = new TopListApi();
            }
        }

        return instance;
    }

    /**
     * type is sent as the request's top id; registration under the manager's monitor precedes the
     * enqueue.
     */
    public static void getTopList(int type, ResponseCallback responseCallback) {
        TopListRequest request = new TopListRequest();

        request.setTopId(type);

        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("TopListRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    /**
     * Nulls the three names getTopList registers.
     */
    public static void clearTopList() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("TopListRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

}
