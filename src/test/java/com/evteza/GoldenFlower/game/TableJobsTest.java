/*
 * Plays the card table's features through taps on the table surface at design points, with
 * TableHost.TextBounds installed so drawn text has bounds. Each test logs an account into the
 * lobby, enters a room (page 1 for ordinary rooms, page 2 for match rooms), and waits on the
 * GameDesk's states and the seats' fields for the server's replies. TableService settings such as
 * nextDeal, turnSeconds, matchHands and lotterySeconds are static and shared between tests, so a
 * test that changes one puts it back in a finally block. Gold, gems and items are set up by
 * writing Account fields directly.
 */
package com.evteza.GoldenFlower.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvario.sdk.ChargeActivity;

import com.evteza.GoldenFlower.AppHost;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.evteza.GoldenFlower.LobbyRooms;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.zjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.Account;
import stubs.Accounts;
import stubs.FriendsService;
import stubs.Pushes;
import stubs.StandInRunner;
import stubs.TableService;

/** The card table's jobs, played from the lobby against the stand-in table server. */
@RunWith(StandInRunner.class)
@Config(shadows = TableHost.TextBounds.class)
public class TableJobsTest {
	/**
	 * Design points for the ready button and the action row; the five action buttons share y 431
	 * and sit 150 points apart, starting from x 35.
	 */
	static final int READY_X = 332, READY_Y = 245, BUTTON_Y = 431, FOLLOW_X = 35, ADD_X = 185, LOOK_X = 335, COMPARE_X = 485,
			FOLD_X = 635;

