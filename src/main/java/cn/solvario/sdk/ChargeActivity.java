/*
 * Drives a payment from the channel list to the charge, and reports the outcome to the game.
 * start() keeps the caller's handler and what in statics and passes the order data as intent
 * extras; onCreate builds the order and hands it to a channel-loading task. Each page is pushed on
 * a stack that back pops. A charge reply from ListRequestThread reaches onCharged through
 * ChargeReplyHandler, which sends the order on to the channel's billing flow. onDestroy sends the
 * caller exactly one result and then clears the handler.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.entity.ChargeInfo;
import cn.solvario.sdk.entity.PaymentChannel;
import cn.solvario.sdk.entity.PaymentItem;
import cn.solvario.sdk.net2.ChargeStatusUtil;
import cn.solvario.sdk.net2.CommonUtil;
import cn.solvario.ui.CardChargeView;
import cn.solvario.ui.ChannelView;
import cn.solvario.ui.ChargeDialog;
import cn.solvario.ui.DialogFactory;
import cn.solvario.ui.PaymentConfirmView;
import cn.solvario.ui.RechargeView;

import java.util.List;
import java.util.Stack;

/**
 * The payment screen: the order's channels (or its quick charge by SMS), then the amount of the
 * chosen channel (a phone bill's amounts, a card's number and password), then the charge through
 * that channel's billing service. The game gives the amount as the sixth argument of
 * showPaymentView (0: the user picks it). The caller's handler gets the outcome under its what
 * when the screen closes: code 0 only when the billing service or the pay result said paid.
 */
