/*
 * Taps a lobby room picture as a user would: the pager is turned to the page first, then the
 * picture is looked up in that page's view, taken from the adapter's pages list.
 */
package com.evteza.GoldenFlower;

import android.view.View;

/** The lobby's room pictures, for tests of the screens a room opens. */
public final class LobbyRooms {
	/** The user turns the room pager to the page and taps the room picture (iv_room_bg_1..3) there. */
	public static void click(LobbiesActivity lobby, int page, int slot) {
		lobby.roomPager.setCurrentItem(page);
		((View) ((RoomPagerAdapter) lobby.pagerAdapter).pages.get(page)).findViewById(slot).performClick();
	}
}
