/*
 * Finishes the rank screen when its close view is tapped.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class RankCloseListener
	implements View.OnClickListener
{
	final RankActivity activity;

	RankCloseListener(RankActivity rankactivity)
	{
		activity = rankactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
