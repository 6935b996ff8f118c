/*
 * Drives the poker slot end to end, like the roulette. An account is set up on the server side,
 * the slot is opened through the lobby's room view, and the machine is worked by taps at fixed
 * points on its SurfaceView. Results are read from the machine's joined texts (name, gold, then
 * any banner), from the info panel's getters, from the stop sounds counted in the SoundPool, and
 * from how many JSON requests of a type the socket server received. SlotService.stack sets up the
 * cards before a round starts, so each outcome is fixed in advance.
 */
package com.evteza.GoldenFlower.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.solvario.ui.LoadingDialog;

import com.evteza.GoldenFlower.AppHost;
import com.evteza.GoldenFlower.HostSurface;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.evteza.GoldenFlower.roulette.RouletteTest;
import com.zjh.cmge.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import stubs.Account;
import stubs.Accounts;
import stubs.JsonSocketServer;
import stubs.Pushes;
import stubs.SlotService;
import stubs.StandInRunner;

/** The poker slot, from the lobby's room of games: the machine, the bet, a round, gems to gold, help, horn, exit. */
@RunWith(StandInRunner.class)
public class SlotTest {
	private static SurfaceView machine(SlotActivity slot) {
		return (SurfaceView) slot.findViewById(R.id.sv_slotView);
	}

	private static String shown(SlotActivity slot) {
		return HostSurface.texts(machine(slot));
	}

	private static ShadowSoundPool sounds(SlotActivity slot) {
		return shadowOf(slot.getSlotPlayer().soundPool);
	}

	private static long received(String type) {
		// The type is matched with its quotes, as a JSON string, so a name that only contains it
		// is not counted.
		return JsonSocketServer.received.stream().filter(r -> r.contains("\"" + type + "\"")).count();
	}

	/** Taps the point and waits until the condition holds. */
	private static void tap(SlotActivity slot, int x, int y, BooleanSupplier then) {
		HostSurface.tap(machine(slot), x, y);
		AppHost.waitUntil(then);
	}