public class ChargeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** Seconds the charge progress stays up while a security app may check the payment. */
	public static int showTime = 5;
	public static boolean securityInstalled = false;
	/**
	 * An Intent cannot carry a Handler, so start() leaves it here and onDestroy clears it after
	 * its one report.
	 */
	static Handler callbackHandler;
	private static int callbackWhat;

	String imsi;
	/**
	 * The quick-charge item; while channel is still null, startCharge takes it as an SMS charge.
	 */
	PaymentItem paymentItem;
	ChannelView channelView;
	boolean finishOnResult = false;
	/**
	 * The one request that every page fills in and startCharge sends. Fields from an earlier
	 * channel stay unless something overwrites them.
	 */
	BaseRequest order = new BaseRequest();
	/**
	 * Null until a channel is tapped, and startCharge treats null as a quick charge.
	 */
	PaymentChannel channel;
	/**
	 * The last charge reply. onNewIntent reads its content as the order id, so it must be set
	 * before the UnionPay plugin returns.
	 */
	ApiResponse result;
	/** Set when the billing service or the pay result (request 11) says the order is paid. */
	volatile boolean paid = false;
	/** The button that started the charge: 20005 card, 20006-20008 by the channel's type, 80001 confirm. */
	int chargeWhat = 80001;
	private ChargeDialog chargeDialog;
	/**
	 * Pages in the order shown, with the top one on screen. goBack finishes the activity when only
	 * one is left.
	 */
	private Stack pages = new Stack();
	/**
	 * Created during construction on the UI thread, so replies from the request thread are handled
	 * there.
	 */
	private Handler chargeHandler = new ChargeReplyHandler(this);

	/**
	 * Adds NEW_TASK because the context may not be an activity. A second call before the screen
	 * closes replaces the stored handler, so only the newest caller gets a report.
	 */
	public static void start(Context context, int payType, String orderId, int amount, String goodsName,
			String extendInfo, int ratio, int extraFlag, Handler handler, int what) {
		callbackHandler = handler;
		callbackWhat = what;
		Intent intent = new Intent(context, ChargeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("payType", payType);
		intent.putExtra("orderId", orderId);
		intent.putExtra("amount", amount);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("extendInfo", extendInfo);
		intent.putExtra("ratio", ratio);
		intent.putExtra("extraFlag", extraFlag);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing config leaves appId null.
		order.appId = CmgeAppService.config == null ? null : CmgeAppService.config.appId;
		order.orderId = intent.getStringExtra("orderId");
		// The ratio extra is the order's starting amount; an amount chosen on a page or from a
		// quick-charge item replaces it.
		order.amount = intent.getIntExtra("ratio", 0);
		order.extInfo = intent.getStringExtra("extendInfo");
		// currentAccount must be set before this screen opens, because it is read without a null
		// check.
		order.userId = String.valueOf(CmgeAppService.currentAccount.userId);
		order.sessionId = CmgeAppService.currentAccount.sessionToken;
		channelView = new ChannelView(this);
		channelView.setItemClickListener(this);
		// Kept in ChargeStatusUtil so that dismissProgress and startCharge can find and close it.
		ChargeStatusUtil.dialog = DialogFactory.createLoadingDialog(this, "正在获取支付通道...", true);
		int payType = intent.getIntExtra("payType", 0);
		// A positive payType goes to LoginTask2 together with the type; zero or less gives
		// GameListTask the order alone.
		if (payType > 0)
			new LoginTask2(this, order, payType).execute();
		else
			new GameListTask(this, order).execute();
	}

	private void showPage(View page) {
		// The previous page stays underneath, so goBack can show it again.
		pages.push(page);
		setContentView(page);
		page.requestFocus();
	}

	void showMainLayout() {
		// Clearing first leaves the channel list as the only page, so back from it finishes the
		// activity.
		pages.clear();
		showPage(channelView);
	}

	void dismissProgress() {
		ChargeStatusUtil.dismiss();
	}

	void showConfirmView(PaymentConfirmView view) {
		showPage(view);
	}

	/** Sends the order through the chosen channel; the reply comes to chargeHandler. */
	void startCharge() {
		// With no chosen channel, the paymentItem is a quick charge: its amount, the imsi and
		// channel 6 go on the order.
		if (channel == null && paymentItem != null) {
			order.amount = (int) paymentItem.amount;
			order.imsi = imsi;
			order.channelId = 6; // the SMS channel, as ServerClient names it
		}
		// A quick charge keeps the progress that ChargeStatusUtil.close() leaves up.
		if (ChargeStatusUtil.dialog == null || !ChargeStatusUtil.dialog.isShowing())
			ChargeStatusUtil.dialog = DialogFactory.createLoadingDialog(this, "正在提交订单...", false);
		// chargeWhat goes to the thread with the order, and ChargeReplyHandler passes the reply's
		// what on to onCharged.
		new ListRequestThread(this, chargeWhat, order, chargeHandler).start();
	}

	/** A channel of the list opens its page; an amount of the phone bill's page asks to confirm it. */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Amount pages hold PaymentItems; any other item is cast to PaymentChannel.
		if (item instanceof PaymentItem) {
			order.amount = (int) ((PaymentItem) item).amount;
			// channel is the one whose amount page is showing, set when it was tapped.
			order.channelId = channel.channelId;
			PaymentConfirmView confirm = new PaymentConfirmView(this, channel);
			confirm.setBackClickListener(this);
			confirm.setMessage("确认通过" + channel.name + "支付" + order.amount + "元？");
			showConfirmView(confirm);
			return;
		}
		channel = (PaymentChannel) item;
		// Card data from an earlier channel is dropped so it is not sent through this one.
		order.cardNumber = order.cardPassword = null;
		// Type 0 lists fixed amounts, type 1 opens the card form, and any other type opens the
		// amount form.
		if (channel.type == 0) {
			List amounts = CommonUtil.getAmountList(channel);
			PaymentItem[] items = new PaymentItem[amounts.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = new PaymentItem();
				// Each amount string must parse as a number: "10" gives 10.0, while a non-number
				// throws.
				items[i].amount = Double.parseDouble((String) amounts.get(i));
			}
			RechargeView page = new RechargeView(this, channel, items, false);
			page.setItemClickListener(this);
			showPage(page);
			return;
		}
		chargeDialog = channel.type == 1 ? new CardChargeView(this, channel, order) : new ChargeDialog(this, channel, order);
		chargeDialog.setBackClickListener(this);
		showPage(chargeDialog);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Checks the card fields and, when none is missing, falls through to the amount check
		// shared with 20006 to 20008.
		case 20005:
			String missing = ((CardChargeView) chargeDialog).missingField();
			if (missing != null) {
				CommonUtil.showToast(this, missing);
				return;
			}
		case 20006:
		case 20007:
		case 20008:
			if (!chargeDialog.isValidAmount()) {
				CommonUtil.showToast(this, "请输入正确的充值金额");
				return;
			}
			chargeDialog.createContent();
			// Kept so onCharged and onNewIntent know which button started the charge.
			chargeWhat = v.getId();
			startCharge();
			break;
		case 80001:
			chargeWhat = 80001;
			startCharge();
			break;
		// The back buttons set through setBackClickListener, handled like the back key.
		case 40001:
		case 40002:
			goBack();
			break;
		}
	}

	/** The charge reply: the order goes on to the channel's billing service. */
	void onCharged(int what, ApiResponse response) {
		ChargeStatusUtil.dismiss();
		result = response;
		// On failure the page stays open so the user may try again, and paid stays false.
		if (response == null || response.code != 0) {
			CommonUtil.showToast(this, response == null || response.message == null ? "充值失败" : response.message);
			return;
		}
		// 20006 goes to ServerCaller with the channel's id, 20007 to UnionPayTask and 20008 to
		// ThirdPartyPayTask. Any other request, such as the 80001 confirm or the 20005 card
		// charge, counts as paid at once.
		switch (what) {
		case 20006:
			new ServerCaller(this, response, channel.channelId).requestRemote();
			break;
		case 20007:
			new UnionPayTask(this, what, response).startPay();
			break;
		case 20008:
			new ThirdPartyPayTask(this, response).launchLoading();
			break;
		default:
			paid = true;
			DialogFactory.showPaySuccessDialog(this);
		}
	}

	/** The UnionPay plugin answers by opening this screen again with its pay_result; the order's pay result is then polled. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ChargeInfo info = new ChargeInfo();
		// The request that started the plugin, so the poll knows which charge it checks.
		info.requestCode = chargeWhat;
		info.orderId = result.content;
		info.resultJson = intent.getStringExtra("pay_result");
		// Only the exact string success marks the order paid here; any other result is left to the
		// poll.
		if ("success".equals(info.resultJson)) {
			paid = true;
			DialogFactory.showPaySuccessDialog(this);
		}
		new ChargeResultPollThread(this, info).start();
	}

	private void goBack() {
		// With one page left, back finishes the activity, and onDestroy then sends the report.
		if (pages.size() > 1) {
			pages.pop();
			setContentView((View) pages.peek());
			// peek gives the page that was below, now on top again.
			relayout((View) pages.peek());
		} else {
			finish();
		}
	}

	/** A grid put back on the window takes taps only once laid out again, which a page of the same size is not unless asked. */
	private static void relayout(View view) {
		view.requestLayout();
		// Recurses into every descendant, not just the page itself.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				relayout(((ViewGroup) view).getChildAt(i));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always consumes the key, so the default finish never runs and goBack decides
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The progress dialog belongs to this window, so it is closed before the window goes.
		ChargeStatusUtil.dismiss();
		if (callbackHandler != null) {
			ApiResponse outcome = new ApiResponse();
			// If paid was never set, the code is -1, which includes the user simply backing out.
			outcome.code = paid ? 0 : -1;
			outcome.message = paid ? "充值成功" : "充值未完成";
			Message msg = callbackHandler.obtainMessage(callbackWhat, outcome);
			callbackHandler.sendMessage(msg);
			// Cleared so a later destroy sends nothing until start() runs again.
			callbackHandler = null;
		}
		super.onDestroy();
	}

	/** Receives the reply of ListRequestThread on the UI thread. */
	static class ChargeReplyHandler extends Handler {
		final ChargeActivity activity;

		ChargeReplyHandler(ChargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The reply may be null, which onCharged treats as a failure.
			activity.onCharged(msg.what, (ApiResponse) msg.obj);
		}
	}
}
