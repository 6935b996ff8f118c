/*
 * Robolectric tests of sign-in as the game drives it: the game calls showLoginView with a Handler
 * and a what value, and each LoginCallbackInfo arriving under what 20 is added to results. Each
 * test starts a fresh game screen and SDK instance, prepares accounts on SdkServer or in
 * AccountStore, works the login screen's views by id, and waits for toasts or results from other
 * threads. Covered here are going online, password sign-in, the three-second automatic sign-in,
 * registration, guest sign-in, password recovery, the stored-account list, closing the screen and
 * recycle.
 */
package cn.solvario.sdk;

import static cn.solvario.sdk.SdkHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvario.sdk.entity.Account;
import cn.solvario.sdk.entity.AccountStore;
import cn.solvario.ui.BaseDataView;
import cn.solvario.ui.RegisterFormView;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkCentre;
import stubs.SdkServer;
import stubs.StandInRunner;

/** The SDK's sign-in jobs, driven from SolvarioSDKManager as the game's LogoActivity drives them. */
@RunWith(StandInRunner.class)
public class SdkJobsTest {
	/**
	 * The game screen SdkHost.start returns; SolvarioSDKManager gets it as its context.
	 */
	private Activity game;
	private SolvarioSDKManager sdk;
	/**
	 * The index of the last "6:" entry in SdkServer.received() when the test starts; going online
	 * has to add a newer one.
	 */
	private int onlineBefore;
	/**
	 * Filled on the main looper by the handler below, so tests poll with waitUntil until it has
	 * the entries they expect.
	 */
	private final List<LoginCallbackInfo> results = new ArrayList<>();
	// The game's handler: LogoActivity asks for the result under what 20.
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == 20)
				results.add((LoginCallbackInfo) msg.obj);
		}
	};

	@Before
	public void startGame() throws Exception {
		game = SdkHost.start();
		// lastIndexOf gives -1 when no entry exists yet, so any later "6:" entry counts as new.
		onlineBefore = SdkServer.received().lastIndexOf("6:");
		sdk = SolvarioSDKManager.getInstance(game);
	}

	/**
	 * Requests the login screen with this handler and what 20, then returns the LoginActivity the
	 * SDK opened.
	 */
	private LoginActivity showLogin() {
		sdk.showLoginView(false, handler, 20);
		return SdkHost.open(game, LoginActivity.class);
	}

	@Test
	public void startingTheSdkStartsItsServiceAndGoesOnline() throws Exception {
		// Starting the SDK started CmgeAppService. The test runs it through create and
		// startCommand, and the service puts up a foreground notification.
		Intent intent = shadowOf(game.getApplication()).getNextStartedService();
		assertEquals(CmgeAppService.class.getName(), intent.getComponent().getClassName());
		CmgeAppService service = Robolectric.buildService(CmgeAppService.class, intent).create().startCommand(0, 1).get();
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		// Going online means the config has arrived and a newer "6:" entry was received; the
		// config's appId is 1001.
		waitUntil(() -> CmgeAppService.config != null && SdkServer.received().lastIndexOf("6:") > onlineBefore);
		assertEquals("1001", CmgeAppService.config.appId);
	}

	@Test
	public void signInWithAccountAndPassword() throws Exception {
		SdkServer.addAccount("player01", "secret01");
		LoginActivity login = showLogin();
		// View 110 on the countdown dialog is clicked before the form is used. The two tests that
		// skip it get a result once three seconds pass.
		login.loginView.countdownDialog.findViewById(110).performClick();
		login.findViewById(25).performClick();
		// View 25 opens the agreement. Its WebView's URL is fetched to check it serves HTML, and
		// back returns to the form.
		WebView agreement = FloatMenuJobsTest.find(shadowOf(login).getContentView(), WebView.class, null);
		String page = new String(new URL(shadowOf(agreement).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		assertTrue(page.startsWith("<!DOCTYPE html>"));
		login.onBackPressed();
		login.findViewById(105).performClick();
		// Empty fields are refused on the client with an immediate toast: the account is checked
		// first, then the password.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		login.loginView.accountInput.setText("player01");
		login.findViewById(105).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login.loginView.passwordInput.setText("wrong01");
		login.findViewById(105).performClick();
		// A wrong password brings the server's failure toast and sends nothing to the game's
		// handler.
		waitUntil(() -> "登录失败： 密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(results.isEmpty());

		login.loginView.passwordInput.setText("secret01");
		login.findViewById(105).performClick();
		waitUntil(() -> results.size() == 1);
		LoginCallbackInfo info = results.get(0);
		// A successful sign-in sends one result carrying a user id, timestamp, sign and the
		// amounts "10,30,50"; it also finishes the screen and puts the player online.
		assertEquals(LoginCallbackInfo.STATUS_SUCCESS, info.statusCode);
		assertEquals("player01", info.userName);
		assertTrue(info.userId > 0);
		assertNotNull(info.timestamp);
		assertNotNull(info.sign);
		assertEquals("10,30,50", info.amounts);
		assertTrue(login.isFinishing());
		assertTrue(SdkServer.isOnline("player01"));
		// The name and password kept beside the account list stay in the app's own files, off the SD card.
		assertTrue(new File(game.getFilesDir(), ".account").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "cmge/.account").exists());
	}

	@Test
	public void storedAccountSignsInByItselfAfterThreeSeconds() throws Exception {
		SdkServer.addAccount("keeper01", "secret01");
		Account stored = new Account();
		stored.userName = "keeper01";
		stored.password = "secret01";
		// With a stored account, the form shows it and the countdown dialog starts; idling three
		// seconds signs it in without a click.
		AccountStore.getInstance(game).saveAccount(stored);
		LoginActivity login = showLogin();
		assertEquals("keeper01", login.loginView.getAccount());
		assertTrue(login.loginView.countdownDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitUntil(() -> results.size() == 1);
		assertEquals("keeper01", results.get(0).userName);
	}

	@Test
	public void registerANewAccount() throws Exception {
		SdkServer.addAccount("taken001", "secret01");
		LoginActivity login = showLogin();
		login.loginView.countdownDialog.findViewById(110).performClick();
		login.findViewById(101).performClick();
		RegisterFormView form = (RegisterFormView) shadowOf(login).getContentView();
		// On the register form, view 1 is the name, view 4 the password, and view 5 submits.
		EditText name = (EditText) form.findViewById(1);
		EditText password = (EditText) form.findViewById(4);
		name.setText("12345678");
		password.setText("secret01");
		form.findViewById(5).performClick();
		// An all-digit name is refused at once on the client. A taken name is refused only after
		// the server replies, so that check is polled.
		assertEquals("帐号不能为纯数字", ShadowToast.getTextOfLatestToast());
		name.setText("taken001");
		form.findViewById(5).performClick();
		waitUntil(() -> "注册失败： 该帐号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		name.setText("newbie01");
		form.findViewById(5).performClick();
		waitUntil(() -> results.size() == 1);
		assertEquals("newbie01", results.get(0).userName);
		// A successful registration sends its result and makes the new account the current one.
		assertEquals("newbie01", AccountStore.getInstance(game).getCurrentAccount().userName);
	}

	@Test
	public void guestSignsInAfterThreeSecondsWhenNoAccountIsStored() throws Exception {
		LoginActivity login = showLogin();
		// With no stored account, three seconds of idling signs in a guest whose name starts with
		// "guest"; the form and AccountStore then show that name.
		assertEquals("", login.loginView.getAccount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitUntil(() -> results.size() == 1);
		String guest = results.get(0).userName;
		assertTrue(guest.startsWith("guest"));
		assertEquals(guest, login.loginView.getAccount());
		assertEquals(guest, AccountStore.getInstance(game).getCurrentAccount().userName);
	}

	@Test
	public void forgotPasswordSendsANewPasswordToTheBoundPhone() throws Exception {
		SdkServer.addAccount("forget01", "secret01");
		SdkCentre.addPhone("forget01", "13800001111");
		LoginActivity login = showLogin();
		login.loginView.countdownDialog.findViewById(110).performClick();
		login.findViewById(109).performClick();
		waitUntil(() -> shadowOf(login).getContentView() instanceof BaseDataView);
		BaseDataView page = (BaseDataView) shadowOf(login).getContentView();
		// The recovery page has two fields, and the second one's hint asks for the bound phone.
		assertEquals(2, page.fields.length);
		assertEquals("请输入帐号绑定的手机号", page.fields[1].getHint().toString());
		page.fields[0].setText("forget01");
		page.findViewById(80001).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		page.fields[1].setText("13800002222");
		page.findViewById(80001).performClick();
		// A number the server does not match brings a toast with the hint's text, and the same
		// page stays.
		waitUntil(() -> "请输入帐号绑定的手机号".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(page, shadowOf(login).getContentView());
		page.fields[1].setText("13800001111");
		page.findViewById(80001).performClick();
		// A matching number returns to the login view and shows the SMS toast.
		waitUntil(() -> shadowOf(login).getContentView() == login.loginView);
		assertEquals("新密码已通过短信发送至您绑定的手机", ShadowToast.getTextOfLatestToast());
		// A second request in the same process is sent in the session the config holds.
		login.findViewById(109).performClick();
		page = (BaseDataView) shadowOf(login).getContentView();
		page.fields[0].setText("forget01");
		page.fields[1].setText("13800001111");
		page.findViewById(80001).performClick();
		waitUntil(() -> shadowOf(login).getContentView() == login.loginView);
		login.loginView.accountInput.setText("forget01");
		// The password texted by SMS signs in.
		login.loginView.passwordInput.setText(SdkCentre.smsTo("13800001111"));
		login.findViewById(105).performClick();
		waitUntil(() -> results.size() == 1);
		assertEquals("forget01", results.get(0).userName);
	}

	@Test
	public void pickAndDeleteStoredAccounts() throws Exception {
		for (String name : new String[] { "alice001", "bobby001" }) {
			Account account = new Account();
			account.userName = name;
			account.password = "pw" + name;
			AccountStore.getInstance(game).saveAccount(account);
		}
		LoginActivity login = showLogin();
		login.loginView.countdownDialog.findViewById(110).performClick();
		// bobby001 was saved last and is shown first. In the popup list, position 1 is alice001,
		// and picking it fills both name and password.
		assertEquals("bobby001", login.loginView.getAccount());
		login.findViewById(120).performClick();
		ListView list = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("alice001", login.loginView.getAccount());
		assertEquals("pwalice001", login.loginView.getPassword());

		login.findViewById(120).performClick();
		// Each row holds the name at child 0 and the delete control at child 1. Deleting bobby001
		// leaves one row and one stored account.
		LinearLayout bobby = (LinearLayout) list.getAdapter().getView(1, null, list);
		assertEquals("bobby001", ((TextView) bobby.getChildAt(0)).getText().toString());
		bobby.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		Account[] left = AccountStore.getInstance(game).getAccounts();
		assertEquals(1, left.length);
		assertEquals("alice001", left[0].userName);
	}

	@Test
	public void closingTheLoginScreenTellsTheGame() throws Exception {
		LoginActivity login = showLogin();
		login.loginView.countdownDialog.findViewById(110).performClick();
		// Back on the login screen sends one result with STATUS_CLOSE_VIEW and finishes the
		// screen.
		login.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertEquals(LoginCallbackInfo.STATUS_CLOSE_VIEW, results.get(0).statusCode);
		assertTrue(login.isFinishing());
	}

	@Test
	public void recycleLogsOutAndStopsTheService() throws Exception {
		SdkServer.addAccount("leaver01", "secret01");
		LoginActivity login = showLogin();
		login.loginView.countdownDialog.findViewById(110).performClick();
		login.loginView.accountInput.setText("leaver01");
		login.loginView.passwordInput.setText("secret01");
		login.findViewById(105).performClick();
		waitUntil(() -> results.size() == 1 && SdkServer.isOnline("leaver01"));
		// recycle stops CmgeAppService, takes the player offline, clears
		// SolvarioSDKManager.instance and sets loggedIn to false; the last two are polled because
		// they happen on other threads.
		sdk.recycle();
		Intent stopped = shadowOf(game.getApplication()).getNextStoppedService();
		assertEquals(CmgeAppService.class.getName(), stopped.getComponent().getClassName());
		waitUntil(() -> !SdkServer.isOnline("leaver01") && SolvarioSDKManager.instance == null);
		assertFalse(CmgeAppService.loggedIn);
	}
}
