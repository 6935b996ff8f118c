/*
 * Wraps a full-screen dialog with four buttons: two call handleCommand with a cost of 1 or 5, a
 * third uses DialogOpenClickListener, and the close button uses DialogDismissClickListener.
 * handleCommand either shows the activity's charge prompt for a shortfall or asks MallApi to
 * exchange gems for gold, reporting to the result panel's listener.
 */
package com.evteza.GoldenFlower.slot;

import android.app.Dialog;
import android.view.View;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.c.api.MallApi;
import com.zjh.cmge.R;

/**
 * The slot's copy of roulette.ChargeDialog: buys gold for 1, 5 or 15 gems, or closes.
 */
public final class SlotDialog {
	final SlotActivity activity;
	final Dialog dialog;

	public SlotDialog(final SlotActivity activity) {
		this.activity = activity;
		this.dialog = new Dialog(activity, R.style.Chat_Fullscreen);
		dialog.setContentView(R.layout.game_playcharge);
		dialog.findViewById(R.id.iv_play_charge1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleCommand(SlotDialog.this, 1);
			}
		});
		dialog.findViewById(R.id.iv_play_charge2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleCommand(SlotDialog.this, 5);
			}
		});
		dialog.findViewById(R.id.iv_play_charge3).setOnClickListener(new DialogOpenClickListener(this));
		dialog.findViewById(R.id.iv_play_charge_close).setOnClickListener(new DialogDismissClickListener(this));
	}

	public final void show() {
		dialog.show();
	}

	public final void dismiss() {
		dialog.dismiss();
	}

	// Exchanges the gems for gold, or offers an SMS top-up of the gems that are short.
	static void handleCommand(final SlotDialog slotDialog, final int cost) {
		// price is how far cost exceeds GameApplication's getRoomCount(). For example, a cost of 5
		// with a count of 2 gives 3, so the charge prompt is shown. A count of 5 or more gives a
		// price of 0 or less and goes straight to the exchange.
		final int price = cost - GameApplication.getInstance().getRoomCount();
		if (price > 0) {
			// The amount that findSuitableAmount returns for the shortfall is cast to int and used
			// both in the prompt text and as the amount passed to showChargeDialog.
			final int rmb = (int) CommonTool.findSuitableAmount(price);
			slotDialog.activity.showChargeDialog("购买该金币需要" + cost
			        + "枚宝石，您的宝石不足，您将通过短信方式获得" + rmb
			        + "枚宝石用于购买，1元=1宝石, (" + rmb
			        + "元/条，不含通讯费)如有问题，请拨打投诉电话：4001234567, 取消不扣费，确认购买?", rmb);
		} else {
			MallApi.exchangeGemForGold(cost, true,
			        slotDialog.activity.getRouletteController().getResultPanel().getListener());
		}
	}
}