	@Test
	public void enteringARoomShowsTheLoadingScreenThenTheTableWithItsSeats() throws Exception {
		LobbyRooms.click(AppHost.lobby("table01"), 1, R.id.iv_room_bg_1);
		GameActivity game = AppHost.await(GameActivity.class);
		AppHost.waitUntil(() -> TableHost.shows(game, "小提示"));
		assertEquals(GameState2.STATE_LOADING, game.getGameController().getState());
		AppHost.waitUntil(() -> game.getGameController().getState() != GameState2.STATE_LOADING);
		SeatManager seats = game.getGameController().getSeatManager();
		AppHost.waitUntil(() -> seats.getSeat(0).isSeated() && seats.getSeat(1).isSeated() && seats.getSeat(3).isSeated()
				&& seats.getSeat(4).isSeated());
		assertTrue(!seats.getSeat(2).isSeated());
		assertEquals("table0..", seats.getSeat(0).getNickname());
		assertEquals(GameState2.STATE_SITDOWN, game.getGameController().getState());
		// Once the process has ended, its table no longer draws.
		AppHost.launch();
		// The table's draw thread is found by its name, and the wait ends only when no thread of
		// that name is left.
		AppHost.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("game Thread!!")));
	}

	/**
	 * Sets the next deal, enters the first room of page 1 and taps ready, then returns the desk;
	 * callers then wait for the user's turn.
	 */
	static GameDesk handDealt(String user) throws Exception {
		// The user holds three aces, the stand-in players (server seats 0, 1, 3) low cards.
		TableService.nextDeal = new byte[] { 2, 20, 41, 3, 21, 44, 1, 17, 33, 6, 24, 45, 0, 0, 0 };
		return ready(TableHost.enter(AppHost.lobby(user), 1, R.id.iv_room_bg_1));
	}

	/**
	 * The tap is only sent; the caller must wait for whatever state it expects next.
	 */
	static GameDesk ready(GameActivity game) {
		TableHost.tap(game, READY_X, READY_Y);
		return game.getGameController();
	}

	@Test
	public void readyDealsTheCardsAndAHandFollowedToTheEndShowsItsResultThenReadyAgain() throws Exception {
		// The user holds three aces, the stand-in players (server seats 0, 1, 3) low cards.
		TableService.nextDeal = new byte[] { 2, 20, 41, 3, 21, 44, 1, 17, 33, 6, 24, 45, 0, 0, 0 };
		GameActivity game = TableHost.enter(AppHost.lobby("table02"), 1, R.id.iv_room_bg_1);
		GameDesk desk = game.getGameController();
		// Ready must come after enter, which has already waited out the loading state.
		TableHost.tap(game, READY_X, READY_Y);
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_DEAL);
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_PLAY);
		// The user sits at server seat 2, shown at the bottom (0); server seat 4 (shown as 2) is empty.
		for (int seat : new int[] { 0, 1, 3, 4 })
			assertTrue(desk.getSeatManager().getSeat(seat).isInGame());
		assertTrue(!desk.getSeatManager().getSeat(2).isInGame());
		// Follows on each of the user's turns until the hand leaves STATE_PLAY; the inner wait
		// also ends on a state change, so the loop can exit.
		while (desk.getState() == GameState2.STATE_PLAY) {
			AppHost.waitUntil(() -> desk.getState() != GameState2.STATE_PLAY || desk.getPlayBoard().getState() == GameState.STATE_MY_OPERATE);
			if (desk.getState() == GameState2.STATE_PLAY)
				TableHost.tap(game, FOLLOW_X, BUTTON_Y);
		}
		// The end panel's state 4 is awaited together with the result text actually being drawn.
		AppHost.waitUntil(() -> desk.getGameEndPanel().state == 4 && TableHost.shows(game, "胜"));
		assertTrue(TableHost.shows(game, "table02") && TableHost.shows(game, "负"));
		// The deal's third triple went to server seat 2, the user, and shows in the end panel's
		// row 0, the seat drawn at the bottom.
		assertArrayEquals(new byte[] { 1, 17, 33 }, desk.getGameEndPanel().showdownView.cardValues[0]);
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_SITDOWN);
		TableHost.tap(game, READY_X, READY_Y);
		// Ready is checked at once, without waiting for the server.
		assertEquals(GameState2.STATE_READY, desk.getState());
	}

	/** Waits for the user's turn, with the buttons up. */
	static void myTurn(GameDesk desk) {
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_PLAY && desk.getPlayBoard().getState() == GameState.STATE_MY_OPERATE);
	}

	@Test
	public void onTheUsersTurnLookShowsTheOwnCardsAndAddRaisesByTheChosenChip() throws Exception {
		TableService.nextDeal = new byte[] { 2, 20, 41, 3, 21, 44, 1, 17, 33, 6, 24, 45, 0, 0, 0 };
		GameActivity game = TableHost.enter(AppHost.lobby("table03"), 1, R.id.iv_room_bg_1);
		GameDesk desk = game.getGameController();
		TableHost.tap(game, READY_X, READY_Y);
		myTurn(desk);
		// Shown seat 0 is the user.
		PlayerSeat me = desk.getSeatManager().getSeat(0);
		TableHost.tap(game, LOOK_X, BUTTON_Y);
		// Cards are compared by bitmap identity against the game's own card images.
		AppHost.waitUntil(() -> me.isCardsRevealed() && me.getCardImage(2) == game.getCardBitmap((byte) 33));
		assertEquals(game.getCardBitmap((byte) 1), me.getCardImage(0));
		TableHost.tap(game, ADD_X, BUTTON_Y);
		// The chips offered from the room's base bet of 100: 100, 300, 500, 800, 1000; the third is taken.
		TableHost.tap(game, 10 + 2 * 139 + 60, 400);
		AppHost.waitUntil(() -> desk.getMoneyBoard().getBaseValue() == 500);
		// The server must hold 100000 - 100 - 2 * 500 = 98900.
		assertEquals(100000 - 100 - 2 * 500, Accounts.byName("table03").gold);
	}

	@Test
	public void compareWithAChosenPlayerPlaysTheCompareAndPutsTheLoserOut() throws Exception {
		GameDesk desk = handDealt("table04");
		GameActivity game = desk.activity;
		myTurn(desk);
		TableHost.tap(game, FOLLOW_X, BUTTON_Y);
		myTurn(desk);
		TableHost.tap(game, COMPARE_X, BUTTON_Y);
		assertTrue(desk.getPlayBoard().isCompare());
		// Arrows point at the three players; the one on the left (seat 1) is chosen.
		TableHost.tap(game, 105, 300);
		// Both compared seats hide while the compare plays; seat 1 shows again once it ends and
		// the play board leaves STATE_COMPARE.
		AppHost.waitUntil(() -> desk.getSeatManager().getSeat(1).hidden && desk.getSeatManager().getSeat(0).hidden);
		AppHost.waitUntil(() -> !desk.getSeatManager().getSeat(1).hidden && desk.getPlayBoard().getState() != GameState.STATE_COMPARE);
		AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_GAMEEND && desk.getGameEndPanel().state == 4);
		// The chosen player still appears in the showdown at the end.
		assertTrue(desk.getGameEndPanel().showdownView.seatOccupied[1]);
	}

	@Test
	public void foldLeavesTheHandToTheOthers() throws Exception {
		GameDesk desk = handDealt("table05");
		GameActivity game = desk.activity;
		myTurn(desk);
		TableHost.tap(game, FOLD_X, BUTTON_Y);
		AppHost.waitUntil(() -> desk.getGameEndPanel().state == 4 && TableHost.shows(game, "-100"));
		// 100000 - 100 = 99900: the fold costs the 100 already put in.
		assertEquals(100000 - 100, Accounts.byName("table05").gold);
	}

	@Test
	public void theTurnClockCountsDownAndTheTurnPassesWhenItRunsOut() throws Exception {
		// A 3-second turn on the server; finally puts back 25 so later tests get the usual clock.
		TableService.turnSeconds = 3;
		try {
			GameDesk desk = handDealt("table06");
			GameActivity game = desk.activity;
			myTurn(desk);
			// The table must draw 24 on its clock before the server's timeout takes the turn.
			AppHost.waitUntil(() -> TableHost.shows(game, "24"));
			// The server folds for the user when the time is up, and the hand goes on without them.
			AppHost.waitUntil(() -> desk.getPlayBoard().getState() == GameState.STATE_WATING);
			AppHost.waitUntil(() -> desk.getGameEndPanel().state == 4 && TableHost.shows(game, "-100"));
		} finally {
			TableService.turnSeconds = 25;
		}
	}

	@Test
	public void tableChatShowsTypedTextPhrasesAndFacesInTheSpeakersBubble() throws Exception {
		GameActivity game = TableHost.enter(AppHost.lobby("table07"), 1, R.id.iv_room_bg_1);
		PlayerSeat me = game.getGameController().getSeatManager().getSeat(0);
		// A tap at 260,370 opens the chat dialog; the same Dialog object is used again after each
		// reopening, as the later lookups on chat show.
		TableHost.tap(game, 260, 370);
		Dialog chat = ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.et_play_chat_input)).setText("大家好");
		chat.findViewById(R.id.iv_chat_input_send).performClick();
		// Sending closes the dialog.
		assertTrue(!chat.isShowing());
		AppHost.waitUntil(() -> TableHost.shows(game, "大家好"));
		// The player on the user's left answers with a phrase in its own bubble.
		String answer = game.getString(R.string.game_chat_m1 + 1);
		AppHost.waitUntil(() -> TableHost.shows(game, answer));
		// A word the filter blocks goes out starred.
		TableHost.tap(game, 260, 370);
		((EditText) chat.findViewById(R.id.et_play_chat_input)).setText("别说傻逼");
		chat.findViewById(R.id.iv_chat_input_send).performClick();
		// The filter replaces the blocked word with two stars.
		AppHost.waitUntil(() -> TableHost.shows(game, "别说**"));

		TableHost.tap(game, 260, 370);
		ListView words = (ListView) chat.findViewById(R.id.lv_play_chat_word);
		words.performItemClick(words.getAdapter().getView(3, null, words), 3, 3);
		String phrase = game.getString(R.string.game_chat_m1 + 3);
		// Sending a phrase makes isChatReady false until the cooldown has passed.
		AppHost.waitUntil(() -> TableHost.shows(game, phrase) && !me.isChatReady());
		// Too soon for another: the bubble says so.
		TableHost.tap(game, 260, 370);
		words.performItemClick(words.getAdapter().getView(4, null, words), 4, 4);
		AppHost.waitUntil(() -> TableHost.shows(game, game.getString(R.string.game_chat_too_fast)));

		// The cooldown must pass before the face is sent, or it would be refused like the phrase
		// before it.
		AppHost.waitUntil(() -> me.isChatReady());
		TableHost.tap(game, 260, 370);
		chat.findViewById(R.id.iv_chat_face).performClick();
		GridView faces = (GridView) chat.findViewById(R.id.gv_play_chat_face);
		faces.performItemClick(faces.getAdapter().getView(5, null, faces), 5, 5);
		AppHost.waitUntil(() -> !me.isChatReady());
	}

	@Test
	public void tappingAPlayerShowsTheirPanelToSendAGiftMakeAFriendOrReport() throws Exception {
		GameActivity game = TableHost.enter(AppHost.lobby("table08"), 1, R.id.iv_room_bg_1);
		GameDesk desk = game.getGameController();
		// left is the user id of the player at shown seat 1, the one tapped at 60,300.
		int me = Accounts.byName("table08").uid, left = GameNetController.getPlayer(1).getUserId();
		TableHost.tap(game, 60, 300);
		AppHost.waitUntil(() -> desk.getMenuPanel().isVisible() && TableHost.shows(game, desk.getSeatManager().getSeat(1).getNickname()));

		// A gift (the second, an egg) flies from the user to the player.
		TableHost.tap(game, 280, 385);
		AppHost.waitUntil(() -> TableHost.shows(game, game.getString(R.string.game_user_present_tip1)));
		// 120 + 112 + 50 = 282 is the point of the gift at index 1.
		TableHost.tap(game, 120 + 112 + 50, 240);
		AppHost.waitUntil(() -> desk.getSeatManager().getSeat(0).actionSender.active);
		// The gift costs 2000, leaving 98000.
		assertEquals(100000 - 2000, Accounts.byName("table08").gold);
		// The seat's bet field must catch up with the server's balance of 98000.
		AppHost.waitUntil(() -> desk.getSeatManager().getSeat(0).bet == 100000 - 2000);

		TableHost.tap(game, 60, 300);
		AppHost.waitUntil(() -> desk.getMenuPanel().isVisible());
		TableHost.tap(game, 455, 385);
		TableHost.tap(game, 130, 240);
		AppHost.waitUntil(() -> "添加好友成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The friend is recorded on the server side by user id.
		assertTrue(FriendsService.profile(me).friends.contains(left));

		TableHost.tap(game, 60, 300);
		AppHost.waitUntil(() -> desk.getMenuPanel().isVisible());
		TableHost.tap(game, 230, 225);
		// The report is sent only once its alert is confirmed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void itemsDoubleASeatSwapCardsAtEachSwapsPriceAndAreOfferedForGemsWhenNoneAreOwned() throws Exception {
		// The test sets gems and items on this Account object and later reads the server's changes
		// back from the same object.
		Account account = Accounts.login("table09");
		account.gems = 1;
		account.props.put("dj-huanpai", 13);
		GameDesk desk = handDealt("table09");
		GameActivity game = desk.activity;
		myTurn(desk);
		PlayerSeat me = desk.getSeatManager().getSeat(0);

		// The four times card marks the user's seat; with none owned, the gem buys two and one is left.
		TableHost.tap(game, 575, 341);
		TableHost.tap(game, 295, 230);
		AppHost.waitUntil(() -> me.lastAction == 4);
		// The 1 gem is used up, and of the two four-times cards it bought one was used, leaving 1.
		assertEquals(0, account.gems);
		assertEquals(1, account.prop("dj-x4"));

		// No no-compare card and no gems: the card is offered for a gem bought by SMS.
		TableHost.tap(game, 638, 341);
		TableHost.tap(game, 400, 240);
		// With neither the card nor a gem, an alert asks for a gem.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("该道具需要1枚宝石"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		TableHost.tap(game, 636, 65);

		// After a look, the third card is swapped for a new one.
		TableHost.tap(game, LOOK_X, BUTTON_Y);
		AppHost.waitUntil(() -> me.getCardImage(2) == game.getCardBitmap((byte) 33));
		TableHost.tap(game, 511, 341);
		TableHost.tap(game, 515, 200);
		// Each of the three swaps is confirmed with a tap at 243,295.
		TableHost.tap(game, 243, 295);
		AppHost.waitUntil(() -> me.getCardImage(2) != game.getCardBitmap((byte) 33));
		assertEquals(me.getCardImage(0), game.getCardBitmap((byte) 1));
		// 13 - 1 = 12 after the first swap; the later swaps take 4 (leaving 8) and then 8 (leaving
		// 0).
		assertEquals(12, account.prop("dj-huanpai"));

		// The second swap asks for its own price, and the first card is swapped for four cards.
		TableHost.tap(game, 511, 341);
		AppHost.waitUntil(() -> TableHost.shows(game, "注: 您正在换第 2 张牌，需要换牌卡 4 张"));
		TableHost.tap(game, 280, 200);
		TableHost.tap(game, 243, 295);
		AppHost.waitUntil(() -> me.getCardImage(0) != game.getCardBitmap((byte) 1));
		assertEquals(8, account.prop("dj-huanpai"));

		// The third swap, of the second card, takes the eight cards left; then the swap button is locked.
		TableHost.tap(game, 511, 341);
		TableHost.tap(game, 400, 200);
		TableHost.tap(game, 243, 295);
		AppHost.waitUntil(() -> me.getCardImage(1) != game.getCardBitmap((byte) 17) && me.getCardCount() == 3);
		assertEquals(0, account.prop("dj-huanpai"));
		// ImageButton2 state 2 is the locked state of the swap button.
		assertEquals(2, swapButton(desk).getState());
	}

	/**
	 * Reads the play board's private field by reflection, so renaming that field breaks these
	 * tests only when they run.
	 */
	static ImageButton2 swapButton(GameDesk desk) {
		return ReflectionHelpers.getField(desk.getPlayBoard(), "handCardButton");
	}

	@Test
	public void theNoCompareCardMarksTheSeatAndTheUserComparesNoMore() throws Exception {
		Account account = Accounts.login("table16");
		account.props.put("dj-jinbi", 1);
		GameDesk desk = handDealt("table16");
		GameActivity game = desk.activity;
		myTurn(desk);
		TableHost.tap(game, 638, 341);
		TableHost.tap(game, 400, 240);
		// The no-compare card's mark shows as the seat's blind flag.
		AppHost.waitUntil(() -> desk.getSeatManager().getSeat(0).blind);
		TableHost.tap(game, FOLLOW_X, BUTTON_Y);
		myTurn(desk);
		// The compare round offers no compare; one sent all the same is refused, and the user's fold is taken.
		assertEquals(2, ((ImageButton2) ReflectionHelpers.getField(desk.getPlayBoard(), "compareButton")).getState());
		// Sends the action straight through the session manager at shown seat 1, past the disabled
		// button.
		desk.getSessionManager().sendAction((byte) 8, GameNetController.toUserSeat(1));
		TableHost.tap(game, FOLD_X, BUTTON_Y);
		AppHost.waitUntil(() -> desk.getGameEndPanel().state == 4 && TableHost.shows(game, "-200"));
		// 100000 - 200 = 99800 after the fold.
		assertEquals(100000 - 200, account.gold);
	}

	@Test
	public void aNoCompareCardUsedAfterALookInAMatchIsOfferedAgainInTheNextHand() throws Exception {
		// Two hands per match; finally puts back 3.
		TableService.matchHands = 2;
		try {
			GameActivity game = TableHost.enter(AppHost.lobby("table17"), 2, R.id.iv_room_bg_1);
			GameDesk desk = game.getGameController();
			PlayerSeat me = desk.getSeatManager().getSeat(0);
			myTurn(desk);
			TableHost.tap(game, LOOK_X, BUTTON_Y);
			AppHost.waitUntil(() -> me.isCardsRevealed());
			TableHost.tap(game, 638, 341);
			TableHost.tap(game, 400, 240);
			AppHost.waitUntil(() -> me.blind);
			TableHost.tap(game, FOLD_X, BUTTON_Y);
			AppHost.waitUntil(() -> desk.getGameEndPanel().state == 4);
			myTurn(desk);
			// The counter must read the second of two hands.
			assertTrue(TableHost.shows(game, "第2局 / 共2局"));
			// One use of the match's two: the card's button is open and its dialog shows.
			assertEquals(0, ((ImageButton2) ReflectionHelpers.getField(desk.getPlayBoard(), "avodButton")).getState());
			TableHost.tap(game, 638, 341);
			AppHost.waitUntil(() -> TableHost.shows(game, "库存："));
		} finally {
			TableService.matchHands = 3;
		}
	}

	@Test
	public void aHandGivenUpAfterAFollowLeavesTheLobbyShowingTheServersGold() throws Exception {
		GameDesk desk = handDealt("table18");
		GameActivity game = desk.activity;
		myTurn(desk);
		TableHost.tap(game, FOLLOW_X, BUTTON_Y);
		AppHost.waitUntil(() -> desk.getSeatManager().getSeat(0).bet == 100000 - 200);
		// The menu's back button, beside its cancel button while a hand is played.
		TableHost.tap(game, 700, 30);
		TableHost.tap(game, 223, 210);
		LobbiesActivity lobby = AppHost.await(LobbiesActivity.class);
		// The server's balance is awaited first; then the lobby's label must show 99800.
		AppHost.waitUntil(() -> Accounts.byName("table18").gold == 100000 - 200);
		assertEquals("金币: 99800", ((TextView) lobby.findViewById(R.id.tv_profile_title_2)).getText().toString());
	}

	@Test
	public void goldIsBoughtWithGemsAtTheTableAndARechargeOfferedWhenTheyAreShort() throws Exception {
		Account account = Accounts.login("table10");
		account.gems = 3;
		GameActivity game = TableHost.enter(AppHost.lobby("table10"), 1, R.id.iv_room_bg_1);
		// A tap at 440,380 opens the gold shop dialog.
		TableHost.tap(game, 440, 380);
		Dialog shop = ShadowDialog.getLatestDialog();
		shop.findViewById(R.id.iv_play_charge1).performClick();
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// One gem bought 10000 gold: 100000 + 10000 = 110000 gold, and 3 - 1 = 2 gems left.
		assertEquals("恭喜您购买成功！获得了10000金币，您的账户金币为110000，剩余宝石2枚",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(110000, account.gold);

		// Fifteen gems are more than the user has: a recharge by SMS is offered for the rest.
		TableHost.tap(game, 50, 30);
		shop.findViewById(R.id.iv_play_charge3).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("购买该金币需要15枚宝石，您的宝石不足"));
		// The negative button leads to the recharge screen.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ChargeActivity pay = AppHost.await(ChargeActivity.class);

		// The payment stand-in answers unpaid: here the server takes the recharge as paid, and the table hears of it.
		account.gems += 13;
		// The push to the user's uid tells the table of the recharge; 2 + 13 = 15 gems, the figure
		// the alert quotes.
		Pushes.userMessage(account.uid, 0, "充值成功，获得13个宝石");
		pay.finish();
		AppHost.waitUntil(() -> AppHost.current() == game && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals("恭喜您充值成功！充值的宝石已存入您账户，宝石数为15枚。"));
	}

	@Test
	public void theLotteryTakesABetOnTheHandHeldThenDrawsAndPaysAWin() throws Exception {
		// Sets the round length and the next draw before the hand is dealt; finally puts back the
		// 30-second length.
		TableService.lotterySeconds = 12;
		TableService.nextDraw = new byte[] { 2, 20, 41 };
		try {
			GameDesk desk = handDealt("table11");
			GameActivity game = desk.activity;
			AppHost.waitUntil(() -> desk.getState() == GameState2.STATE_DEAL && TableHost.shows(game, "彩票"));
			TableHost.tap(game, 175, 367);
			AppHost.waitUntil(() -> TableHost.shows(game, "奖池: 0"));
			TableHost.tap(game, 495, 365);
			AppHost.waitUntil(() -> "下注成功，我的牌型: 豹子".equals(ShadowToast.getTextOfLatestToast()));
			// The panel shows the coins bet and the pool, and the seat the gold left.
			AppHost.waitUntil(() -> TableHost.shows(game, "已下注: 1 注  金币: 1000") && TableHost.shows(game, "奖池: 1000"));
			AppHost.waitUntil(() -> desk.getSeatManager().getSeat(0).bet == 100000 - 100 - 1000);
			AppHost.waitUntil(() -> TableHost.shows(game, "已开奖") && TableHost.shows(game, "中奖 1 注"));
			AppHost.waitUntil(() -> TableHost.shows(game, "中奖 2000 金币"));
			// 100000 - 100 - 1000 + 2000 = 100900: the base bet, the lottery bet and the win.
			assertEquals(100000 - 100 - 1000 + 2000, Accounts.byName("table11").gold);
			// The seat shows the gold won while the hand is still played.
			AppHost.waitUntil(() -> desk.getSeatManager().getSeat(0).bet == 100000 - 100 - 1000 + 2000);
			// The lottery pays out while the hand is still being played.
			assertEquals(GameState2.STATE_PLAY, desk.getState());
			// The next round shows its own figures, not the last round's.
			AppHost.waitUntil(() -> TableHost.shows(game, "下注中") && TableHost.shows(game, "已下注: 0 注  金币: 0")
					&& TableHost.shows(game, "奖池: 0"));
		} finally {
			TableService.lotterySeconds = 30;
		}
	}

	@Test
	public void theMenuChangesTheTableAndGoesBackToTheLobby() throws Exception {
		GameActivity game = TableHost.enter(AppHost.lobby("table12"), 1, R.id.iv_room_bg_1);
		SeatManager seats = game.getGameController().getSeatManager();
		AppHost.waitUntil(() -> seats.getSeat(1).isSeated());
		String before = seats.getSeat(1).getNickname();
		TableHost.tap(game, 700, 30);
		// 140,210 is the change-table choice; the wait also needs waitingForServer false, so the
		// new table is in place.
		TableHost.tap(game, 140, 210);
		AppHost.waitUntil(() -> seats.getSeat(1).isSeated() && !before.equals(seats.getSeat(1).getNickname()) && !game.waitingForServer);
		assertEquals("table1..", seats.getSeat(0).getNickname());

		TableHost.tap(game, 700, 30);
		// 327,210 is the menu's choice that returns to the lobby.
		TableHost.tap(game, 327, 210);
		AppHost.await(LobbiesActivity.class);
	}

	@Test
	public void leavingTheRoomOrLosingTheConnectionGoesBackToTheLobby() throws Exception {
		GameActivity game = TableHost.enter(AppHost.lobby("table13"), 1, R.id.iv_room_bg_1);
		// Back is sent as a key event to onKeyDown, which asks before leaving.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您在游戏中，确定离开房间吗？", shadowOf(leave).getMessage().toString());
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LobbiesActivity lobby = AppHost.await(LobbiesActivity.class);

		GameActivity again = TableHost.enter(lobby, 1, R.id.iv_room_bg_1);
		AppHost.waitUntil(() -> again.getGameController().getSeatManager().getSeat(1).isSeated());
		// Closing the user's connection on the server sends the client back to the lobby with a
		// network toast.
		TableService.close(Accounts.byName("table13").uid);
		AppHost.await(LobbiesActivity.class);
		AppHost.waitUntil(() -> "网络中断，请重新登陆！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anArenaMatchStartsByItselfShowsTheLeaderAndEndsWithTheAwards() throws Exception {
		TableService.matchHands = 2;
		Account account = Accounts.login("table14");
		account.gems = 0;
		account.props.put("dj-huanpai", 4);
		// matchGold summed over all accounts before the match, so the prize can be checked as a
		// difference.
		int matchGold = Accounts.all().stream().mapToInt(a -> a.prop("matchGold")).sum();
		try {
			LobbiesActivity lobby = AppHost.lobby("table14");
			GameActivity game = TableHost.enter(lobby, 2, R.id.iv_room_bg_1);
			GameDesk desk = game.getGameController();
			assertTrue(game.isMatch() && desk.isSeated());
			assertEquals(GameState2.STATE_READY, desk.getState());
			myTurn(desk);
			// The seat effects' private state is nonzero once the match is under way.
			assertTrue((int) ReflectionHelpers.getField(desk.getSeatManager().getEffects(), "state") != 0);
			assertTrue(TableHost.shows(game, "第1局 / 共2局"));
			// With no card and no gem, the match's first no-compare card and first four times card are free.
			PlayerSeat me = desk.getSeatManager().getSeat(0);
			TableHost.tap(game, 638, 341);
			TableHost.tap(game, 400, 240);
			TableHost.tap(game, 575, 341);
			TableHost.tap(game, 295, 230);
			AppHost.waitUntil(() -> me.lastAction == 4 && me.blind);
			assertEquals(0, account.gems);
			// After a look, the match's first swap is free.
			TableHost.tap(game, LOOK_X, BUTTON_Y);
			AppHost.waitUntil(() -> me.isCardsRevealed());
			TableHost.tap(game, 511, 341);
			AppHost.waitUntil(() -> TableHost.shows(game, "注: 您正在换第 1 张牌，需要换牌卡 1 张"));
			TableHost.tap(game, 515, 200);
			TableHost.tap(game, 243, 295);
			AppHost.waitUntil(() -> me.getPeekCount() == 1);
			// The free swap leaves the 4 cards untouched.
			assertEquals(4, account.prop("dj-huanpai"));
			TableHost.tap(game, FOLD_X, BUTTON_Y);
			// In the next hand the match's second swap takes four cards; then the swap button is locked.
			AppHost.waitUntil(() -> desk.getGameEndPanel().state == 4);
			myTurn(desk);
			assertTrue(TableHost.shows(game, "第2局 / 共2局"));
			TableHost.tap(game, LOOK_X, BUTTON_Y);
			AppHost.waitUntil(() -> me.isCardsRevealed());
			TableHost.tap(game, 511, 341);
			AppHost.waitUntil(() -> TableHost.shows(game, "注: 您正在换第 2 张牌，需要换牌卡 4 张"));
			TableHost.tap(game, 280, 200);
			TableHost.tap(game, 243, 295);
			AppHost.waitUntil(() -> me.getPeekCount() == 2);
			assertEquals(0, account.prop("dj-huanpai"));
			// The second swap takes all 4 cards, and ImageButton2 state 2 then locks the swap
			// button.
			assertEquals(2, swapButton(desk).getState());
			TableHost.tap(game, FOLD_X, BUTTON_Y);
			AppHost.waitUntil(() -> TableHost.shows(game, "比赛结束") && TableHost.shows(game, "冠军: "));
			assertTrue(TableHost.shows(game, "您的成绩: -200"));
			// 100000 - 60000 - 200 = 39800: the entry plus the hand losses.
			assertEquals(100000 - 60000 - 200, account.gold);
			assertEquals(1, account.prop("matches"));
			// The champion's prize, the four entries, is counted for the match list.
			assertEquals(matchGold + 4 * 60000, Accounts.all().stream().mapToInt(a -> a.prop("matchGold")).sum());
		} finally {
			TableService.matchHands = 3;
		}
	}

	@Test
	public void theDearestArenaSeatsOnlyThePlayersWhoCanPayItsEntry() throws Exception {
		Account account = Accounts.login("table15");
		account.gold = 400000;
		// Of each three stand-in players a table takes, the first can pay the entry of 300000 and the others can't.
		for (int i = 0; i < TableService.NAMES.length; i++)
			Accounts.login(TableService.NAMES[i]).gold = i % 3 == 0 ? 400000 : 100000;
		GameActivity game = TableHost.enter(AppHost.lobby("table15"), 2, R.id.iv_room_bg_3);
		GameDesk desk = game.getGameController();
		myTurn(desk);
		SeatManager seats = desk.getSeatManager();
		// Only shown seat 3 is filled among the others; seats 1 and 4 stay empty.
		assertTrue(seats.getSeat(3).isSeated() && !seats.getSeat(1).isSeated() && !seats.getSeat(4).isSeated());
		// 400000 - 300000 - 1000 = 99000, both for the user and for the seated player at shown
		// seat 3.
		assertEquals(400000 - 300000 - 1000, account.gold);
		assertEquals(400000 - 300000 - 1000, Accounts.byUid(GameNetController.getPlayer(3).getUserId()).gold);
		// Players who could not pay were never charged and still hold 100000.
		for (int i = 0; i < TableService.NAMES.length; i++)
			assertTrue(i % 3 == 0 || Accounts.byName(TableService.NAMES[i]).gold == 100000);
	}
}
