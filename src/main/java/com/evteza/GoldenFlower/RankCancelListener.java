/*
 * When the loading dialog is cancelled, dismisses it and finishes the rank screen.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class RankCancelListener
	implements DialogInterface.OnCancelListener
{
	final RankActivity activity;

	RankCancelListener(RankActivity rankactivity)
	{
		activity = rankactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		activity.loadingDialog.dismiss();
		activity.finish();
	}
}
