/*
 * Opens each secondary lobby screen from its lobby button and checks it against server state
 * seeded on the account: rank lists, tasks, message centre, activity centre, daily gift, settings,
 * help centre and pushed notices. Screens fill in from asynchronous replies, so any check that
 * depends on the server is polled with AppHost.waitUntil. Checks on local state are asserted at
 * once. The expected gold sums count from 100000.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.solvario.sdk.ChargeActivity;

import com.zjh.cmge.R;

import java.io.File;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.Account;
import stubs.Accounts;
import stubs.Pushes;
import stubs.ScreensService;
import stubs.StandInRunner;

/** The lobby's other screens and dialogs, each opened as the user opens it, against the stand-in game server. */
@RunWith(StandInRunner.class)
public class LobbyScreensTest {
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The list in front once it shows at least this many rows. */
	private static ListView rows(View list, int count) {
		// getChildCount counts laid-out rows, so this waits until the rows are drawn, not merely
		// received.
		AppHost.waitUntil(() -> ((ListView) list).getChildCount() >= count);
		return (ListView) list;
	}

	private static <T extends Activity> T open(String user, int button, Class<T> screen) throws Exception {
		// The lobby is opened as the given user, and the button click starts the screen that await
		// then returns.
		AppHost.lobby(user).findViewById(button).performClick();
		return AppHost.await(screen);
	}

	@Test
	public void theTopListsShowTheUsersOwnPlace() throws Exception {
		Account account = Accounts.login("rank01");
		// Such large gold, tickets, gift and match counts put this account first on all four
		// lists, so tv_my_place reads 1 on each tab.
		account.gold = 2000000000;
		account.tickets = 900000;
		account.props.put("gifts", 900);
		account.props.put("matches", 900);
		RankActivity rank = open("rank01", R.id.iv_lob_rank, RankActivity.class);
		int[] tabs = { R.id.btn_gold, R.id.btn_exchange, R.id.btn_charm, R.id.btn_match };
		String[] heads = { "等级称谓", "兑换券", "礼物数量", "比赛次数" };
		for (int tab = 0; tab < 4; tab++) {
			rank.findViewById(tabs[tab]).performClick();
			ViewGroup box = (ViewGroup) rank.findViewById(R.id.rank_content_box);
			// Copied into an effectively final local so the lambda can use it.
			int t = tab;
			// A copy kept from an earlier visit may show first, until the server's list arrives.
			AppHost.waitUntil(() -> {
				// The box must hold exactly one child; row 0 of its list is the header and row 1
				// the first-placed player.
				ListView shown = box.getChildCount() == 1 ? (ListView) box.getChildAt(0).findViewById(R.id.rank_listview) : null;
				return rank.findViewById(tabs[t]).isSelected() && "1".equals(text(rank, R.id.tv_my_place)) && shown != null
						&& shown.getChildCount() > 1 && "rank01".equals(text(shown.getChildAt(1), R.id.tv_rank_text_2));
			});
			ListView list = (ListView) box.getChildAt(0).findViewById(R.id.rank_listview);
			assertEquals(heads[tab], text(list.getChildAt(0), R.id.tv_rank_text_3));
			// On the match tab, the third column shows the seeded 900 matches.
			if (tab == 3)
				assertEquals("900", text(list.getChildAt(1), R.id.tv_rank_text_3));
		}
	}

