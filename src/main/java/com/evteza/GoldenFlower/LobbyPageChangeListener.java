/*
 * Keeps the page indicator and table state in step with the lobby ViewPager. On each selection the
 * matching indicator gets the selected drawable and all others the cancel drawable; then the table
 * state follows the page and its room images are shown. Scroll callbacks are ignored.
 */
package com.evteza.GoldenFlower;

import android.support.v4.view.ViewPager;

import com.zjh.cmge.R;

public final class LobbyPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final LobbiesActivity activity;

	public LobbyPageChangeListener(LobbiesActivity lobbiesActivity) {
		this.activity = lobbiesActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		int i = 0;
		if (this.activity.indicatorViews != null) {
			while (i < this.activity.indicatorViews.length) {
				if (i == index)
					this.activity.indicatorViews[i]
							.setBackgroundResource(R.drawable.lob_page_slected);
				else
					this.activity.indicatorViews[i]
							.setBackgroundResource(R.drawable.lob_page_cancel);
				i += 1;
			}
		}
		// Only pages 0 to 2 change the table state; any other index keeps the previous one, which
		// showRoomImages then uses.
		switch (index) {
		default:
			break;
		case 0:
			GameApplication.getInstance().setTableState(0);
			break;
		case 1:
			GameApplication.getInstance().setTableState(1);
			break;
		case 2:
			GameApplication.getInstance().setTableState(2);
			break;
		}
		this.activity.showRoomImages(GameApplication.getInstance()
				.getTableState());
	}
}
