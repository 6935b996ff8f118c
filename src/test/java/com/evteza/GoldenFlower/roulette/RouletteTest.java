/*
 * Drives the roulette end to end from a logged-in lobby. Each test sets up the server-side
 * account, opens the game through the lobby's room view, and then works the wheel only through
 * touches on its SurfaceView and server pushes. What the wheel draws is read back as its texts
 * joined by '|', starting with name, gold and gems. Progress is awaited on those texts, on sounds
 * the SoundPool played, on dialogs, and on the JSON requests the socket server received. The room
 * finder is also used by the slot tests.
 */
package com.evteza.GoldenFlower.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.solvario.sdk.ChargeActivity;
import cn.solvario.ui.LoadingDialog;

import com.evteza.GoldenFlower.AppHost;
import com.evteza.GoldenFlower.HostSurface;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.zjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import stubs.Account;
import stubs.Accounts;
import stubs.JsonSocketServer;
import stubs.Pushes;
import stubs.RouletteService;
import stubs.StandInRunner;

/** The roulette, from the lobby's room of games: the wheel, a spin, gems to gold, the horn, the timeout, the exit. */
@RunWith(StandInRunner.class)
public class RouletteTest {
	/** The room of this id on the lobby's page of games (its rooms are tagged 0). */
	public static View room(View v, int id) {
		// The tag is compared through Integer 0's equals, so views with no tag are skipped without
		// a null check.
		if (v.getId() == id && Integer.valueOf(0).equals(v.getTag()))
			return v;
		// Depth first: the loop runs only for ViewGroups, and the first match in child order wins;
		// null means no match anywhere in the subtree.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = room(((ViewGroup) v).getChildAt(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	private static SurfaceView wheel(RouletteActivity roulette) {
		return (SurfaceView) roulette.findViewById(R.id.sv_rouletteView);
	}

	private static String shown(RouletteActivity roulette) {
		return HostSurface.texts(wheel(roulette));
	}