	@Test
	public void aDoneTaskGivesItsRewardOnce() throws Exception {
		Account account = Accounts.login("task01");
		TaskActivity tasks = open("task01", R.id.iv_lob_task, TaskActivity.class);
		// Row 0's button is used to claim below, while row 1's button must not be clickable.
		ListView list = rows(tasks.findViewById(R.id.task_listview), 3);
		assertEquals("新手上路", text(list.getChildAt(0), R.id.tv_task_text_1));
		assertEquals("奖励：2000金币", text(list.getChildAt(1), R.id.tv_task_text_2));
		assertFalse(list.getChildAt(1).findViewById(R.id.iv_task_state_btn).isClickable());

		list.getChildAt(0).findViewById(R.id.iv_task_state_btn).performClick();
		AppHost.waitUntil(() -> "获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		// 100000 plus the 1000 this task gives; the task screen's profile title shows the same
		// total.
		assertEquals(101000, account.gold);
		assertEquals("金币: 101000", text(tasks, R.id.tv_profile_title_2));
		// Once claimed, the button stops being clickable, so the reward cannot be taken twice.
		AppHost.waitUntil(() -> !list.getChildAt(0).findViewById(R.id.iv_task_state_btn).isClickable());

		// The daily tab refills the same ListView with its own tasks.
		tasks.findViewById(R.id.iv_day_task_frame).performClick();
		AppHost.waitUntil(() -> "每日签到".equals(text(list.getChildAt(0), R.id.tv_task_text_1)));
	}

	@Test
	public void theMessageCentreShowsNoticesPersonalMessagesAndExchanges() throws Exception {
		Account account = Accounts.login("mail01");
		account.props.put("dj-x4", 2);
		Pushes.notice("维护公告", "今晚十点维护");
		LobbiesActivity lobby = AppHost.lobby("mail01");
		Pushes.userMessage(account.uid, 0, "您的兑换已发货");
		// Waiting for the badge makes sure the pushed message has reached the client before the
		// message centre opens.
		AppHost.waitUntil(() -> lobby.findViewById(R.id.iv_lob_friend_new).getVisibility() == View.VISIBLE);
		lobby.findViewById(R.id.iv_lob_message).performClick();
		MessageActivity mail = AppHost.await(MessageActivity.class);
		ListView list = (ListView) mail.findViewById(R.id.listView_message);
		AppHost.waitUntil(() -> list.getChildCount() > 0 && "维护公告".equals(text(list.getChildAt(0), R.id.tv_sysMessage_title)));

		mail.findViewById(R.id.iv_message_person).performClick();
		AppHost.waitUntil(() -> list.getChildCount() > 0 && "您的兑换已发货".equals(text(list.getChildAt(0), R.id.tv_sysMessage_content)));

		mail.findViewById(R.id.iv_message_exchange).performClick();
		// The selected tab and a count of one together show that the exchange rows have replaced
		// the previous tab's rows.
		AppHost.waitUntil(() -> mail.findViewById(R.id.iv_message_exchange).isSelected() && list.getChildCount() == 1);
		assertEquals("你兑换了四倍卡。\n\n状态：已发货。", text(list.getChildAt(0), R.id.tv_sysMessage_content));
	}

	@Test
	public void theActivityCentreListsDetailsAndItsButtonsGoWhereTheyPoint() throws Exception {
		Account account = Accounts.login("act01");
		ActivityCenter centre = open("act01", R.id.iv_lob_activity, ActivityCenter.class);
		// The list view is absent until the screen sets its content, so it is looked up only after
		// this wait.
		AppHost.waitUntil(() -> centre.findViewById(R.id.act_listview) != null);
		ListView list = rows(centre.findViewById(R.id.act_listview), 3);
		assertEquals("充值有礼", text(list.getChildAt(0), R.id.tv_act_title));
		assertEquals("6月1日-6月30日", text(list.getChildAt(0), R.id.tv_act_time));
		// The icon starts as the default bitmap and is swapped once its image is downloaded; the
		// download is also kept on disk as 1.png.
		AppHost.waitUntil(() -> centre.activityItems.get(0).getIcon() != centre.defaultBitmap);
		assertTrue(new File(CommonTool.getActivityInfoDir() + "1.png").exists());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// The detail box counts as shown once it has a parent.
		AppHost.waitUntil(() -> centre.detailBox.getParent() != null && "充值有礼".equals(text(centre.detailBox, R.id.tv_detail_title)));
		View get = centre.detailBox.findViewById(R.id.tv_btn_get);
		assertEquals("我要领取", text(centre.detailBox, R.id.tv_btn_get));
		get.performClick();
		AppHost.waitUntil(() -> "已领取".equals(text(centre.detailBox, R.id.tv_btn_get)));
		assertEquals("兑换活动奖励成功", ShadowToast.getTextOfLatestToast());
		// 100000 plus the 5000 activity reward.
		assertEquals(105000, account.gold);

		centre.detailBox.findViewById(R.id.tv_btn_charge).performClick();
		// Closing the charge screen must bring the activity centre back; the attend button then
		// leaves for the market and finishes the centre.
		AppHost.await(ChargeActivity.class).finish();
		AppHost.await(ActivityCenter.class);
		centre.detailBox.findViewById(R.id.tv_btn_attend).performClick();
		AppHost.await(MarketActivity.class);
		assertTrue(centre.isFinishing());
	}

	@Test
	public void theDailyGiftShowsTheLadderAndGivesTodaysGoldOnce() throws Exception {
		Account account = Accounts.login("gift01");
		// The ladder begins again on day 16: day 19 is its fourth day.
		account.loginDays = 19;
		LobbiesActivity lobby = AppHost.lobby("gift01");
		// The dialog is opened only after the client knows of one award to claim.
		AppHost.waitUntil(() -> GameApplication.getInstance().getLoginAwardCount() == 1);
		lobby.findViewById(R.id.iv_lob_present_in).performClick();
		Dialog gift = ShadowDialog.getLatestDialog();
		assertTrue(gift instanceof LoginGiftDialog);
		assertEquals("第2天", text(gift.getWindow().getDecorView(), R.id.tv_gift_day_1));
		assertEquals("1400金币", text(gift.getWindow().getDecorView(), R.id.tv_gift_bean_3));
		View get = gift.findViewById(R.id.iv_gift_get);
		assertTrue(get.isEnabled() && gift.findViewById(R.id.iv_gift_icon_3).isClickable());

		get.performClick();
		AppHost.waitUntil(() -> "领取奖励成功！".equals(ShadowToast.getTextOfLatestToast()));
		// 100000 plus the 1400 shown for the third slot; the lobby title shows the same total.
		assertEquals(101400, account.gold);
		assertEquals("金币: 101400", text(lobby, R.id.tv_profile_title_2));
		// After claiming, the button is disabled while the day labels stay as they were.
		assertFalse(get.isEnabled());
		assertEquals("第2天", text(gift.getWindow().getDecorView(), R.id.tv_gift_day_1));
	}

	@Test
	public void theSettingsAreKeptAndApplied() throws Exception {
		LobbiesActivity lobby = AppHost.lobby("set01");
		lobby.findViewById(R.id.iv_lob_setting).performClick();
		SettingsDialog settings = (SettingsDialog) ShadowDialog.getLatestDialog();
		SharedPreferences prefs = lobby.getSharedPreferences("goldenflower", Context.MODE_PRIVATE);
		((CheckBox) settings.findViewById(R.id.cb_save_shake)).performClick();
		((CheckBox) settings.findViewById(R.id.cb_close_spker)).performClick();
		// Both boxes must be written to the goldenflower preferences as soon as they are clicked,
		// not when the dialog closes.
		assertTrue(prefs.getBoolean("cfgSettingShake", false) && prefs.getBoolean("cfgCloseSpeaker", false));

		SeekBar sound = (SeekBar) settings.findViewById(R.id.setting_audio_seekbar);
		sound.setProgress(40);
		// The listener is called by hand with fromUser true, as a user's drag would call it.
		shadowOf(sound).getOnSeekBarChangeListener().onProgressChanged(sound, 40, true);
		SeekBar music = (SeekBar) settings.findViewById(R.id.setting_audio_seekbar_1);
		music.setProgress(20);
		shadowOf(music).getOnSeekBarChangeListener().onProgressChanged(music, 20, true);
		// Volume is kept as progress over 100: 40 gives 0.4 and 20 gives 0.2.
		assertEquals(0.4f, prefs.getFloat("cfgSoundVolumeValue", 0), 0.001);
		assertEquals(0.2f, prefs.getFloat("cfgBgVolumeValue", 0), 0.001);

		SeekBar light = (SeekBar) settings.findViewById(R.id.setting_light_seekbar);
		light.setProgress(10);
		// Brightness is applied when the drag stops: progress 10 becomes a system brightness of
		// 30, and the dialog's window takes 30/255.
		shadowOf(light).getOnSeekBarChangeListener().onStopTrackingTouch(light);
		assertEquals(30, Settings.System.getInt(lobby.getContentResolver(), "screen_brightness"));
		assertEquals(30 / 255f, settings.getWindow().getAttributes().screenBrightness, 0.001);

		((CheckBox) settings.findViewById(R.id.cb_save_battery)).performClick();
		// Power saving also turns the music down to 0, both on its seek bar and in the stored
		// value.
		assertTrue(prefs.getBoolean("cfgSavePower", false));
		assertEquals(0, music.getProgress());
		assertEquals(0f, prefs.getFloat("cfgBgVolumeValue", 1), 0.001);

		settings.findViewById(R.id.dialog_button_close).performClick();
		lobby.findViewById(R.id.iv_lob_setting).performClick();
		SettingsDialog again = (SettingsDialog) ShadowDialog.getLatestDialog();
		// A new dialog instance shows that the checks are restored from preferences and not kept
		// in the old dialog.
		assertNotSame(settings, again);
		assertTrue(((CheckBox) again.findViewById(R.id.cb_save_battery)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_save_shake)).isChecked());
	}

