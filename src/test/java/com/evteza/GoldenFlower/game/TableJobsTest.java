package com.evteza.GoldenFlower.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evteza.GoldenFlower.AppHost;
import com.zjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubs.StandInRunner;
import stubs.TableService;

/** The card table's jobs, played from the lobby against the stand-in table server. */
@RunWith(StandInRunner.class)
@Config(shadows = TableHost.Surface.class, qualifiers = "land")
public class TableJobsTest {
	static final int READY_X = 332, READY_Y = 245, BUTTON_Y = 431, FOLLOW_X = 35, ADD_X = 185, LOOK_X = 335, COMPARE_X = 485,
			FOLD_X = 635;

	@Test
	public void enteringARoomShowsTheLoadingScreenThenTheTableWithItsSeats() throws Exception {
		GameActivity game = TableHost.enter(AppHost.lobby("table01"), 1, R.id.iv_room_bg_1);
		SeatManager seats = game.getGameController().getSeatManager();
		AppHost.waitUntil(() -> seats.getSeat(0).isSeated() && seats.getSeat(3).isSeated());
		assertEquals("table0..", seats.getSeat(0).getNickname());
		assertEquals(GameState2.STATE_SITDOWN, game.getGameController().getState());
	}

	@Test
	public void readyDealsTheCardsAndAHandFollowedToTheEndShowsItsResultThenReadyAgain() throws Exception {
		// The user holds three aces, the stand-in players (server seats 0, 1, 3) low cards.
		TableService.nextDeal = new byte[] { 2, 20, 41, 3, 21, 44, 1, 17, 33, 6, 24, 45, 0, 0, 0 };
		GameActivity game = TableHost.enter(AppHost.lobby("table02"), 1, R.id.iv_room_bg_1);
		GameDesk desk = game.getGameController();
		TableHost.tap(game, READY_X, READY_Y);
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_DEAL);
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_PLAY);
		// The user sits at server seat 2, shown at the bottom (0); server seat 4 (shown as 2) is empty.
		for (int seat : new int[] { 0, 1, 3, 4 })
			assertTrue(desk.getSeatManager().getSeat(seat).isInGame());
		assertTrue(!desk.getSeatManager().getSeat(2).isInGame());
		while (desk.getState() == GameState2.STATE_PLAY) {
			AppHost.waitUntil(() -> desk.getState() != GameState2.STATE_PLAY || desk.getPlayBoard().getState() == GameState.STATE_MY_OPERATE);
			if (desk.getState() == GameState2.STATE_PLAY)
				TableHost.tap(game, FOLLOW_X, BUTTON_Y);
		}
		AppHost.waitUntil(() -> desk.getGameEndPanel().state == 4 && TableHost.shows("胜"));
		assertTrue(TableHost.shows("table02") && TableHost.shows("负"));
		assertArrayEquals(new byte[] { 1, 17, 33 }, desk.getGameEndPanel().showdownView.cardValues[0]);
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_SITDOWN);
		TableHost.tap(game, READY_X, READY_Y);
		assertEquals(GameState2.STATE_READY, desk.getState());
	}
}
