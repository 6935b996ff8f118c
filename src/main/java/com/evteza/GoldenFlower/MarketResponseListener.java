/*
 * Routes market responses by their type string to the current MarketActivity instance, not to the
 * stored activity. It does nothing when no instance exists or when the result is not a
 * GenericMessage. The buy response marks the purchase done, and both exchange responses mark the
 * exchange done, before the activity handles them, and only when an instance exists. AuthFailRsp
 * asks the activity to refresh, while CommonRsp and unknown types are ignored.
 */
package com.evteza.GoldenFlower;

import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.JsonParsable;

final class MarketResponseListener implements ResponseCallback {
	final MarketActivity activity;

	public final void onResult(JsonParsable result) {
		if (result instanceof GenericMessage) {
			GenericMessage msg = (GenericMessage) result;
			if (msg.getType().equals("EnterMallRsq")) {
				if (MarketActivity.getInstance() != null) {
					MarketActivity.getInstance().onMallGoodsResponse(msg);
				}
			} else if (msg.getType().equals("GetMyPropsRsp")) {
				if (MarketActivity.getInstance() != null) {
					MarketActivity.getInstance().onMyItemsResponse(msg);
				}
			} else if (msg.getType().equals("GetGoodsRsp")) {
				if (MarketActivity.getInstance() != null) {
					MarketActivity.getInstance().onExchangeGoodsResponse(msg);
				}
			} else if (msg.getType().equals("BuyPropsRsp")) {
				if (MarketActivity.getInstance() != null) {
					GameApplication.getInstance().markBuyGoodDone();
					MarketActivity.getInstance().onBuyResponse(msg);
				}
			} else if (msg.getType().equals("ExchangeVirtualGoodsRsp")) {
				if (MarketActivity.getInstance() != null) {
					GameApplication.getInstance().markExchangeDone();
					MarketActivity.getInstance().onRewardResponse(msg);
				}
			} else if (msg.getType().equals("ExchangeActualGoodsRsp")) {
				if (MarketActivity.getInstance() != null) {
					GameApplication.getInstance().markExchangeDone();
					MarketActivity.getInstance().onChargeResponse(msg);
				}
			} else if (msg.getType().equals("CommonRsp")) {
			} else if (msg.getType().equals("AuthFailRsp")) {
				if (MarketActivity.getInstance() != null) {
					MarketActivity.getInstance().notifyRefresh();
				}
			}
		}
	}

	MarketResponseListener(MarketActivity marketActivity) {
		activity = marketActivity;
	}
}