	@Test
	public void theHelpCentreShowsItsPagesSendsAContactMessageAndInvitesByText() throws Exception {
		Account account = Accounts.login("help01");
		HelpCenter help = open("help01", R.id.iv_lob_help, HelpCenter.class);
		ViewGroup box = (ViewGroup) help.findViewById(R.id.hc_content_box);
		assertEquals(help.getString(R.string.faq_dt_1), ((TextView) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).getText().toString());
		help.findViewById(R.id.btn_rule).performClick();
		// The FAQ page shows on opening; the rule tab replaces the box's first child.
		assertEquals(help.getString(R.string.rule_dt_1), ((TextView) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).getText().toString());

		help.findViewById(R.id.btn_cont).performClick();
		((EditText) help.findViewById(R.id.help_msg_content)).setText("充值没有到账");
		help.findViewById(R.id.send_help_msg).performClick();
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		// The toast shows at once, while the server's copy, stored as uid:text, arrives later and
		// is polled.
		AppHost.waitUntil(() -> ScreensService.helpMessages.contains(account.uid + ":充值没有到账"));

		help.findViewById(R.id.btn_state).performClick();
		((EditText) help.findViewById(R.id.friend_number)).setText("13800000000");
		help.findViewById(R.id.send_recommend_msg).performClick();
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13800000000", sms.getDestinationAddress());
		// A long text goes out as a multipart SMS, so the parts are joined before the link is
		// read.
		String link = String.join("", sms.getParts());
		// The text after "?s=" (3 characters skipped) is URL-decoded and then Base64-decoded.
		String plain = new String(Base64.decode(URLDecoder.decode(link.substring(link.indexOf("?s=") + 3), "UTF-8"), Base64.DEFAULT));
		// The middle field is whole hours since the epoch: at 7,200,000 ms it would be 2.
		assertEquals(account.uid + ":" + System.currentTimeMillis() / 3600000L + ":13800000000", plain);
	}

