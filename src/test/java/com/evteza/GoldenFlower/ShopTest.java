/*
 * Drives MarketActivity from the lobby through its gem mall, coupon exchange and SMS quick-buy
 * tabs, and checks the dialogs, toasts and account changes each purchase produces. Helpers wait
 * for the goods list to fill and for each newer alert, because the answers from JsonSocketServer
 * arrive asynchronously. Recharges go through ChargeActivity, where payByUnionPay picks the
 * UnionPay cell and sets LoadingActivity.paid for one payment. It clears the flag in finally, so
 * no later payment is marked paid.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.sdk.ChargeActivity;

import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;
import com.zjh.cmge.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Account;
import stubs.Accounts;
import stubs.JsonSocketServer;
import stubs.StandInRunner;

/** The shop, opened from the lobby: the gem mall, the coupon exchange, the SMS quick-buy tab and the help. */
@RunWith(StandInRunner.class)
public class ShopTest {
	/**
	 * Ids of the three cells in one goods row, paired by index with CAPTIONS for their price
	 * labels.
	 */
	private static final int[] CELLS = { R.id.iv_goods_img_1, R.id.iv_goods_img_2, R.id.iv_goods_img_3 };
	private static final int[] CAPTIONS = { R.id.tv_btn_text_1, R.id.tv_btn_text_2, R.id.tv_btn_text_3 };

	static MarketActivity openShop(String user) throws Exception {
		LobbiesActivity lobby = AppHost.lobby(user);
		lobby.findViewById(R.id.iv_lob_shop).performClick();
		return AppHost.await(MarketActivity.class);
	}

	/** The goods row of the list in front, once it shows; its cell is clicked as the user taps it. */
	private static View row(MarketActivity shop, int row) {
		// Goods arrive after the tab is chosen, so this waits until the list has more children
		// than the row index.
		ListView list = (ListView) shop.findViewById(R.id.gridview_shop);
		AppHost.waitUntil(() -> list.getChildCount() > row);
		return list.getChildAt(row);
	}

