/*
 * Drives the SDK's payment screen the way the game does: sign in through the login screen, call
 * CommonTool.startRecharge or startPayment, and build the ChargeActivity from the intent the game
 * started. Channels are then tapped with real touch events. Outcomes come from two logs:
 * SdkServer.received for requests and SdkPayments.charges for charges written like "3 50 unpaid".
 * Result polling runs on a ChargeResultPollThread that the helpers find and hurry along. What the
 * game's handler receives is read off the main queue after the screen is destroyed.
 */
package cn.solvario.sdk;

import static cn.solvario.sdk.SdkHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.net2.ChargeStatusUtil;
import cn.solvario.sdk.net2.ServerClient;
import cn.solvario.ui.CardChargeView;
import cn.solvario.ui.ChargeDialog;
import cn.solvario.ui.PaymentConfirmView;
import cn.solvario.ui.RechargeView;

import com.evteza.GoldenFlower.CommonTool;
import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;
import com.tenpay.android.service.TenpayServiceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.SdkPayments;
import stubs.SdkServer;
import stubs.StandInRunner;

/**
 * The payment screen, opened as the game opens it (CommonTool.startRecharge / startPayment from its screen) for a
 * user signed in through the SDK's own login; the billing stand-ins answer unpaid.
 */
@RunWith(StandInRunner.class)
public class PaymentJobsTest {
	/** The service hotline and its note, as the payment server sends them. */
	private static final List<String> HOTLINE = Arrays.asList("客服电话：400-000-0000", "充值遇到问题请联系客服");
	private Activity game;
	/**
	 * The controller is kept so tests can deliver a new intent to the same screen and drive it
	 * through pause, stop and destroy.
	 */
	private ActivityController<ChargeActivity> screen;
	private ChargeActivity charge;

	@Before
	public void startGame() throws Exception {
		game = SdkHost.start();
	}

	/** Signs in through the SDK's login screen, as the game's start does. */
	private void signIn() throws Exception {
		SdkServer.addAccount("payer001", "secret01");
		SolvarioSDKManager.getInstance(game).showLoginView(false, new Handler(Looper.getMainLooper()), 20);
		LoginActivity login = SdkHost.open(game, LoginActivity.class);
		// Unlike SdkHost.signIn, the countdown dialog must be showing here. The wait also covers
		// the loaded config rather than the login screen finishing.
		login.loginView.countdownDialog.findViewById(110).performClick();
		login.loginView.accountInput.setText("payer001");
		login.loginView.passwordInput.setText("secret01");
		login.findViewById(105).performClick();
		waitUntil(() -> CmgeAppService.loggedIn && CmgeAppService.config != null);
	}

	/** Opens the payment screen that the game's call started, and waits for its first page. */
	private void open(Class<? extends View> firstPage) throws Exception {
		// Takes, and so consumes, the intent the game's last call started. The first page appears
		// only after the screen's requests on other threads finish, hence the wait.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
		charge = screen.get();
		waitUntil(() -> firstPage.isInstance(page()));
	}

	private void rechargeAndPick(int channelId) throws Exception {
		signIn();
		CommonTool.startRecharge(game);
		open(cn.solvario.ui.ChannelView.class);
		pick(channelId);
	}

