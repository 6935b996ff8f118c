/*
 * Issues shop requests (enter the shop, buy a prop, exchange gems for gold) through
 * SocketMessageManager. Each request method registers the caller's callback under its response
 * name plus "CommonRsp" and "AuthFailRsp" while holding the manager's monitor, then enqueues the
 * serialized request. Each clear method registers null under the same three names, so a request
 * and its clear must use the same response-name string.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.BuyPropsRequest;
import com.evteza.message.request.EnterMallRequest;
import com.evteza.message.request.GemGoldExchangeRequest;

public class MallApi {
    private static MallApi instance;

    private MallApi() {

    }

    public static MallApi getInstance() {
        if (instance == null) {
            synchronized (MallApi.class) {
                instance = new MallApi();
            }
        }

        return instance;
    }

    /**
     * Registers under the spelling "EnterMallRsq"; clearEnterMall uses the identical string, and
     * both must be changed together.
     */
    public static void enterMall(ResponseCallback responseCallback) {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("EnterMallRsq", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(new EnterMallRequest().toBytes());
    }

    /**
     * id is sent as the prop id; the reply is routed by "BuyPropsRsp", which several clear methods
     * in FriendApi and MallApi reset.
     */
    public static void buyProps(int id, ResponseCallback responseCallback) {
        BuyPropsRequest request = new BuyPropsRequest();
        request.setPropId(id);
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("BuyPropsRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    /**
     * gemNum is the gem amount to exchange, and randomly is stored as the request's tag.
     */
    public static void exchangeGemForGold(int gemNum, boolean randomly, ResponseCallback responseCallback) {
        GemGoldExchangeRequest request = new GemGoldExchangeRequest();
        request.setGem(gemNum);
        request.setTag(randomly);

        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GemGoldExchangeRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
        SocketMessageManager.getInstance().enqueue(request.toBytes());
    }

    /**
     * Nulls the three names buyProps registers.
     */
    public static void clearBuyProps() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("BuyPropsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    /**
     * Nulls the three names enterMall registers.
     */
    public static void clearEnterMall() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("EnterMallRsq", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    /**
     * Nulls the three names exchangeGemForGold registers.
     */
    public static void clearGemGoldExchange() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("GemGoldExchangeRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }
}
