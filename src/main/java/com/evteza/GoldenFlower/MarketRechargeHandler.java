/*
 * After a recharge, chooses the message for the player from the pending purchase in
 * activity.listener and the balance from getRoomCount, then refreshes the profile for the mall;
 * the incoming message's content is not read.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class MarketRechargeHandler extends Handler {
	final MarketActivity activity;

	public final void handleMessage(Message message) {
		// Example: with a price of 100, a balance of 120 requests the goods and shows success, and
		// 80 shows the shortfall with the balance. When nothing is being bought, only the balance
		// message shows. Together the three branches cover every case.
		if (activity.listener.buying
				&& GameApplication.getInstance().getRoomCount() >= activity.listener.price) {
			MarketActivity.getInstance().requestGoods(activity.listener.goodsId);
			activity.showMessage("亲，您已充值，购买成功啦,获得"
					+ activity.listener.goodsName, false);
		} else if (activity.listener.buying
				&& GameApplication.getInstance().getRoomCount() < activity.listener.price) {
			activity.showMessage("亲，您充值后尚不足以支付该商品，充值宝石已存入帐户，帐户剩余"+GameApplication.getInstance().getRoomCount()+"枚宝石。", true);
		} else if (!activity.listener.buying) {
			activity.showMessage("亲，您已充值宝石成功，充值宝石已存入帐户，帐户剩余"+GameApplication.getInstance().getRoomCount()+"枚宝石。请前往商城使用宝石购买商品！", true);
		}
		activity.titleBar.updateProfile(ProfileMode.FOR_MALL);
	}

	MarketRechargeHandler(MarketActivity marketActivity) {
		super();
		activity = marketActivity;
	}
}
