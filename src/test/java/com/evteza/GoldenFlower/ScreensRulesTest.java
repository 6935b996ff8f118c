/*
 * Checks lobby-screen rules against GameApplication state that is set directly. These are which
 * five days the login gift ladder shows and which one can be tapped, the help centre's length and
 * number checks, and the order of the shop exchange's checks. The last is the ranking screen
 * reading a top list saved earlier. Each test sets the state first and then builds the screen or
 * dialog, so it reads that state when it is created.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.message.GenericMessage;
import com.zjh.cmge.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInRunner;

/** The rules the lobby's screens rest on: the gift ladder's window, the help centre's and the exchange's gates, the top lists' daily cache. */
@RunWith(StandInRunner.class)
public class ScreensRulesTest {
	private static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void theGiftLadderShowsFiveDaysAroundTodayAndOpensOnlyTodaysGiftWhileItIsDue() throws Exception {
		GenericMessage due = new GenericMessage();
		// loginAwards 1 makes today's gift due, which keeps the claim button enabled throughout
		// the loop.
		due.fillFromJson(new JSONObject("{type:'OtherMessagePush',loginAwards:1,speakerNums:0,spkrPrice:2000}"));
		GameApplication.getInstance().parseLoginInfo(due);
		int[] icons = { R.id.iv_gift_icon_1, R.id.iv_gift_icon_2, R.id.iv_gift_icon_3, R.id.iv_gift_icon_4, R.id.iv_gift_icon_5 };
		// login day -> first day shown, today's slot
		int[][] cases = { { 1, 1, 0 }, { 9, 7, 2 }, { 15, 11, 4 }, { 16, 1, 0 } };
		// The window moves in blocks. Day 9 shows days 7 to 11 with today in slot 2, day 15 shows
		// 11 to 15 with today last, and day 16 starts again at day 1.
		for (int[] c : cases) {
			GameApplication.getInstance().setPageCount(c[0]);
			LoginGiftDialog gift = new LoginGiftDialog(host());
			gift.show();
			View shown = gift.getWindow().getDecorView();
			assertEquals("第" + c[1] + "天", text(shown, R.id.tv_gift_day_1));
			assertEquals("第" + (c[1] + 4) + "天", text(shown, R.id.tv_gift_day_5));
			for (int i = 0; i < 5; i++)
				assertEquals("day " + c[0] + " slot " + i, i == c[2], shown.findViewById(icons[i]).isClickable());
			assertTrue(shown.findViewById(R.id.iv_gift_get).isEnabled());
		}
		// Once the award count is reset, the claim button is disabled and no icon can be tapped.
		GameApplication.getInstance().resetLoginAwardCount();
		LoginGiftDialog taken = new LoginGiftDialog(host());
		taken.show();
		assertFalse(taken.findViewById(R.id.iv_gift_get).isEnabled());
		assertFalse(taken.findViewById(R.id.iv_gift_icon_1).isClickable());
	}

	@Test
	public void theHelpCentreSendsNoEmptyOrOverlongMessageAndNoInviteToAShortNumber() {
		HelpCenter help = Robolectric.buildActivity(HelpCenter.class).setup().get();
		help.findViewById(R.id.btn_cont).performClick();
		EditText message = (EditText) help.findViewById(R.id.help_msg_content);
		message.setText("   ");
		help.findViewById(R.id.send_help_msg).performClick();
		assertEquals("不能发送空消息!", ShadowToast.getTextOfLatestToast());
		// Builds 120 copies of one character; adding one more gives the overlong case of 121.
		String longest = new String(new char[120]).replace('\0', '字');
		message.setText(longest + "字");
		help.findViewById(R.id.send_help_msg).performClick();
		assertEquals("字数太多，请不要超过120个字。", ShadowToast.getTextOfLatestToast());
		// An overlong message is refused but left in the field, while a sent one is cleared.
		assertEquals(121, message.length());
		message.setText(longest);
		help.findViewById(R.id.send_help_msg).performClick();
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, message.length());