	@Test
	public void eachPushedNoticeShowsItsOwnTextAndItsButtonOpensTheScreenItNames() throws Exception {
		LobbiesActivity lobby = AppHost.lobby("post01");
		ScreensService.post("任务周开始", "点击前往任务", "去任务", 0, 6, 0);
		AppHost.waitUntil(() -> lobby.noticeDialog.isShowing());
		assertEquals("任务周开始", text(lobby.noticeDialog.getWindow().getDecorView(), R.id.tv_notice_content));
		// A notice pushed while the first is shown takes its place.
		ScreensService.post("兑换商城上新", "点击前往兑换", "去兑换", 0, 3, 2);
		// The same noticeDialog field now shows the second notice's text.
		AppHost.waitUntil(() -> "兑换商城上新".equals(text(lobby.noticeDialog.getWindow().getDecorView(), R.id.tv_notice_content)));
		assertTrue(lobby.noticeDialog.isShowing());
		assertEquals("去兑换", text(lobby.noticeDialog.getWindow().getDecorView(), R.id.tv_notice_btn));
		lobby.noticeDialog.findViewById(R.id.tv_notice_btn).performClick();
		MarketActivity shop = AppHost.await(MarketActivity.class);
		// The market opens with tab 3, the same number given as the second post's fifth argument,
		// and the notice is dismissed.
		assertEquals(3, shop.tab);
		assertFalse(lobby.noticeDialog.isShowing());
	}
}
