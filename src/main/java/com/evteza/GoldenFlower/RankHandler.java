/*
 * Receives rank-loaded signals for RankActivity on the thread that created the handler. Codes 0 to
 * 3 each show one tab (gold, exchange, charm, match), refresh the tab selection and close the
 * loading dialog. Any other code only reaches the base handler.
 */
package com.evteza.GoldenFlower;

import android.os.Handler;
import android.os.Message;

final class RankHandler extends Handler
{
	final RankActivity activity;

	RankHandler(RankActivity rankactivity)
	{
		super();
		activity = rankactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 0:
			activity.showGoldTab();
			activity.updateTabSelection();
			activity.loadingDialog.dismiss();
			break;

		case 1:
			activity.showExchangeTab();
			activity.updateTabSelection();
			activity.loadingDialog.dismiss();
			break;

		case 2:
			activity.showCharmTab();
			activity.updateTabSelection();
			activity.loadingDialog.dismiss();
			break;

		case 3:
			activity.showMatchTab();
			activity.updateTabSelection();
			activity.loadingDialog.dismiss();
			break;
		}
		super.handleMessage(message);
	}
}