		help.findViewById(R.id.btn_state).performClick();
		((EditText) help.findViewById(R.id.friend_number)).setText("1380");
		help.findViewById(R.id.send_recommend_msg).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请填写常规11位手机号码"));
		// A four-digit number gets the toast, and no SMS is sent.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}

	@Test
	public void anExchangeWantsTheCouponsAndTheShippingGoldBeforeTheFormOfItsType() {
		Activity shop = host();
		GoodsRow row = new GoodsRow(2, null);
		// Each entry is id, coupon cost, shipping gold and exchange type. Types 0, 1 and 2 lead to
		// the phone charge dialog, the address dialog and a game-item confirmation.
		int[][] goods = { { 1, 100, 0, 0 }, { 2, 500, 20000, 1 }, { 3, 20, 0, 2 } };
		for (int[] g : goods) {
			GoodsItem item = new GoodsItem(2, g[0]);
			item.setCouponCost(g[1]);
			item.setShippingFee(g[2]);
			item.setExchangeType(g[3]);
			row.items.add(item);
		}
		ArrayList<GoodsRow> rows = new ArrayList<GoodsRow>();
		rows.add(row);
		View cells = new GoodsAdapter(shop, rows).getView(0, null, new FrameLayout(shop));
		// The coupon count checked here is set through setSeatIndex and the gold through
		// setUserState; 99 coupons fall short of item 1's cost of 100.
		GameApplication.getInstance().setSeatIndex(99);
		GameApplication.getInstance().setUserState(10000);
		cells.findViewById(R.id.iv_goods_img_1).performClick();
		assertEquals("兑换券不够!", ShadowToast.getTextOfLatestToast());
		GameApplication.getInstance().setSeatIndex(500);
		// With 500 coupons, item 2 passes the coupon check, but 10000 gold is below its 20000
		// shipping fee, and neither refusal opens a dialog.
		cells.findViewById(R.id.iv_goods_img_2).performClick();
		assertEquals("金币不够运费!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		cells.findViewById(R.id.iv_goods_img_1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneChargeDialog);
		cells.findViewById(R.id.iv_goods_img_3).performClick();
		assertEquals("是否兑换游戏道具？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Raising gold to 20000 meets the fee exactly, so the address dialog opens; its
		// seven-digit phone number is then refused and the dialog stays open.
		GameApplication.getInstance().setUserState(20000);
		cells.findViewById(R.id.iv_goods_img_2).performClick();
		ExchangeDialog address = (ExchangeDialog) ShadowDialog.getLatestDialog();
		address.nameInput.setText("张三");
		address.phoneInput.setText("1390000");
		address.addressInput.setText("北京");
		address.findViewById(R.id.iv_shop_exchange_confirm).performClick();
		assertEquals("请输入11位有效手机号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(address.isShowing());
	}

	@Test
	public void aTopListFetchedTodayIsShownFromItsCopyAndAPlacePastFiftyReadsFiftyPlus() throws Exception {
		ArrayList<PendingState> tabs = new ArrayList<PendingState>();
		for (int i = 0; i < 4; i++)
			tabs.add(new PendingState());
		tabs.get(0).pending = true;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameApplication.getInstance().setPendingList(tabs);
		// The saved copy for tab 0 goes to 0_rankInfo.dat in the user info directory, with
		// external storage reported as mounted so the file can be written and read.
		CommonTool.writeJsonFile(new JSONObject("{type:'TopListRsp',succ:0,topID:0,myPlace:0,list:[{id:1,name:'甲',value:'5000'}]}"),
				CommonTool.getUserInfoDir() + "0_rankInfo.dat");
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		// Running the main looper's queued tasks lets the screen load the copy before its views
		// are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(rank.loadingDialog.isShowing());
		// A myPlace of 0 in the copy is shown as 50+.
		assertEquals("50+", text(rank.getWindow().getDecorView(), R.id.tv_my_place));
		ListView list = (ListView) ((ViewGroup) rank.findViewById(R.id.rank_content_box)).findViewById(R.id.rank_listview);
		assertEquals("甲", ((RankItem) list.getItemAtPosition(1)).getName());
	}
}