	/** A new user's roulette, from the lobby, once its loading has made way for the wheel. */
	private static RouletteActivity open(String user) throws Exception {
		LobbiesActivity lobby = AppHost.lobby(user);
		room(lobby.getWindow().getDecorView(), R.id.iv_room_bg_2).performClick();
		RouletteActivity roulette = AppHost.await(RouletteActivity.class);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		// The wheel is ready once the loading dialog has gone and the spin-cost text is drawn.
		AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && shown(roulette).contains("下注一次"));
		return roulette;
	}

	private static ShadowSoundPool sounds(RouletteActivity roulette) {
		return shadowOf(roulette.getWheelPanel().soundPool);
	}

	/** The user holds the wheel until it turns at full speed (its sound starts) and lets it go. */
	private static void spin(RouletteActivity roulette) {
		// Cleared first, so the wait below sees only this spin's run sound and not an earlier one.
		sounds(roulette).clearPlayed();
		HostSurface.touch(wheel(roulette), MotionEvent.ACTION_DOWN, 220, 290);
		AppHost.waitUntil(() -> sounds(roulette).wasResourcePlayed(R.raw.roulette_run));
		HostSurface.touch(wheel(roulette), MotionEvent.ACTION_UP, 220, 290);
	}

	@Test
	public void theWheelOpensAfterTheLoadingWithTheGoldTheGemsAndTheCostOfASpin() throws Exception {
		Account account = Accounts.login("roul01");
		account.gold = 120000;
		account.gems = 7;
		RouletteActivity roulette = open("roul01");
		// Name, gold and gems lead the joined texts, and the cost text comes last.
		assertTrue(shown(roulette), shown(roulette).startsWith("roul01|120000|7|"));
		assertTrue(shown(roulette).endsWith("|下注一次30000金币，财神翻倍免费|"));
	}

	@Test
	public void aSpinStopsOnTheDrawnSectorShowsItsPrizeAndTheGoldLeftAndTheGodOfWealthMultipliesIt() throws Exception {
		Account account = Accounts.login("roul02");
		account.gems = 10;
		// The next spin is the account's fourth; the fifth brings the god of wealth.
		account.props.put("roulette-spins", 3);
		RouletteActivity roulette = open("roul02");
		// The draws for the coming spins; the third, 6, is the multiplier that the god's spin
		// later lands on.
		RouletteService.draw(3, 8, 6);
		spin(roulette);
		// The first spin costs 30000, leaving 70000.
		AppHost.waitUntil(() -> shown(roulette).startsWith("roul02|70000|10|"));
		// The wheel comes to rest and the result shows with its light.
		AppHost.waitUntil(() -> sounds(roulette).wasResourcePlayed(R.raw.g_recvgift));
		assertEquals(3, roulette.getController().getInfoPanel().getSpinCount());
		assertTrue(shown(roulette).contains("|roul02转到了宝石|"));
		// A touch sends the prize to its place: a gem more.
		HostSurface.tap(wheel(roulette), 400, 240);
		// Gems go from 10 to 11, and the field after them reads 0 because no multiplier is pending
		// yet.
		AppHost.waitUntil(() -> shown(roulette).startsWith("roul02|70000|11|0|"));

		// The god of wealth comes after the next result; his free spin stops on a multiplier of that prize.
		spin(roulette);
		AppHost.waitUntil(() -> sounds(roulette).wasResourcePlayed(R.raw.g_recvgift));
		HostSurface.tap(wheel(roulette), 400, 240);
		AppHost.waitUntil(() -> sounds(roulette).wasResourcePlayed(R.raw.g_cmp_suc));
		HostSurface.tap(wheel(roulette), 400, 240);
		spin(roulette);
		AppHost.waitUntil(() -> sounds(roulette).wasResourcePlayed(R.raw.g_recvgift));
		// The free spin's request is the last one received, and it carries baicaishen true.
		assertTrue(JsonSocketServer.received.get(JsonSocketServer.received.size() - 1).contains("\"baicaishen\":true"));
		assertEquals(6, roulette.getController().getInfoPanel().getPendingMultiplier());
		HostSurface.tap(wheel(roulette), 400, 240);
		// Gold stays at 40000, so the free spin took nothing, and 6 shows as the multiplier.
		AppHost.waitUntil(() -> shown(roulette).startsWith("roul02|40000|11|6|"));
	}

	@Test
	public void shortOfGoldASpinOpensTheChargeDialogWhereGemsBuyGoldAndTooFewOfThemTheRecharge() throws Exception {
		Account account = Accounts.login("roul03");
		account.gold = 20000;
		account.gems = 6;
		RouletteActivity roulette = open("roul03");
		// 20000 is short of the 30000 a spin costs, so the spin opens ChargeDialog instead of
		// turning the wheel.
		spin(roulette);
		ChargeDialog charge = (ChargeDialog) ShadowDialog.getLatestDialog();
		assertTrue(charge.isShowing());

		// charge3 needs 15 gems against the 6 held, so the SMS offer comes up. Its negative button
		// leads to ChargeActivity, which is closed here to return to the wheel.
		charge.findViewById(R.id.iv_play_charge3).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("购买该金币需要15枚宝石，您的宝石不足，您将通过短信方式获得"));
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.await(ChargeActivity.class).finish();
		AppHost.await(RouletteActivity.class);
		// The payment stand-in answers unpaid: here the server takes a recharge of 10 gems as paid.
		account.gems += 10;
		// The push leads to the balance alert: 6 + 10 = 16 gems.
		Pushes.userMessage(account.uid, 0, "充值成功，获得10个宝石");
		AppHost.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals("恭喜您充值成功！您的账户宝石为16枚。"));
		assertTrue(shown(roulette).startsWith("roul03|20000|16|"));

		// charge2 costs 5 gems for 50000 gold: gold 20000 → 70000, gems 16 → 11.
		charge.findViewById(R.id.iv_play_charge2).performClick();
		AppHost.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals("恭喜您购买金币成功！您的账户金币为70000，剩余宝石11枚。"));
		assertTrue(shown(roulette).startsWith("roul03|70000|11|"));
	}

	@Test
	public void theHornShowsOnTheWheelAndSendsTheUsersMessage() throws Exception {
		Account account = Accounts.login("roul04");
		account.gold = 300000;
		RouletteActivity roulette = open("roul04");
		Pushes.speaker("恭喜发财", 0);
		AppHost.waitUntil(() -> shown(roulette).contains("|恭喜发财|"));

		// (400, 110) opens the horn input. Sending a message costs 2000 gold: 300000 → 298000.
		HostSurface.tap(wheel(roulette), 400, 110);
		EditText input = (EditText) roulette.findViewById(R.id.speacker_input);
		assertEquals(View.VISIBLE, input.getVisibility());
		input.setText("大家好");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppHost.waitUntil(() -> shown(roulette).contains("|roul04：大家好|"));
		AppHost.waitUntil(() -> shown(roulette).startsWith("roul04|298000|"));
	}

	@Test
	public void withNoReplyToASpinTheTimeoutDialogLeadsBackToTheLobby() throws Exception {
		// lost01's spin gets no answer, so the request goes out but nothing comes back.
		RouletteActivity roulette = open("lost01");
		spin(roulette);
		long asked = System.currentTimeMillis();
		// The test lets 15 seconds of wall time pass before it looks for the timeout dialog.
		AppHost.waitUntil(() -> System.currentTimeMillis() > asked + 15000);
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您的网络连接超时了"));
		assertTrue(JsonSocketServer.received.stream().anyMatch(r -> r.contains("RouletteStartReq")));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(LobbiesActivity.class);
	}

	@Test
	public void theTopRightButtonLeavesForTheLobbyOnceConfirmed() throws Exception {
		RouletteActivity roulette = open("roul06");
		// (740, 30) is the exit corner; nothing leaves until the confirmation's positive button is
		// pressed.
		HostSurface.tap(wheel(roulette), 740, 30);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().endsWith("确定离开大转盘吗？"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(LobbiesActivity.class);
		assertTrue(roulette.isFinishing());
	}
}
