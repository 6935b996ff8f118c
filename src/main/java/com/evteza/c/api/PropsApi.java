/*
 * Asks the server for the player's props and hands the reply to a callback registered under
 * "GetMyPropsRsp" and the two shared names. clearMyProps nulls those same names.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.GetMyPropsRequest;

public class PropsApi {
    private static PropsApi instance;

    private PropsApi() {

    }

    public static PropsApi getInstance() {
        if (instance == null) {
            synchronized (PropsApi.class) {
                instance = new PropsApi();
            }
        }
        return instance;
    }

    /**
     * The request carries no parameters; registration happens under the manager's monitor before
     * the request is queued.
     */
    public static void getMyProps(ResponseCallback responseCallback) {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GetMyPropsRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(new GetMyPropsRequest().toBytes());
    }

    /**
     * Nulls the three names getMyProps registers.
     */
    public static void clearMyProps() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GetMyPropsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

}