	/** Taps the channel of that id in the list with a finger, through the screen's window. */
	private void pick(int channelId) {
		// Idling first lets the grid lay out its children.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = find(charge.channelView, GridView.class);
		// Finds the adapter position of the channel; the loop has no bound, so the id must be in
		// the list.
		int i = 0;
		while (((PaymentChannel) grid.getAdapter().getItem(i)).channelId != channelId)
			i++;
		// Positions count from the top of the adapter and children from the first visible row, so
		// the item has to be on screen.
		View item = grid.getChildAt(i - grid.getFirstVisiblePosition());
		int[] at = new int[2];
		// Window coordinates are what the activity's dispatchTouchEvent takes, so the tap at the
		// item's centre travels the same path as a finger's.
		item.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			charge.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration())); // the pressed item shown, then clicked
	}

	private View page() {
		return shadowOf(charge).getContentView();
	}

	private void click(int id) {
		page().findViewById(id).performClick();
	}

	/**
	 * Searches depth-first, checking a view before its children, and returns the first match or
	 * null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The texts the user sees on a view. */
	private static List<String> texts(View view) {
		// Collected depth-first; EditText and Button are TextViews, so typed text and button
		// labels are included.
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	private static String lastCharge() {
		List<String> charges = SdkPayments.charges();
		// Gives an empty string when nothing has been charged, so equality checks against it fail
		// instead of throwing.
		return charges.isEmpty() ? "" : charges.get(charges.size() - 1);
	}

	/** What the game's handler was handed under its what, read from the main queue (the handler has not run yet). */
	private static ApiResponse outcome(Handler caller, int what) {
		// Walks the queue's private linked list of pending messages by reflection. It finds the
		// message only while it is still queued, so callers must not idle the main looper first.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			if (m.getTarget() == caller && m.what == what)
				return (ApiResponse) m.obj;
		return null;
	}

	/** Starts the UnionPay plugin as Android would, and hands its answer to the payment screen it names. */
	private void answerFromPlugin(Intent plugin) {
		// The plugin finishes at once and starts the payment screen back; newIntent hands that
		// intent to the existing screen instead of building another.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, plugin).setup().get();
		assertTrue(loading.isFinishing());
		Intent answer = shadowOf(loading).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), answer.getComponent().getClassName());
		screen.newIntent(answer);
	}

	/**
	 * Scans every live thread for a ChargeResultPollThread; returns null once none is alive.
	 */
	private static Thread pollThread() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ChargeResultPollThread && t.isAlive())
				return t;
		return null;
	}

	/** Cuts each of the poll's one-minute waits short (the poll counts the try all the same) until it stops. */
	private static void finishPoll() throws Exception {
		Thread poll;
		// Interrupting only in TIMED_WAITING aims at the wait rather than a request in progress.
		// The 20 ms sleep gives the thread time to reach its next wait or end.
		while ((poll = pollThread()) != null) {
			if (poll.getState() == Thread.State.TIMED_WAITING)
				poll.interrupt();
			Thread.sleep(20);
		}
	}

	@Test
	public void rechargeOpensTheChannelList() throws Exception {
		signIn();
		CommonTool.startRecharge(game);
		open(cn.solvario.ui.ChannelView.class);
		// The channel list is fetched with a request the server logs as "27:payer001".
		assertTrue(SdkServer.received().contains("27:payer001"));
		GridView grid = find(charge.channelView, GridView.class);
		List<String> names = new ArrayList<>();
		// The adapter's views are built for every position, so channels scrolled out of sight are
		// counted too.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		assertEquals(Arrays.asList("移动充值卡", "联通充值卡", "电信充值卡", "支付宝", "财付通", "银联卡", "话费支付"), names);
		assertTrue(texts(charge.channelView).containsAll(Arrays.asList("充值说明", "充值成功后1-5分钟内到帐，如未到帐请联系客服")));
		// Channel 6 is the SMS channel, as the SDK names it: it asks for an amount, not a card.
		pick(6);
		assertTrue(page() instanceof RechargeView);
	}

	/**
	 * startPayment with 6.5 opens the amount field showing "6", with the fraction dropped. The
	 * caller handler is taken while the screen is up; after the screen is destroyed, the game's
	 * PaymentHandler must have message 1 queued.
	 */
	@Test
	public void aPurchaseOpensWithItsAmountAndTheGameGetsTheResultUnderItsWhat() throws Exception {
		signIn();
		CommonTool.startPayment(game, 6.5);
		open(cn.solvario.ui.ChannelView.class);
		Handler caller = ChargeActivity.callbackHandler;
		pick(13);
		assertEquals("6", ((EditText) page().findViewById(20002)).getText().toString());
		// 40002 returns to the very same channel list view.
		click(40002);
		assertSame(charge.channelView, page());
		pick(15); // a channel tapped after going back opens
		assertTrue(page() instanceof ChargeDialog);
		click(40002);
		click(40001);
		assertTrue(charge.isFinishing());
		screen.pause().stop().destroy();
		assertEquals("com.evteza.GoldenFlower.PaymentHandler", caller.getClass().getName());
		assertTrue(caller.hasMessages(1));
	}

	@Test
	public void aUserNotSignedInIsRefused() throws Exception {
		CommonTool.startPayment(game, 6);
		assertEquals("请先登录游戏！！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/**
	 * Each empty field is reported before the next is checked. Only a full card reaches the
	 * server, which records the default 50 as unpaid, and the card page stays up.
	 */
	@Test
	public void aCardChannelAsksForTheCardAndTheServerAnswersUnpaid() throws Exception {
		rechargeAndPick(3);
		CardChargeView card = (CardChargeView) page();
		click(20005);
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		card.cardNumber.setText("12345678901234567");
		click(20005);
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		card.cardPassword.setText("111122223333444455");
		click(20005);
		waitUntil(() -> "充值卡支付未成功，请核对卡号和密码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3 50 unpaid", lastCharge());
		assertSame(card, page());
	}

	@Test
	public void alipayStyleOrderStaysUnpaidAndItsResultIsPolledFiveTimes() throws Exception {
		rechargeAndPick(13);
		Handler caller = ChargeActivity.callbackHandler;
		assertTrue(texts(page()).containsAll(HOTLINE));
		EditText amount = (EditText) page().findViewById(20002);
		assertEquals("50", amount.getText().toString());
		amount.setText("");
		click(20006);
		assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
		// 20003 opens a list dialog of the channel's amounts (10, 30, 50, 100 and 500, as
		// amountRules shows), so position 3 picks 100.
		click(20003);
		ListView amounts = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		amounts.performItemClick(null, 3, 3);
		assertEquals("100", amount.getText().toString());
		// Requests logged before the submit are left out, so only this order's polls are counted.
		int polls = SdkServer.received().size();
		click(20006);
		waitUntil(() -> pollThread() != null);
		assertEquals("13 100 unpaid", lastCharge());
		finishPoll();
		List<String> asked = SdkServer.received();
		// Each poll is logged as "11:payer001". An unpaid order is asked exactly five times, and
		// then the poll thread ends without an alert.
		assertEquals(5, asked.subList(polls, asked.size()).stream().filter("11:payer001"::equals).count());
		assertEquals("13 100 unpaid", lastCharge());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		screen.pause().stop().destroy();
		// Read from the queue before the main looper idles again, as outcome requires.
		assertEquals(-1, outcome(caller, 2).code);
	}

	@Test
	public void tenpayIsOfferedForInstallThenPaysUnpaid() throws Exception {
		rechargeAndPick(14);
		// With Tenpay not installed, the first tap records an unpaid charge and closes
		// ChargeStatusUtil's dialog without starting a poll.
		click(20007);
		waitUntil(() -> lastCharge().equals("14 50 unpaid") && !ChargeStatusUtil.dialog.isShowing());
		assertNull(pollThread());
		// The flag is static, so the finally block puts it back before another test can see it.
		TenpayServiceHelper.installed = true;
		try {
			click(20007);
			waitUntil(() -> pollThread() != null);
		} finally {
			TenpayServiceHelper.installed = false;
		}
		finishPoll();
		assertEquals("14 50 unpaid", lastCharge());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unionPayAnswersThePaymentScreenWhichPollsTheOrderAndTellsTheGame() throws Exception {
		rechargeAndPick(15);
		Handler caller = ChargeActivity.callbackHandler;
		click(20008);
		waitUntil(() -> shadowOf(charge).peekNextStartedActivity() != null);
		Intent plugin = shadowOf(charge).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), plugin.getComponent().getClassName());
		// The plugin's order gives the amount in hundredths, so 50 becomes 5000.
		assertTrue(plugin.getStringExtra("xml").contains("<merchantOrderAmt>5000</merchantOrderAmt>"));
		answerFromPlugin(plugin);
		// The plugin's answer alone starts the poll, with no further tap.
		assertTrue(pollThread() != null);
		finishPoll();
		assertEquals("15 50 unpaid", lastCharge());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A paid answer shows the success alert, records the charge as paid and ends the poll. The
		// game then gets code 0 under what 2, against -1 for unpaid.
		LoadingActivity.paid = true;
		try {
			click(20008);
			waitUntil(() -> shadowOf(charge).peekNextStartedActivity() != null);
			answerFromPlugin(shadowOf(charge).getNextStartedActivity());
		} finally {
			LoadingActivity.paid = false;
		}
		assertEquals("充值成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		waitUntil(() -> "15 50 paid".equals(lastCharge()) && pollThread() == null);
		screen.pause().stop().destroy();
		assertEquals(0, outcome(caller, 2).code);
	}

	@Test
	public void phoneBillPicksAnAmountAndConfirmsIt() throws Exception {
		rechargeAndPick(17);
		assertTrue(texts(page()).containsAll(HOTLINE));
		GridView amounts = find(page(), GridView.class);
		// Position 2 of the phone-bill amounts is 10, which the confirm page and the charge then
		// use.
		assertEquals("充值10元", texts(amounts.getAdapter().getView(2, null, amounts)).get(0));
		amounts.performItemClick(null, 2, 0);
		assertTrue(texts(page()).contains("确认通过话费支付支付10元？"));
		assertTrue(texts(page()).containsAll(HOTLINE));
		click(80001);
		waitUntil(() -> "话费支付未成功，请确认手机话费余额".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("17 10 unpaid", lastCharge());
	}

	@Test
	public void aPhoneWithASimPaysBySmsAfterConfirming() throws Exception {
		signIn();
		// A subscriber id makes startRecharge skip the channel list and open the SMS confirm page
		// for channel 6 with 10.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		CommonTool.startRecharge(game);
		open(PaymentConfirmView.class);
		assertTrue(texts(page()).contains("本次将通过短信从话费中扣除10元，是否确认支付？"));
		click(80001);
		waitUntil(() -> "话费支付未成功，请确认手机话费余额".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6 10 unpaid", lastCharge());
	}

	// ---- the rules these rest on ----

	@Test
	public void amountRules() throws Exception {
		signIn();
		CommonTool.startPayment(game, 10000);
		open(cn.solvario.ui.ChannelView.class);
		// Index 3 of the stored channels is the one with id 13, whose amounts are listed below.
		PaymentChannel alipay = CmgeAppService.serviceInfos[3];
		ChargeDialog dialog = new ChargeDialog(charge, alipay, charge.order);
		EditText amount = (EditText) dialog.findViewById(20002);
		assertEquals("50", amount.getText().toString());
		// Empty, non-numeric, negative and 10000 are all refused, even though this order was
		// started for 10000.
		for (String wrong : new String[] { "", "abc", "-5", "10000" }) {
			amount.setText(wrong);
			assertFalse(wrong, dialog.isValidAmount());
		}
		// Spaces are trimmed and the fraction dropped: " 99.9 " passes, and the content carries
		// 99.
		amount.setText(" 99.9 ");
		assertTrue(dialog.isValidAmount());
		assertEquals(99, dialog.createContent().amount);
		assertEquals(13, dialog.createContent().channelId);
		assertEquals(Arrays.asList("10", "30", "50", "100", "500"), cn.solvario.sdk.net2.CommonUtil.getAmountList(alipay));
	}

	@Test
	public void smsChannelIsListedOnlyWithThePermissionToSendSms() throws Exception {
		BaseRequest order = new BaseRequest();
		// An empty imsi is set on the request; the fetched array is also stored as
		// CmgeAppService.serviceInfos.
		order.imsi = "";
		PaymentChannel[] channels = ServerClient.getInstance(game).getPaymentChannels(order);
		assertEquals(7, channels.length);
		assertSame(channels, CmgeAppService.serviceInfos);
		// SEND_SMS is removed from the app's requested permissions in the package manager's own
		// record. The next fetch then lists six channels, none with id 6.
		PackageInfo app = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
		List<String> permissions = new ArrayList<>(Arrays.asList(app.requestedPermissions));
		permissions.remove(Manifest.permission.SEND_SMS);
		app.requestedPermissions = permissions.toArray(new String[0]);
		channels = ServerClient.getInstance(game).getPaymentChannels(order);
		assertEquals(6, channels.length);
		for (PaymentChannel channel : channels)
			assertFalse(channel.channelId == 6);
	}
}