	private static String caption(MarketActivity shop, int row, int col) {
		return ((TextView) row(shop, row).findViewById(CAPTIONS[col])).getText().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static AlertDialog nextAlert(AlertDialog before) {
		// Waits by identity, so a new AlertDialog counts even if its message repeats; passing null
		// waits for any alert.
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Pays by UnionPay (its stand-in set paid) on the payment screen that follows before, until done holds. */
	private static ChargeActivity payByUnionPay(ChargeActivity before, BooleanSupplier done) {
		// before excludes the previous payment screen, so a second recharge waits for a fresh
		// ChargeActivity.
		AppHost.waitUntil(() -> AppHost.current() instanceof ChargeActivity && AppHost.current() != before);
		ChargeActivity pay = (ChargeActivity) AppHost.current();
		ArrayList<View> unionPay = new ArrayList<View>();
		// The payment options appear later, so the search for a view whose text contains 银联卡
		// repeats until it finds one.
		AppHost.waitUntil(() -> {
			pay.getWindow().getDecorView().findViewsWithText(unionPay, "银联卡", View.FIND_VIEWS_WITH_TEXT);
			return !unionPay.isEmpty();
		});
		// The matched text sits inside a grid cell; clicking that cell through its GridView fires
		// the item listener as a tap would.
		View cell = (View) unionPay.get(0).getParent();
		((GridView) cell.getParent()).performItemClick(cell, ((GridView) cell.getParent()).getPositionForView(cell), 0);
		LoadingActivity.paid = true;
		try {
			pay.findViewById(20008).performClick();
			AppHost.waitUntil(done);
		} finally {
			LoadingActivity.paid = false;
		}
		return pay;
	}

	@Test
	public void theGemMallSellsWhatTheGemsPayForAndOffersARechargeElse() throws Exception {
		Account account = Accounts.login("shop01");
		account.gems = 3;
		MarketActivity shop = openShop("shop01");
		shop.findViewById(R.id.iv_item_btn_1).performClick();
		// Choosing the mall tab must send an EnterMallReq carrying this account's session id
		// before the prices show.
		AppHost.waitUntil(() -> JsonSocketServer.received.stream().anyMatch(r -> r.contains("EnterMallReq") && r.contains(account.sid)));
		AppHost.waitUntil(() -> "2枚".equals(caption(shop, 0, 0)) && "5枚".equals(caption(shop, 0, 1)));

		row(shop, 0).findViewById(CELLS[0]).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在请求购买换牌卡，确定购买吗？", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog bought = nextAlert(confirm);
		// 3 gems less the item's 2 leaves 1, and the gold stays at 100000.
		assertEquals("亲，购买成功啦，获得换牌卡,您当前的账户剩余金币为：100000个，剩余宝石为：1枚，请点击左上角头像详细查询。", message(bought));
		assertEquals(1, account.prop("dj-huanpai"));
		assertEquals("宝石: 1", ((TextView) shop.findViewById(R.id.tv_profiel_title_1)).getText().toString());

		row(shop, 0).findViewById(CELLS[1]).performClick();
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// The 5-gem item costs more than the 1 gem left, so a not-enough dialog offers a recharge;
		// its negative button declines, and nothing changes.
		assertEquals(shop.getString(R.string.game_gem_no_enough), message(refused));
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, account.gems);

		// The recharge taken and paid (the UnionPay stand-in set paid): the game hears of it and the purchase goes on.
		row(shop, 0).findViewById(CELLS[1]).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The recharge adds 50 gems and the waiting 5-gem purchase then completes by itself, so 1
		// + 50 - 5 leaves 46 and one dj-x4 is recorded.
		ChargeActivity pay = payByUnionPay(null, () -> account.prop("dj-x4") == 1);
		assertEquals(46, account.gems);
		AppHost.waitUntil(() -> "宝石: 46".equals(((TextView) shop.findViewById(R.id.tv_profiel_title_1)).getText().toString()));

		// A later recharge from the shop's own button buys nothing: the purchase that waited is done.
		Toast completed = ShadowToast.getLatestToast();
		shop.findViewById(R.id.iv_shop_charge_btn).performClick();
		payByUnionPay(pay, () -> ShadowToast.getLatestToast() != completed
				&& ShadowToast.getTextOfLatestToast().startsWith("亲，您已充值"));
		// The shop-button recharge adds another 50, taking 46 to 96, and buys no second dj-x4.
		assertEquals("亲，您已充值宝石成功，充值宝石已存入帐户，帐户剩余96枚宝石。请前往商城使用宝石购买商品！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, account.prop("dj-x4"));
		assertEquals(96, account.gems);

		shop.findViewById(R.id.iv_charge_help_btn).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof GameTripHelpDialog && help.isShowing());
	}

	@Test
	public void couponsExchangeForAPhoneChargeAndForGoodsSentToTheAddressGiven() throws Exception {
		Account account = Accounts.login("shop02");
		account.tickets = 1200;
		MarketActivity shop = openShop("shop02");
		shop.findViewById(R.id.iv_item_btn_3).performClick();
		// Tab 3 is the coupon exchange, and its first two goods cost 100 and 500 coupons.
		AppHost.waitUntil(() -> "100券".equals(caption(shop, 0, 0)) && "500券".equals(caption(shop, 0, 1)));

		row(shop, 0).findViewById(CELLS[0]).performClick();
		PhoneChargeDialog charge = (PhoneChargeDialog) ShadowDialog.getLatestDialog();
		((EditText) charge.findViewById(R.id.et_shop_charge_num)).setText("13800000000");
		((EditText) charge.findViewById(R.id.et_shop_charge_num_confirm)).setText("13800000000");
		charge.findViewById(R.id.iv_shop_charge_confirm).performClick();
		AlertDialog done = nextAlert(null);
		assertEquals("你的请求已经提交，我们将尽快为你处理", message(done));
		// 1200 less 100 leaves 1100, and the request sent to the server carries the phone number.
		assertEquals(1100, account.tickets);
		assertTrue(JsonSocketServer.received.stream().anyMatch(r -> r.contains("ExchangeVirtualGoodsReq") && r.contains("13800000000")));

		row(shop, 0).findViewById(CELLS[1]).performClick();
		ExchangeDialog address = (ExchangeDialog) ShadowDialog.getLatestDialog();
		address.phoneInput.setText("13900000000");
		address.addressInput.setText("北京市东城区1号");
		address.findViewById(R.id.iv_shop_exchange_confirm).performClick();
		// With the name still empty, the dialog refuses with a toast and sends nothing.
		assertEquals("信息输入不能为空", ShadowToast.getTextOfLatestToast());
		address.nameInput.setText("张三");
		address.findViewById(R.id.iv_shop_exchange_confirm).performClick();
		AlertDialog sent = nextAlert(done);
		assertEquals("你的请求已经提交，我们将尽快为你处理", message(sent));
		assertEquals(600, account.tickets);
		// Another 500 coupons leaves 600, and 20000 gold is taken as well, from 100000 to 80000.
		assertEquals(80000, account.gold);

		// The next address dialog starts from the last entry kept in its history.
		row(shop, 0).findViewById(CELLS[1]).performClick();
		ExchangeDialog again = (ExchangeDialog) ShadowDialog.getLatestDialog();
		// A new dialog object is opened, yet it is prefilled from the saved history.
		assertTrue(again != address && again.isShowing());
		assertEquals("张三", again.nameInput.getText().toString());
		assertEquals("北京市东城区1号", again.addressInput.getText().toString());
	}

	@Test
	public void theQuickBuyTabPaysTheShortfallBySms() throws Exception {
		Accounts.login("shop03").gems = 0;
		MarketActivity shop = openShop("shop03");
		// No tab is chosen here: the shop opens on the quick-buy list, whose first item costs one
		// gem.
		AppHost.waitUntil(() -> "1枚".equals(caption(shop, 0, 0)));
		row(shop, 0).findViewById(CELLS[0]).performClick();
		AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(sms).startsWith("您的宝石不足以购买该商品！您将通过短信方式获得"));
		// Here the negative button is the one that goes on to ChargeActivity.
		sms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.await(ChargeActivity.class);
	}
}