	/** A user's slot, from the lobby, once its loading has made way for the machine. */
	private static SlotActivity open(String user) throws Exception {
		LobbiesActivity lobby = AppHost.lobby(user);
		// iv_room_bg_1 is the slot's room, found with the roulette tests' search.
		RouletteTest.room(lobby.getWindow().getDecorView(), R.id.iv_room_bg_1).performClick();
		SlotActivity slot = AppHost.await(SlotActivity.class);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		// The slot is ready once loading has gone and the user's name leads the machine's texts.
		AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && shown(slot).startsWith(user + "|"));
		return slot;
	}

	@Test
	public void theMachineOpensAfterTheLoadingWithTheGoldAndTheBet() throws Exception {
		Accounts.login("slot01").gold = 180000;
		SlotActivity slot = open("slot01");
		AppHost.waitUntil(() -> shown(slot).equals("slot01|180000|"));
		// A fresh machine starts at the minimum bet of 10000.
		assertEquals(10000, slot.getRouletteController().getInfoPanel().getBetAmount());
		assertTrue(received("SlotsInitReq") > 0);
	}

	@Test
	public void theBetGoesUpAndDownToTheMaximumAndIsRefusedBeyondTheGold() throws Exception {
		Account account = Accounts.login("slot02");
		account.gold = 150000;
		SlotActivity slot = open("slot02");
		InfoPanel panel = slot.getRouletteController().getInfoPanel();
		// Not below 10000.
		HostSurface.tap(machine(slot), 198, 414);
		HostSurface.tap(machine(slot), 522, 414);
		HostSurface.tap(machine(slot), 522, 414);
		HostSurface.tap(machine(slot), 198, 414);
		assertEquals(20000, panel.getBetAmount());
		SlotService.stack(0x02, 0x14, 0x29);
		long starts = received("SlotsStartReq");
		// (646, 413) starts the round. The wait is on the request count, not on a fixed delay.
		tap(slot, 646, 413, () -> received("SlotsStartReq") > starts);
		assertTrue(JsonSocketServer.received.get(JsonSocketServer.received.size() - 1).contains("\"wager\":20000"));
		// Nothing won: the round ends and the bet buttons come back.
		AppHost.waitUntil(() -> sounds(slot).getResourcePlaybacks(R.raw.slot_run_stop).size() == 3);
		// The next tap on the start point ends the lost round with the no-win alert; gold 150000 −
		// 20000 = 130000.
		tap(slot, 646, 413, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("没有赢得金币哦，继续努力吧！"));
		AppHost.waitUntil(() -> shown(slot).equals("slot02|130000|"));

		// Not above the server's maximum.
		HostSurface.tap(machine(slot), 73, 414);
		// (73, 414) jumps to the maximum, and a further raise leaves the bet there.
		HostSurface.tap(machine(slot), 522, 414);
		assertEquals(SlotService.MAX_WAGER, panel.getBetAmount());
		// The maximum bet is more than the 130000 held, so the start is refused locally, and the
		// start-request count stays at one above its earlier value.
		HostSurface.tap(machine(slot), 646, 413);
		assertEquals("您的金币不足！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(starts + 1, received("SlotsStartReq"));
	}

	@Test
	public void aRoundRollsTheServersCardsChangesThreeAndPaysTheHandWithABigWinAnnounced() throws Exception {
		Account account = Accounts.login("slot03");
		account.gold = 1000000;
		SlotActivity slot = open("slot03");
		InfoPanel panel = slot.getRouletteController().getInfoPanel();
		// Maximum bet. The start leaves 800000 of 1000000, so the bet is 200000.
		HostSurface.tap(machine(slot), 73, 414);
		// Six cards for six stops: three on the first roll and one for each change.
		SlotService.stack(0x07, 0x17, 0x22, 0x2B, 0x05, 0x37);
		long changes = received("SlotsChangeReq");
		HostSurface.tap(machine(slot), 646, 413);
		AppHost.waitUntil(() -> shown(slot).equals("slot03|800000|"));
		// The three cards stop one after another on a pair, the machine in view.
		AppHost.waitUntil(() -> sounds(slot).getResourcePlaybacks(R.raw.slot_run_stop).size() == 3);
		// Win row 1 is the pair, and no dialog covers the machine.
		assertEquals(1, panel.getWinRow());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Each change rolls the third card again, for 150%, 100% and 50% of the bet: the last makes three of a kind.
		tap(slot, 541, 308, () -> sounds(slot).getResourcePlaybacks(R.raw.slot_run_stop).size() == 4);
		tap(slot, 541, 308, () -> sounds(slot).getResourcePlaybacks(R.raw.slot_run_stop).size() == 5);
		tap(slot, 541, 308, () -> sounds(slot).getResourcePlaybacks(R.raw.slot_run_stop).size() == 6);
		// The three changes cost 300000 + 200000 + 100000 = 600000, so gold falls from 800000 to
		// 200000.
		AppHost.waitUntil(() -> shown(slot).equals("slot03|200000|"));
		// Row 5 is three of a kind, and no changes remain.
		assertEquals(5, panel.getWinRow());
		assertEquals(0, panel.getRemainingSpins());
		// No fourth change.
		HostSurface.tap(machine(slot), 541, 308);
		// Half a second of wall time lets a wrongly sent change appear; the count must still be
		// exactly three above its earlier value.
		long now = System.currentTimeMillis();
		AppHost.waitUntil(() -> System.currentTimeMillis() > now + 500);
		assertEquals(changes + 3, received("SlotsChangeReq"));

		sounds(slot).clearPlayed();
		// Pressing start again collects the win: 200000 + 3000000 = 3200000, both on screen and in
		// the account.
		tap(slot, 646, 413, () -> sounds(slot).wasResourcePlayed(R.raw.g_recvgift));
		AppHost.waitUntil(() -> shown(slot).equals("slot03|3200000|"));
		assertEquals(3200000, account.gold);
		// A tap at the centre brings the big-win banner, and a WinGoldReq with that amount is sent
		// as well.
		tap(slot, 400, 240, () -> shown(slot).contains("|恭喜slot03赢得3000000金币！|"));
		assertTrue(JsonSocketServer.received.stream().anyMatch(r -> r.contains("WinGoldReq") && r.contains("3000000")));
	}

	@Test
	public void gemsBuyGoldInTheChargeDialogTooFewGetTheRechargeOfferAndARechargeAddsThem() throws Exception {
		Account account = Accounts.login("slot04");
		account.gems = 6;
		SlotActivity slot = open("slot04");
		// (600, 30) opens the charge dialog directly, with no failed spin before it.
		HostSurface.tap(machine(slot), 600, 30);
		Dialog charge = ShadowDialog.getLatestDialog();
		assertTrue(charge.isShowing());

		charge.findViewById(R.id.iv_play_charge3).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("购买该金币需要15枚宝石，您的宝石不足，您将通过短信方式获得"));
		// The positive button is taken this time; the recharge itself arrives as the push below.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A recharge paid elsewhere: the server tells of it, the slot asks for the balance.
		account.gems += 10;
		Pushes.userMessage(account.uid, 0, "充值成功，获得10个宝石");
		AppHost.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals("恭喜您充值成功！您的账户宝石为16枚。"));

		// charge1 costs one gem, 16 → 15, and the gold shown becomes 110000.
		charge.findViewById(R.id.iv_play_charge1).performClick();
		AppHost.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals("恭喜您购买金币成功！您的账户金币为110000，剩余宝石15枚。"));
		AppHost.waitUntil(() -> shown(slot).equals("slot04|110000|"));
	}

	@Test
	public void theHelpPageOpensOverTheMachineAndClosesAtItsCorner() throws Exception {
		SlotActivity slot = open("slot05");
		SlotHelp help = slot.getRouletteController().getHelpPanel();
		HostSurface.tap(machine(slot), 50, 30);
		assertTrue(help.isLoaded());
		// While it shows, the machine's buttons take no touch.
		HostSurface.tap(machine(slot), 522, 414);
		// (522, 414) would have raised the bet to 20000, but it stays at 10000.
		assertEquals(10000, slot.getRouletteController().getInfoPanel().getBetAmount());
		HostSurface.tap(machine(slot), 670, 100);
		// Closing the page unloads it, so isLoaded turns false.
		assertFalse(help.isLoaded());
	}

	@Test
	public void theHornShowsOnTheMachineAndSendsTheUsersMessage() throws Exception {
		Accounts.login("slot06").gold = 300000;
		SlotActivity slot = open("slot06");
		Pushes.speaker("恭喜发财", 0);
		AppHost.waitUntil(() -> shown(slot).contains("|恭喜发财|"));

		HostSurface.tap(machine(slot), 400, 110);
		EditText input = (EditText) slot.findViewById(R.id.speacker_input);
		assertEquals(View.VISIBLE, input.getVisibility());
		input.setText("大家好");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Exact text: the user's own horn message has replaced the pushed one, and 2000 gold is
		// gone, 300000 → 298000.
		AppHost.waitUntil(() -> shown(slot).equals("slot06|298000|slot06：大家好|"));
	}

	@Test
	public void theTopRightButtonLeavesForTheLobbyOnceConfirmed() throws Exception {
		SlotActivity slot = open("slot07");
		HostSurface.tap(machine(slot), 740, 30);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The slot's confirmation is checked as the whole message, not just its ending as for the
		// roulette.
		assertEquals("确定离开老虎机吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(LobbiesActivity.class);
		assertTrue(slot.isFinishing());
	}
}
