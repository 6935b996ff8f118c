/*
 * Covers the lobby itself: the profile, clock, room pager, an added FloatContainer, unread badges
 * and the horn. It then checks where a room tap leads with and without enough gold, including a
 * shortfall bought by SMS and turned into gold. room turns the pager before looking up a picture,
 * as LobbyRooms.click does, but returns the view so the tests click it themselves.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvario.sdk.ChargeActivity;
import cn.solvario.ui.FloatContainer;

import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.GoldenFlower.slot.SlotActivity;
import com.zjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Account;
import stubs.Accounts;
import stubs.JsonSocketServer;
import stubs.Pushes;
import stubs.Rooms;
import stubs.StandInRunner;

/** The lobby: its rooms, the player, the news and the horn. */
@RunWith(StandInRunner.class)
public class LobbyTest {
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static View room(LobbiesActivity lobby, int page, int slot) {
		lobby.roomPager.setCurrentItem(page);
		return ((View) ((RoomPagerAdapter) lobby.pagerAdapter).pages.get(page)).findViewById(slot);
	}

	@Test
	public void theLobbyShowsThePlayerTheNewsAndTheHorn() throws Exception {
		Account account = Accounts.login("lobby01");
		account.gold = 250000;
		LobbiesActivity lobby = AppHost.lobby("lobby01");
		assertEquals("昵称: lobby01", text(lobby, R.id.tv_profiel_title_1));
		assertEquals("金币: 250000", text(lobby, R.id.tv_profile_title_2));
		// The online count must be a positive number with no leading zero.
		assertTrue(text(lobby, R.id.tv_lob_online_num).matches("当前在线人数：[1-9][0-9]*"));
		// The clock text is polled until it reads in hh:mm:ss form.
		AppHost.waitUntil(() -> text(lobby, R.id.tv_system_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(3, lobby.pagerAdapter.getCount());
		assertEquals(3, ((android.view.ViewGroup) lobby.findViewById(R.id.indicator_viewgroup)).getChildCount());
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The lobby must have added a FloatContainer among the views Robolectric records for the
		// window manager.
		assertTrue(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof FloatContainer));

		Pushes.notice("维护公告", "今晚维护");
		Pushes.userMessage(account.uid, 10999, "你好");
		AppHost.waitUntil(() -> lobby.findViewById(R.id.iv_lob_message_new).getVisibility() == View.VISIBLE
				&& lobby.findViewById(R.id.iv_lob_friend_new).getVisibility() == View.VISIBLE);

		Pushes.speaker("恭喜发财", 0);
		AppHost.waitUntil(() -> text(lobby, R.id.speaker_review).equals("恭喜发财"));
		lobby.findViewById(R.id.speaker_btn).performClick();
		EditText input = (EditText) lobby.findViewById(R.id.speacker_input);
		assertEquals(View.VISIBLE, input.getVisibility());
		input.setText("大家好");
		// Sending is triggered by the editor's send action, as a keyboard's send key would do.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppHost.waitUntil(() -> text(lobby, R.id.speaker_review).equals("lobby01：大家好"));
		// A horn message costs 2000 gold: 250000 falls to 248000.
		AppHost.waitUntil(() -> text(lobby, R.id.tv_profile_title_2).equals("金币: 248000"));

		room(lobby, 0, R.id.iv_room_bg_1).performClick();
		AppHost.await(SlotActivity.class);
	}

	@Test
	public void aRoomOpensWithEnoughGoldAndAsksForARechargeWithout() throws Exception {
		LobbiesActivity lobby = AppHost.lobby("lobby02");
		// The default gold is not enough for the room on page 2, slot 3, so a recharge prompt
		// appears instead of a game.
		room(lobby, 2, R.id.iv_room_bg_3).performClick();
		AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(recharge).getMessage().toString().startsWith("您的金币不足"));
		recharge.dismiss();

		room(lobby, 1, R.id.iv_room_bg_1).performClick();
		// peekNextStartedActivity reads the start intent without using it up; the room's id
		// travels as dwRoomIndex.
		Intent game = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(Rooms.ALL[0].id, game.getIntExtra("dwRoomIndex", -1));
		assertTrue(lobby.isFinishing());
	}

	@Test
	public void gemsBoughtForAShortfallAreChangedToGoldWhenTheRechargeArrives() throws Exception {
		Account account = Accounts.login("gems01");
		account.gold = 1000;
		LobbiesActivity lobby = AppHost.lobby("gems01");
		room(lobby, 2, R.id.iv_room_bg_1).performClick();
		AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(recharge).getMessage().toString().startsWith("您的金币不足，您将通过短信购买100000金币"));
		// The negative button is the one that goes on to the charge screen here.
		recharge.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ChargeActivity pay = AppHost.await(ChargeActivity.class);

		// The payment stand-in answers unpaid: here the server takes a recharge of 10 gems as paid.
		account.gems += 10;
		// The pushed message tells the client that the gems added above have arrived.
		Pushes.userMessage(account.uid, 0, "充值成功，获得10个宝石");
		String bought = "亲，金币购买成功，并获得金币，帐户剩余10个宝石，101000个金币，选择心仪的房间吧。";
		AppHost.waitUntil(() -> bought.equals(ShadowToast.getTextOfLatestToast()));
		// 1000 plus the 100000 bought gives 101000, with the 10 gems still shown as remaining.
		assertEquals(101000, account.gold);
		pay.finish();
		// Once the charge screen closes, the lobby shows the same text again in a new alert
		// dialog, not the recharge prompt.
		AppHost.waitUntil(() -> AppHost.current() == lobby && ShadowAlertDialog.getLatestAlertDialog() != recharge);
		assertEquals(bought, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
