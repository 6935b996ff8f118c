/*
 * Drives the game login with SDK user names that each pick an outcome other than reaching the
 * lobby, and checks what the player sees: an update offer leading to UpdateActivity, a stop notice
 * that closes the app, a ban message with its length, a refusal asking to log in again, and a
 * timeout toast. Each test signs in through AppHost, waits for the dialog the login shows, and
 * reads its message through the Robolectric shadow.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LoginService;
import stubs.StandInRunner;

/** The game login's outcomes other than the lobby, chosen by the stand-in from the SDK user's name. */
@RunWith(StandInRunner.class)
public class LoginOutcomesTest {
	/**
	 * The login answers on another thread, so this polls until the most recent AlertDialog exists
	 * and is showing. The login argument is not used: the dialog is found through the shadow's
	 * global record.
	 */
	private static AlertDialog dialogOf(GameLoginActivity login) {
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aForcedUpdateIsOfferedAndLeadsToTheUpdateScreen() throws Exception {
		GameLoginActivity login = AppHost.signIn("updateforced");
		AlertDialog offer = dialogOf(login);
		assertTrue(message(offer).startsWith("有新版" + LoginService.NEW_VERSION));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UpdateActivity update = AppHost.await(UpdateActivity.class);
		assertEquals(0, update.getIntent().getBundleExtra("update_msg").getInt("update_flag"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void aStopNoticeIsShownAndClosesTheLogin() throws Exception {
		GameLoginActivity login = AppHost.signIn("stopped01");
		AlertDialog notice = dialogOf(login);
		assertEquals("服务器停机维护中，请稍后再来。", message(notice));
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The whole app has closed once AppHost reports no current activity, so the wait ending is
		// the check.
		AppHost.waitUntil(() -> AppHost.current() == null);
	}

	@Test
	public void aBanIsShownWithItsLength() throws Exception {
		GameLoginActivity login = AppHost.signIn("banned01");
		String ban = message(dialogOf(login));
		assertTrue(ban, ban.startsWith("banned01封号开始时间：") && ban.endsWith("，将封号3天。"));
	}

	@Test
	public void aRefusedLoginAsksToLogInAgain() throws Exception {
		GameLoginActivity login = AppHost.signIn("refused01");
		assertEquals("登录失败，请重新登录试一试o,亲~", message(dialogOf(login)));
	}

	@Test
	public void noAnswerTimesOutAfterAMinute() throws Exception {
		GameLoginActivity login = AppHost.signIn("mute01");
		// The login timer counts tenths of a second on its own thread: it is moved to a second before the minute.
		Field ticks = TickThread.class.getDeclaredField("tickCount");
		ticks.setAccessible(true);
		ticks.setInt(login.loginTimer, 590);
		// From 590 the timer needs only about ten more tenths to reach the minute, so the wait
		// ends after about a second rather than sixty.
		AppHost.waitUntil(() -> login.isFinishing());
		assertEquals("网络不给力，连接超时！", ShadowToast.getTextOfLatestToast());
	}
}
