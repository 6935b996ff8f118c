/*
 * Checks the card table's rules in isolation, with no connection. table() builds an activity over
 * a one-room list and resets GameNetController, whose static state (login result, players, seat
 * rotation) later tests fill in through setBody. Each message body is written field by field with
 * LeWriter, in the order its class reads it, and the getters are compared with the written values,
 * so a changed field order or width shows up as a wrong value. Actions are read back with
 * LeReader, and the swap test inspects the alert that ConfirmSwapCallback raises.
 */
package com.evteza.GoldenFlower.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.message.DispatchMessage;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.evteza.GoldenFlower.game.message.GameOverMessage;
import com.evteza.GoldenFlower.game.message.LotteryOpen;
import com.evteza.GoldenFlower.game.message.PlayerActionMessage;
import com.evteza.GoldenFlower.net.response.RoomListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.LeReader;
import stubs.LeWriter;
import stubs.StandInRunner;

/** The rules the card table rests on: card faces, seats, the messages' layouts and the user's actions. */
@RunWith(StandInRunner.class)
public class TableRulesTest {
	/** A table of the first common room, created but not shown (nothing connects), and its seats emptied. */
	private static GameActivity table() {
		RoomListResponse rooms = new RoomListResponse();
		// One room record, with its fields in the order RoomListResponse reads them.
		rooms.setBody(new LeWriter().putInt(0).putInt(1).putInt(0).putInt(5).putInt(0).putString("新手场", 32).putInt(100)
				.putInt(2000).putInt(100).putInt(0).putInt(5).putInt(2000).putInt(0).putString("127.0.0.1", 32).putInt(17003)
				.putByte(0).putByte(0).putInt(15).putInt(0).bytes());
		// The list is set before buildActivity, so it is already on the application when create()
		// runs for room index 1.
		GameApplication.getInstance().setFriendList(rooms.getRooms());
		GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("dwRoomIndex", 1)).create().get();
		// Built only for its effect on GameNetController's static state; the instance is dropped,
		// and the tests reach that state through static calls.
		new GameNetController(game);
		return game;
	}

	/** The placeholder of this name, as the table loads (and keeps) it. */
	private static Bitmap face(GameActivity game, String name) {
		// getIdentifier resolves the drawable by name at run time. The assertSame checks in the
		// tests need loadBitmap to return the same Bitmap on every call for the same id.
		return game.loadBitmap(game.getResources().getIdentifier(name, "drawable", game.getPackageName()));
	}

	@Test
	public void aCardsNumberLooksUpItsFaceLargeAndSmall() {
		GameActivity game = table();
		// A card is suit × 16 + rank: 1..13, 17..29, 33..45 and 49..61.
		for (int suit = 0; suit < 4; suit++)
			for (int rank = 1; rank <= 13; rank++) {
				// Example: suit 2, rank 5 gives 2 × 16 + 5 = 37, looked up as poker_big_37 and
				// poker_small_37. The largest value, 61, still fits a signed byte.
				byte card = (byte) (suit * 16 + rank);
				assertSame(face(game, "poker_big_" + card), game.getCardBitmap(card));
				assertSame(face(game, "poker_small_" + card), game.getCardBitmapAlt(card));
			}
		// Each value falls outside the 1..13 ranks of its suit: 0 and 16 are rank 0, while 14, 30
		// (16 + 14) and 62 (48 + 14) are rank 14.
		for (byte none : new byte[] { 0, 14, 16, 30, 62 })
			assertNull(game.getCardBitmap(none));
	}

	@Test
	public void theUserSitsAtTheBottomAndTheOthersTurnWithThem() {
		table();
		// The same id, 10777, is written first for player 0 below, which ties that player to the
		// logged-in user.
		GameNetController.getLoginResult().setBody(new LeWriter().putInt(10777).putString("", 64).putByte(0).putBytes(new byte[28]).bytes());
		GameNetController.getPlayer(0).setBody(new LeWriter().putInt(10777).putString("", 32).putString("abcdefgh", 32).putByte(1)
				.putShort(1).putInt(500).putInt(3).putByte(2).putInt(1).putInt(9).bytes());
		// An eight-letter nickname comes back as its first six letters plus two dots.
		assertEquals("abcdef..", GameNetController.getPlayer(0).getNickname());
		assertEquals(9, GameNetController.getPlayer(0).getTableId());
		assertEquals(3, GameNetController.getMySeat());
		// Expected local seat = (server − 3 + 5) mod 5, which puts the user's server seat 3 at
		// local 0; e.g. server 1 → (1 − 3 + 5) mod 5 = 3. toUserSeat must undo the mapping
		// exactly.
		int[] local = { 2, 3, 4, 0, 1 };
		for (int server = 0; server < 5; server++) {
			assertEquals(local[server], GameNetController.toLocalSeat(server));
			assertEquals(server, GameNetController.toUserSeat(local[server]));
		}
	}

	private static DispatchMessage dispatch(int sub, LeWriter payload) {
		DispatchMessage m = new DispatchMessage();
		// Five header ints, the fifth being the sub-type that getMessageType returns, followed by
		// the sub-message's own bytes.
		m.setBody(new LeWriter().putInt(0).putInt(1).putInt(2).putInt(0).putInt(sub).putBytes(payload.bytes()).bytes());
		assertEquals(sub, m.getMessageType());
		return m;
	}

	@Test
	public void theTablesMessagesReadTheirFieldsInTheServersOrder() {
		// The banker is the second int. getBets reads the five ints starting at the fourth, while
		// getBet(i) reads the last five (900, 800, 0, 700, 600), so getBet(3) is 700, not 100.
		DispatchMessage start = dispatch(1, new LeWriter().putInt(4).putInt(2).putInt(0).putInt(100).putInt(100).putInt(0)
				.putInt(100).putInt(100).putInt(900).putInt(800).putInt(0).putInt(700).putInt(600));
		assertEquals(2, start.getGameStart().getBanker());
		assertArrayEquals(new int[] { 100, 100, 0, 100, 100 }, start.getGameStart().getBets());
		assertEquals(700, start.getGameStart().getBet(3));

		// The buttons byte follows the first int, the five per-seat bytes read as booleans, and
		// the round limit is the last int.
		DispatchMessage turn = dispatch(2, new LeWriter().putInt(3).putByte(0x0B).putBytes(new byte[] { 0, 1, 1, 0, 1 }).putInt(10));
		assertEquals(0x0B, turn.getCardDeal().getButtons());
		assertEquals(true, turn.getCardDeal().getSlotStates()[4]);
		assertEquals(10, turn.getCardDeal().getRoundLimit());

		// Code 101; then, for each seat, a score, chips of 1000 × seat, a name and three card
		// bytes whose middle byte is the seat; then 2 and the pairs (1, 3) and (4, 1).
		LeWriter over = new LeWriter().putInt(101);
		for (int s = 0; s < 5; s++)
			over.putInt(s == 1 ? 300 : -100).putInt(1000 * s).putString("p" + s, 32).putBytes(new byte[] { 1, (byte) s, 33 });
		// Sub-type 6 is read through getPlayerJoin, which returns the GameOverMessage.
		GameOverMessage end = dispatch(6, over.putInt(2).putInt(1).putInt(3).putInt(4).putInt(1)).getPlayerJoin();
		assertEquals(101, end.getCode());
		assertEquals("p4", end.getName(4));
		assertEquals(4000, end.getChips(4));
		assertArrayEquals(new byte[] { 1, 3, 33 }, end.getCards()[3]);
		assertArrayEquals(new int[] { 4, 1 }, end.getComparePairs()[1]);

		// The total bet is the seventh int. It is followed by two ints, five action bytes, a byte,
		// five blind bytes, five chip ints (0..400), the seat, a byte and five slot flags.
		LeWriter entering = new LeWriter().putInt(5).putInt(200).putInt(100).putInt(4).putInt(10).putInt(2).putInt(1200)
				.putInt(1).putInt(3).putBytes(new byte[] { 4, 0, 2, 0, 1 }).putByte(1).putBytes(new byte[] { 0, 0, 1, 0, 0 });
		for (int s = 0; s < 5; s++)
			entering.putInt(100 * s);
		DispatchMessage enter = dispatch(21, entering.putInt(4).putByte(0x03).putBytes(new byte[] { 1, 1, 0, 0, 0 }));
		assertEquals(1200, enter.getReady().getTotalBet());
		assertEquals(2, enter.getReady().getActions()[2]);
		assertEquals(1, enter.getReady().getBlinds()[2]);
		assertEquals(400, enter.getReady().getChips()[4]);
		assertEquals(4, enter.getReady().getSeat());
		assertEquals(false, enter.getReady().getSlotStates()[2]);

		// LotteryOpen is parsed on its own, without the dispatch header. getHandType(1) reads the
		// second of the three bytes that follow the first int.
		LotteryOpen draw = new LotteryOpen();
		draw.setBody(new LeWriter().putInt(5).putBytes(new byte[] { 2, 20, 41 }).putInt(1).putInt(2).putInt(3000).putInt(1).bytes());
		assertEquals(20, draw.getHandType(1));
		assertEquals(3000, draw.getTotal());
	}

	@Test
	public void eachActionGoesOutUnderItsWireCode() {
		table();
		GameNetController.getPlayer(0).setBody(new LeWriter().putInt(10778).putString("", 64).putByte(0).putShort(1).putInt(0)
				.putInt(2).putByte(4).putInt(1).putInt(7).bytes());
		PlayerActionMessage m = new PlayerActionMessage();
		m.setFlag((byte) 2);
		// Each call changes the message body, so the body is read back after every action, before
		// the next call replaces it.
		int[][] sent = new int[5][];
		m.check();
		sent[0] = action(m);
		m.bet(3);
		sent[1] = action(m);
		m.showCards();
		sent[2] = action(m);
		m.raise(4);
		sent[3] = action(m);
		m.fold();
		sent[4] = action(m);
		// Wire codes: check 1 with value 0, bet 2 with its amount, show cards 4, raise 8 with its
		// amount, fold 0.
		assertArrayEquals(new int[] { 1, 0 }, sent[0]);
		assertArrayEquals(new int[] { 2, 3 }, sent[1]);
		assertEquals(4, sent[2][0]);
		assertArrayEquals(new int[] { 8, 4 }, sent[3]);
		assertEquals(0, sent[4][0]);
	}

	/** The body: user, room and table ids, 0, 30, the user's seat, the action and its value. */
	private static int[] action(PlayerActionMessage m) {
		LeReader in = new LeReader(m.getBody());
		// Java evaluates an array initializer left to right, so the five getInt calls consume the
		// header in order.
		assertArrayEquals(new int[] { 10778, 1, 7, 0, 30 }, new int[] { in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt() });
		assertEquals(2, in.getByte());
		// After the byte 2 come the action code, as one byte, and its value, as an int.
		return new int[] { in.getByte(), in.getInt() };
	}

	@Test
	public void aSwapShortOfCardsAsksForTheGemsThatMakeUpTheRestAtFiveCardsAGem() {
		GameActivity game = table();
		CardSwapDialog swap = new CardSwapDialog(game);
		swap.selectedSlot = 3;
		swap.cardSlot = 3;
		// The SMS charges the SDK offers (yuan, a gem each).
		CommonTool.parseAmounts("10,30,50");
		// Each row holds the cards owned, the value given to setRoomCount, and the gem count the
		// alert must ask for. Every row expects the same offer of 10, the first amount parsed.
		int[][] ownedGemsAsked = { { 1, 1, 1 }, { 0, 0, 2 }, { 2, 0, 2 } };
		for (int[] c : ownedGemsAsked) {
			swap.ownedCards = c[0];
			GameApplication.getInstance().setRoomCount(c[1]);
			new ConfirmSwapCallback(swap).onClick();
			// Each onClick raises a new dialog, so the latest one belongs to the current row.
			String m = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(m, m.startsWith("该道具需要" + c[2] + "枚宝石，您的宝石不足，您将通过短信方式获得10枚宝石"));
		}
	}
}
