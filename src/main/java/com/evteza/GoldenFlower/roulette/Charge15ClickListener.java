/*
 * Handles a tap on the charge dialog's 15-unit option: if the balance from getRoomCount covers the
 * cost it exchanges through MallApi, otherwise it asks the activity to show an SMS charge prompt
 * for the shortfall.
 */
package com.evteza.GoldenFlower.roulette;

import android.view.View;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.c.api.MallApi;

final class Charge15ClickListener implements View.OnClickListener {

	final ChargeDialog dialog;

	Charge15ClickListener(final ChargeDialog theDialog) {
		this.dialog = theDialog;
	}

	@Override
	public final void onClick(final View v) {
		final int gold = GameApplication.getInstance().getRoomCount();
		final int cost = 15;
		// This is the shortfall. With a balance of 4 it is 15 − 4 = 11, so the prompt branch runs;
		// a balance of 15 or more gives zero or less, and the exchange runs.
		final int price = (cost - gold);
		if (price > 0) {
			// The shortfall goes through CommonTool.findSuitableAmount and is truncated to int.
			// The same amount is quoted in the prompt and passed to showChargeDialog.
			final int rmb = (int) CommonTool.findSuitableAmount(price);
			dialog.activity
			        .showChargeDialog("购买该金币需要" + cost
			                + "枚宝石，您的宝石不足，您将通过短信方式获得" + rmb
			                + "枚宝石用于购买，1元=1宝石, (" + rmb
			                + "元/条，不含通讯费)如有问题，请拨打投诉电话：4001234567, 取消不扣费，确认购买?", rmb);
		} else {
			MallApi.getInstance().exchangeGemForGold(
			        cost,
			        true,
			        this.dialog.activity.getController().getEffects()
			                .getMessageListener());
		}
	}
}
