/*
 * Submits a virtual-goods exchange and routes the reply to a callback registered under
 * "ExchangeVirtualGoodsRsp" and the two shared names. Two clear methods null registrations: one
 * for the virtual-goods response, one for "ExchangeActualGoodsRsp". Unlike the other API classes,
 * getInstance here is a synchronized method, so the null check and creation run under one lock.
 */
package com.evteza.c.api;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.request.ExchangeVirtualGoodsRequest;

public final class VirtualGoodsApi {
    private static VirtualGoodsApi instance;

    private VirtualGoodsApi() {

    }

    public static synchronized VirtualGoodsApi getInstance() {
        if (instance == null) {
            instance = new VirtualGoodsApi();
        }

        return instance;
    }


    /**
     * goodsId and chargeNumber are written straight into the request's fields, then the callback
     * is registered before the request is queued.
     */
    public static void exchangeVirtualGoods(int goodsId, String chargeNumber, ResponseCallback responseCallback) {
        ExchangeVirtualGoodsRequest request = new ExchangeVirtualGoodsRequest();
        request.goodsId = goodsId;
        request.chargeNumber = chargeNumber;
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("ExchangeVirtualGoodsRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("CommonRsp", responseCallback);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", responseCallback);
        }
	    SocketMessageManager.getInstance().enqueue(request.toBytes() );
	}

    /**
     * Nulls the three names exchangeVirtualGoods registers.
     */
    public static void clearVirtualGoodsCallbacks() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("ExchangeVirtualGoodsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

    /**
     * Nulls "ExchangeActualGoodsRsp" together with the two shared names.
     */
    public static void clearActualGoodsCallbacks() {
        synchronized (SocketMessageManager.getInstance()) {
            SocketMessageManager.getInstance().registerListener("ExchangeActualGoodsRsp", null);
            SocketMessageManager.getInstance().registerListener("CommonRsp", null);
            SocketMessageManager.getInstance().registerListener("AuthFailRsp", null);
        }
    }

}
