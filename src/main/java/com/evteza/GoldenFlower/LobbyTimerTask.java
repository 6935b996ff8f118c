/*
 * Drives periodic lobby work from TickThread callbacks: each tick steps the banner animation, each
 * tenth tick refreshes data and rooms and advances the notice countdown, and each minute resends
 * the startup message. Views are never touched here; it posts codes 12 and 14 to uiHandler
 * instead.
 */
package com.evteza.GoldenFlower;

final class LobbyTimerTask extends TickThread {
	final LobbiesActivity activity;

	LobbyTimerTask(LobbiesActivity lobbiesActivity, String name) {
		super(name);
		this.activity = lobbiesActivity;
	}

	@Override
	public void onTick() {
		// An even bannerIndex triggers the reset and code 12; the increment below then changes the
		// parity for the next tick.
		if (this.activity.bannerIndex % 2 == 0)
		{
			LobbiesActivity.resetBannerIndex(this.activity);
			this.activity.uiHandler.sendEmptyMessage(12);
		}
		this.activity.bannerIndex += 1;
	}

	@Override
	public void onTenthTick(){
		this.activity.requestDataRefresh();
		this.activity.requestRoomRefresh();
		// From 0, selectedIndex grows by one per tenth tick; once it reaches 5, code 14 is sent to
		// close the notice.
		if (this.activity.selectedIndex >= 0) {
			if (this.activity.selectedIndex >= 5) {
				this.activity.selectedIndex = -1;
				this.activity.uiHandler.sendEmptyMessage(14);
			}
			this.activity.selectedIndex += 1;
		}
	}

	@Override
	public void onMinute() {
		this.activity.sendStartupMessage();
	}
}
