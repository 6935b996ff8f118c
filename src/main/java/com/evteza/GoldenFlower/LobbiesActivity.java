/*
 * Runs the game lobby screen: it loads and recycles the room artwork, wires the lobby buttons, and
 * lets the player pick a room page in a pager and then start a game, slot or roulette activity.
 * Server replies come in through static handlers that take the activity explicitly. They update
 * the shared GameApplication balances and post numbered messages to uiHandler. A pending-charge
 * mechanism, made of pendingCharge, pendingChargeFlag and pendingDialog, links a recharge prompt
 * to later gem-query replies and to a dialog shown on the next onResume. A timer thread started in
 * onCreate is paused and resumed with the activity and stopped in onDestroy.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.sdk.SolvarioSDKManager;
import cn.solvario.ui.LoadingDialog;

import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.GoldenFlower.net.client.NetworkManager;
import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.evteza.GoldenFlower.net.response.ServerInfoResponse;
import com.evteza.GoldenFlower.roulette.RouletteActivity;
import com.evteza.GoldenFlower.slot.SlotActivity;
import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.db.chat.ChatScope;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.db.chat.SpeakerView;
import com.evteza.db.chat.SystemMessageProvider;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.evteza.message.response.GoldGemResponse;
import com.evteza.c.api.MallApi;
import com.evteza.c.api.RoomApi;
import com.evteza.c.api.SocketMessageManager;
import com.zjh.cmge.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LobbiesActivity extends Activity implements View.OnClickListener {

	private TickThread updateThread;
	/**
	 * Set in onCreate only once the application is initialized, and cleared first thing in
	 * onDestroy, so getInstance returns null outside that window.
	 */
	private static LobbiesActivity instance = null; //大厅实例，由静态创建和销毁 

	ProfileTitleHelper profileView;
	private SolvarioSDKManager sdkManager;
	ViewPager roomPager;
	TextView timeText;
	private View pageFirst;
	private View pageSecond;
	private View pageThird;

	// 动画底点View
	private ViewGroup indicatorGroup;
	private ImageView indicatorDot;

	ImageView playLeftView;
	ImageView playRightView;

	private ImageView settingIcon;
	private ImageView helpIcon;
	NoticeDialog noticeDialog;
	private ImageView chargeIcon;
	private ImageView messageIcon;
	private ImageView taskIcon;
	private ImageView shopIcon;
	private ImageView activityIcon;
	private ImageView friendIcon;
	private ImageView rankIcon;
	ImageView presentIcon;
	ImageView messageNewBadge;
	ImageView friendNewBadge;
	private ImageView noticeIcon;
	private ImageView cmgeIcon;
	ImageView updateIcon;

	/**
	 * Holds the three inflated room pages in pager order: third, first, second. Its size also sets
	 * how many indicator dots are made.
	 */
	private List pageList = new ArrayList();

	PagerAdapter pagerAdapter = null;

	ImageView[] indicatorViews = null;

	/**
	 * Filled from GameApplication.getFriendList in onCreate and wrapped by roomsAdapter.
	 */
	ArrayList rooms = null;
	RoomGrouper roomsAdapter = null;

	LoginGiftDialog presentsDialog;

	LoadingDialog loadingDialog;

	private Matrix matrix = null;
	
	/**
	 * Zero means no charge is pending. 11111 is set when no suitable SMS tier exists. Any other
	 * value is the gem count to exchange for gold once a gem query shows the balance covers it.
	 */
	int pendingCharge = 0;
	/**
	 * Set to 1 by the charge button. The next gem-query reply clears it and queues the "gems
	 * deposited" dialog.
	 */
	int pendingChargeFlag = 0;
	
	/**
	 * Holds at most one message for onResume to show. Each new result overwrites the previous one.
	 */
	PendingDialog pendingDialog = new PendingDialog();  // 未处理的Dialog对象
	
	int selectedIndex = -1;
	
	Handler uiHandler = new LobbyHandler(this);
	ResponseCallback callback = new LobbyMessageListener(this);
	
	/**
	 * Repeats the adapter, starting page, listener and animation setup from initPages, so the
	 * pager reopens on the page matching the current table state.
	 */
	static void resetPager(LobbiesActivity activity) {
		activity.roomPager.setAdapter(activity.pagerAdapter);
		activity.roomPager.setCurrentItem(GameApplication.getInstance().getTableState());
		activity.roomPager.setOnPageChangeListener(new LobbyPageChangeListener(activity));
		activity.roomPager.setAnimation(null);
	}
	
	/**
	 * A reply with succ 0 stores the parsed gold, resets the login-award count and posts message
	 * 2. Any other succ posts message 3. A JSON error is only printed, and then no message is
	 * posted.
	 */
	static void handleGoldQueryResult(LobbiesActivity activity, GenericMessage msg) {
		try {
			if (msg.getJson().getInt("succ") == 0) {
				GoldGemResponse response = new GoldGemResponse();
				response.fillFromJson(msg.getJson());
				GameApplication.getInstance().setUserState(response.getGold());
				GameApplication.getInstance().resetLoginAwardCount();
				activity.uiHandler.sendEmptyMessage(2);
			} else {
				activity.uiHandler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showToast(String msg) {
		Toast.makeText(LobbiesActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	private RelativeLayout rootLayout = null;
	private BitmapDrawable backgroundDrawable = null;
	private Bitmap backgroundBitmap = null;
	
	/**
	 * Arena frames. The same length also bounds the roomAnimIndex wrap in animateRoomImages.
	 */
	int[] arenaImageIds = {
			R.drawable.lob_arena,
			R.drawable.lob_arena2,
			R.drawable.lob_arena3
	};
	
	private ArrayList arenaBitmaps = new ArrayList();
	private ArrayList arenaRoomBitmaps = new ArrayList();
	
	/**
	 * Returns null when the index is past the list or when the shared bitmap has already been
	 * recycled, so the ImageView is cleared instead of drawing a freed bitmap.
	 */
	final Bitmap getArenaRoomBitmap(int index) {
		if (index < arenaRoomBitmaps.size()) {
			return ((Bitmap)arenaRoomBitmaps.get(index)).isRecycled() ? null : (Bitmap)arenaRoomBitmaps.get(index);
		}
		
		return null;
	}
	
	/**
	 * Stores the gem count first, so the pending-charge checks below compare against the fresh
	 * balance. It then pokes the login session's handler with message 0, if there is one. Unlike
	 * the other handlers it does not check succ.
	 */
	static void handleGemQueryResult(LobbiesActivity activity, GenericMessage msg) {
		GoldGemResponse response = new GoldGemResponse();
		response.fillFromJson(msg.getJson());
		GameApplication.getInstance().setRoomCount(response.getGem());
		
		if (GameApplication.getInstance().getLoginSession() != null) {
			Handler handler = GameApplication.getInstance().getLoginSession().handler;
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
		
		// A marker charge (11111) only reports the new balance once and clears pendingCharge. A
		// numeric charge exchanges gems for gold once the balance covers it, and otherwise waits
		// for the next gem query.
		if (activity.pendingCharge != 0) {
			int gems = GameApplication.getInstance().getRoomCount();
			
			if (activity.pendingCharge == 11111) {
				Message message = new Message();
				message.what = 10;
				message.obj = "亲，充值成功，帐户剩余" + gems + "个宝石，宝石已存入您帐户，请用宝石购买金币。";
				activity.uiHandler.sendMessage(message);
				activity.pendingDialog.setPending(true);
				activity.pendingDialog.setMessage((String) message.obj);
				activity.pendingCharge = 0;
			} else if (gems >= activity.pendingCharge) {
				MallApi.getInstance().exchangeGemForGold(activity.pendingCharge, false, activity.callback);
				activity.pendingCharge = 0;
			}
		}
		
		// Handled separately from pendingCharge, so one gem reply can clear both. Its dialog text
		// then replaces any text set just above.
		if (activity.pendingChargeFlag != 0) {
			String info = "亲，充值成功，帐户剩余" + GameApplication.getInstance().getRoomCount() + "个宝石，宝石已存入您帐户，请到商场用宝石购买商品。";
			activity.pendingDialog.setPending(true);
			activity.pendingDialog.setMessage(info);
			activity.pendingChargeFlag = 0;
		}
	}
	
	int[] happyImageIds = {
			R.drawable.lob_happy,
			R.drawable.lob_happy_2,
			R.drawable.lob_happy_3
	};
	
	private ArrayList happyBitmaps = new ArrayList();
	private ArrayList happyRoomBitmaps = new ArrayList();
	
	final Bitmap getHappyRoomBitmap(int index) {
		if (index < happyRoomBitmaps.size()) {
			return ((Bitmap)happyRoomBitmaps.get(index)).isRecycled() ? null : (Bitmap)happyRoomBitmaps.get(index);
		}
		
		return null;
	}
	
	/**
	 * Called when a login-award request succeeds. It closes the loading dialog opened by
	 * fetchLobbyInfo, then refreshes both the profile header and the gift dialog.
	 */
	static void onLoginAwardSuccess(LobbiesActivity activity) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "领取奖励成功！", Toast.LENGTH_SHORT).show();
		activity.profileView.updateProfile(ProfileMode.FOR_COMMON);
		activity.presentsDialog.refreshView();
	}
	
	static void handleGemExchangeResult(LobbiesActivity activity, GenericMessage msg) {
		// On a failed exchange the result is never parsed, so the gem and gold figures in the
		// failure text are whatever an unparsed GoldGemResponse holds.
		GoldGemResponse result = new GoldGemResponse();
		
		try {
			if (msg.getJson().getInt("succ") == 0) {
				result.fillFromJson(msg.getJson());
				GameApplication.getInstance().setRoomCount(result.getGem());
				GameApplication.getInstance().setUserState(result.getGold());
				// Message 10 is posted for the success text, and the same text is also kept for
				// onResume.
				Message message = new Message();
				message.what = 10;
				message.obj = "亲，金币购买成功，并获得金币，帐户剩余" + result.getGem() + "个宝石，" + result.getGold()
						+ "个金币，选择心仪的房间吧。";
				activity.uiHandler.sendMessage(message);
				activity.pendingDialog.setPending(true);
				activity.pendingDialog.setMessage((String) message.obj);
			} else {
				// Message 11 carries the failure text, which is also kept for onResume.
				Message message = new Message();
				message.what = 11;
				message.obj = "亲，金币购买失败！帐户剩余" + result.getGem() + "个宝石，" + result.getGold()
						+ "个金币,请手动到商城用宝石购买金币。";
				activity.uiHandler.sendMessage(message);
				activity.pendingDialog.setPending(true);
				activity.pendingDialog.setMessage((String) message.obj);
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * The first three entries are the common-room frames. The last three feed richRoomBitmaps in
	 * loadCommonBitmaps.
	 */
	int[] commonImageIds = {
			R.drawable.lob_common,
			R.drawable.lob_common2,
			R.drawable.lob_common3,
			R.drawable.lob_common4,
			R.drawable.lob_common5,
			R.drawable.lob_common6
	};
	
	private ArrayList commonBitmaps = new ArrayList();
	private ArrayList commonRoomBitmaps = new ArrayList();
	
	final Bitmap getCommonRoomBitmap(int index) {
		if (index < commonRoomBitmaps.size()) {
			return ((Bitmap)commonRoomBitmaps.get(index)).isRecycled() ? null : (Bitmap)commonRoomBitmaps.get(index);
		}
		
		return null;
	}
	
	private ArrayList richRoomBitmaps = new ArrayList();
	
	final Bitmap getRichRoomBitmap(int index) {
		if (index < richRoomBitmaps.size()) {
			return ((Bitmap)richRoomBitmaps.get(index)).isRecycled() ? null : (Bitmap)richRoomBitmaps.get(index);
		}
		
		return null;
	}
	
	/**
	 * Like onLoginAwardSuccess, this must close the loading dialog that fetchLobbyInfo opened.
	 */
	static void onLoginAwardAlreadyTaken(LobbiesActivity activity) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "你已经领取过！", Toast.LENGTH_SHORT).show();
	}
	
	static void onRequestTimeout(LobbiesActivity activity) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "连接超时！", Toast.LENGTH_LONG).show();
	}
	
	static void showOnlineCount(LobbiesActivity activity) {
		((TextView) activity.findViewById(R.id.tv_lob_online_num))
				.setText("当前在线人数：" + GameApplication.getInstance().getOnlineCount());
	}
	
	/**
	 * Meant to be called repeatedly. Each call flips presentBlinkState while exactly one login
	 * award is available, which alternates the two gift images. Any other count pins the first
	 * image. It also refreshes the HH:mm:ss clock and the two "new" badges.
	 */
	static void refreshStatus(LobbiesActivity activity) {
		if (GameApplication.getInstance().getLoginAwardCount() == 1) {
			activity.presentBlinkState = !activity.presentBlinkState;
			if (!activity.presentBlinkState) {
				activity.presentIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.lob_present_2));
			} else {
				activity.presentIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.lob_present_1));
			}
		} else {
			activity.presentIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.lob_present_1));
		}
		
		long now = System.currentTimeMillis();
		String time = activity.timeFormat.format(Long.valueOf(now));
		activity.timeText.setText(time);
		
		if (GameApplication.getInstance().hasNewMail()) {
			activity.messageNewBadge.setVisibility(View.VISIBLE);
		} else {
			activity.messageNewBadge.setVisibility(View.INVISIBLE);
		}
		
		if (GameApplication.getInstance().hasNewNotice()) {
			activity.friendNewBadge.setVisibility(View.VISIBLE);
		} else {
			activity.friendNewBadge.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Left and right previews depend on the table state. State 1 shows fixed first frames, 2
	 * animates the rich room on the left, and 0 animates the common room on the right. Any other
	 * value animates arena and happy frames together.
	 */
	static void animateRoomImages(LobbiesActivity activity) {
		if (GameApplication.getInstance().getTableState() == 1) {
			activity.playRightView.setImageBitmap(activity.getArenaRoomBitmap(0));
			activity.playLeftView.setImageBitmap(activity.getHappyRoomBitmap(0));
		} else if (GameApplication.getInstance().getTableState() == 2) {
			activity.playLeftView.setImageBitmap(activity.getRichRoomBitmap(activity.roomAnimIndex));
			activity.playRightView.setImageBitmap(null);
		} else if (GameApplication.getInstance().getTableState() == 0) {
			activity.playLeftView.setImageBitmap(null);
			activity.playRightView.setImageBitmap(activity.getCommonRoomBitmap(activity.roomAnimIndex));
		} else {
			activity.playRightView.setImageBitmap(activity.getArenaRoomBitmap(activity.roomAnimIndex));
			activity.playLeftView.setImageBitmap(activity.getHappyRoomBitmap(activity.roomAnimIndex));
		}
		
		// The index wraps at the shortest of the three id arrays, which is 3, so it cycles 0, 1, 2
		// even though each room list holds five frames.
		activity.roomAnimIndex++;
		
		if (activity.roomAnimIndex >= activity.commonImageIds.length || activity.roomAnimIndex >= activity.arenaImageIds.length
				|| activity.roomAnimIndex >= activity.happyImageIds.length) {
			activity.roomAnimIndex = 0;
		}
	}
	
	/**
	 * Animates only while an update string is cached. The frame index cycles 0 to 3 over the four
	 * update images, and a recycled or missing frame clears the icon.
	 */
	static void animateUpdateIcon(LobbiesActivity activity) {
		if (GameApplication.getInstance().getCachedString() != null) {
			int index = activity.updateFrameIndex;
			activity.updateIcon.setImageBitmap(index < activity.updateBitmaps.size() && !((Bitmap) activity.updateBitmaps.get(index)).isRecycled()
					? (Bitmap) activity.updateBitmaps.get(index) : null);
			activity.updateFrameIndex++;
			
			if (activity.updateFrameIndex >= activity.updateImageIds.length) {
				activity.updateFrameIndex = 0;
			}
		}
	}
	
	static int resetBannerIndex(LobbiesActivity activity) {
		activity.bannerIndex = 0;
		return 0;
	}
	
	int bannerIndex = 0;
	
	int[] updateImageIds = {
			R.drawable.lob_update_1,
			R.drawable.lob_update_2,
			R.drawable.lob_update_3,
			R.drawable.lob_update_4
	};
	
	/**
	 * Unlike the other bitmap lists, this one is not cleared by recycleUpdateBitmaps.
	 */
	ArrayList updateBitmaps = new ArrayList();
	int updateFrameIndex = 0;
	
	private boolean noticeShown = false;
	boolean presentBlinkState = false;
	int roomAnimIndex = 0;
	
	/**
	 * Used by refreshStatus to format the clock as 24-hour HH:mm:ss.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	/**
	 * Sets a static first frame for states 0, 1 and 2 before any animation tick. Any other state
	 * leaves both views unchanged.
	 */
	final void showRoomImages(int state) {
		if (state == 1) {
			playLeftView.setImageBitmap(getArenaRoomBitmap(0));
			playRightView.setImageBitmap(getHappyRoomBitmap(0));
		} else if (state == 2) {
			playLeftView.setImageBitmap(getRichRoomBitmap(0));
			playRightView.setImageBitmap(null);
		} else if (state == 0) {
			playLeftView.setImageBitmap(null);
			playRightView.setImageBitmap(getCommonRoomBitmap(0));
		}
	}
	
	public static LobbiesActivity getInstance() {
		return instance;
	}
	
	/**
	 * Rounds the gold shortfall up to whole units of 10000. For example, 25000 gives 2 plus 1, so
	 * 3, while 30000 gives exactly 3. The result is passed to CommonTool.findSuitableAmount.
	 */
	private void showRechargeDialog(int applyGold) {
		int applyBeans = 0;
		
		if (applyGold % 10000 == 0) {
			applyBeans = applyGold / 10000;
		} else {
			applyBeans = applyGold / 10000 + 1;
		}
		
		double price = CommonTool.findSuitableAmount(applyBeans);
		String info = null;
		
		// A price of 0 stores the marker charge. Any other price becomes the pending gem count,
		// truncated to int.
		if (price == 0) {
			// 没有合适的短信档位，改为充值
			applyBeans = 11111;
			info = "您的金币不足，您是否要通过充值购买金币进入？";
		} else {
			applyBeans = (int)price;
			info = "您的金币不足，您将通过短信购买" + applyBeans * 10000 + "金币，1元=1宝石=10000金币（" + price + "元/条，不含通讯费）" + "如有问题，请拨打投诉电话：4001234567，取消不扣费，确认购买？";
		}
		
		// Stored before the dialog is shown, so the later gem reply can act on it. It is set even
		// if the player then cancels.
		pendingCharge = applyBeans;
		
		// The confirm label sits on the negative button, which carries the BalanceClickListener
		// with the price. The cancel label sits on the positive button.
		new AlertDialog.Builder(LobbiesActivity.this).setMessage(info)
		.setNegativeButton("确定", new BalanceClickListener(LobbiesActivity.this, price))
		.setPositiveButton("取消", new LobbyEmptyClickListener(this)).show();
	}
	
	/**
	 * Recycles any earlier set first, then loads the three frames scaled by matrix. Matrix must
	 * already be built, as onCreate does before calling this.
	 */
	private void loadArenaBitmaps() {
		recycleArenaBitmaps();
		
		for (int i = 0; i < arenaImageIds.length; ++i) {
			Bitmap bmp = CommonTool.loadZoomedBitmap(LobbiesActivity.this, matrix, arenaImageIds[i]);
			arenaBitmaps.add(bmp);
		}
		
		// Builds a five-step ping-pong sequence, 0 1 2 1 0, that reuses the same Bitmap objects.
		// Recycling arenaBitmaps therefore invalidates these entries too.
		arenaRoomBitmaps.add(arenaBitmaps.get(0));
		arenaRoomBitmaps.add(arenaBitmaps.get(1));
		arenaRoomBitmaps.add(arenaBitmaps.get(2));
		arenaRoomBitmaps.add(arenaBitmaps.get(1));
		arenaRoomBitmaps.add(arenaBitmaps.get(0));
	}
	
	/**
	 * Clears the frame list as well, since its entries point to the bitmaps just recycled.
	 */
	private void recycleArenaBitmaps() {
		for (Object o : arenaBitmaps) {
			Bitmap des = (Bitmap)o;
			CommonTool.recycleBitmap(des);
		}
		
		arenaBitmaps.clear();
		arenaRoomBitmaps.clear();
	}
	
	private void loadHappyBitmaps() {
		recycleHappyBitmaps();
		
		for (int i = 0; i < happyImageIds.length; ++i) {
			Bitmap bmp = CommonTool.loadZoomedBitmap(LobbiesActivity.this, matrix, happyImageIds[i]);
			happyBitmaps.add(bmp);
		}
		
		// Same 0 1 2 1 0 ping-pong as the arena frames, sharing bitmaps with happyBitmaps.
		happyRoomBitmaps.add(happyBitmaps.get(0));
		happyRoomBitmaps.add(happyBitmaps.get(1));
		happyRoomBitmaps.add(happyBitmaps.get(2));
		happyRoomBitmaps.add(happyBitmaps.get(1));
		happyRoomBitmaps.add(happyBitmaps.get(0));
	}
	
	private void recycleHappyBitmaps() {
		for (Object o : happyBitmaps) {
			Bitmap des = (Bitmap)o;
			CommonTool.recycleBitmap(des);
		}
		
		happyBitmaps.clear();
		happyRoomBitmaps.clear();
	}
	
	private void loadCommonBitmaps() {
		recycleCommonBitmaps();
		
		for (int i = 0; i < commonImageIds.length; ++i) {
			Bitmap bmp = CommonTool.loadZoomedBitmap(LobbiesActivity.this, matrix, commonImageIds[i]);
			commonBitmaps.add(bmp);
		}
		
		// Frames 0 to 2 form the common-room ping-pong. Frames 3 to 5, in the same 3 4 5 4 3
		// pattern, form the rich-room sequence. Both lists therefore depend on commonBitmaps.
		commonRoomBitmaps.add(commonBitmaps.get(0));
		commonRoomBitmaps.add(commonBitmaps.get(1));
		commonRoomBitmaps.add(commonBitmaps.get(2));
		commonRoomBitmaps.add(commonBitmaps.get(1));
		commonRoomBitmaps.add(commonBitmaps.get(0));
		
		richRoomBitmaps.add(commonBitmaps.get(3));
		richRoomBitmaps.add(commonBitmaps.get(4));
		richRoomBitmaps.add(commonBitmaps.get(5));
		richRoomBitmaps.add(commonBitmaps.get(4));
		richRoomBitmaps.add(commonBitmaps.get(3));
	}
	
	/**
	 * Clears richRoomBitmaps here too, because its entries are frames of commonBitmaps.
	 */
	private void recycleCommonBitmaps() {
		for (Object o : commonBitmaps) {
			Bitmap des = (Bitmap)o;
			CommonTool.recycleBitmap(des);
		}
		
		commonBitmaps.clear();
		commonRoomBitmaps.clear();
		richRoomBitmaps.clear();
	}
	
	private void loadUpdateBitmaps() {
		recycleUpdateBitmaps();

		for (int i = 0; i < updateImageIds.length; ++i) {
			Bitmap bmp = CommonTool.loadZoomedBitmap(LobbiesActivity.this, matrix, updateImageIds[i]);
			updateBitmaps.add(bmp);
		}
	}
	
	private void recycleUpdateBitmaps() {
		for (Object o : updateBitmaps) {
			Bitmap bmp = (Bitmap)o;
			CommonTool.recycleBitmap(bmp);
		}
	}
	
	/**
	 * Grouped by three per page. Indexes 0 to 2 go to the first page, 3 to 5 to the second and 6
	 * to 8 to the third, in the order initPages uses.
	 */
	private int[] roomImageIds = {
			R.drawable.lob_croom_1,
			R.drawable.lob_croom_2,
			R.drawable.lob_croom_3,
			R.drawable.lob_aroom_1,
			R.drawable.lob_rich_room_1,
			R.drawable.lob_aroom_3,
			R.drawable.lob_hroom_1,
			R.drawable.lob_hroom_2,
			R.drawable.lob_hroom_3
	};
	
	private int[] roomBgViewIds = {
			R.id.iv_room_bg_1,
			R.id.iv_room_bg_2,
			R.id.iv_room_bg_3
	};
	
	private ArrayList roomBitmaps = new ArrayList();
	
	private void loadRoomBitmaps() {
		recycleRoomBitmaps();
		
		for (int i = 0; i < roomImageIds.length; ++i) {
			Bitmap bmp = CommonTool.loadZoomedBitmap(LobbiesActivity.this, matrix, roomImageIds[i]);
			roomBitmaps.add(bmp);
		}
	}
	
	private void recycleRoomBitmaps() {
		for (Object o : roomBitmaps) {
			Bitmap bmp = (Bitmap)o;
			CommonTool.recycleBitmap(bmp);
		}
		
		roomBitmaps.clear();
	}
	
	private Bitmap getRoomBitmap(int index) {
		if (index < roomBitmaps.size()) {
			return ((Bitmap)roomBitmaps.get(index)).isRecycled() ? null : (Bitmap)roomBitmaps.get(index);
		}
		
		return null;
	}
	
	/**
	 * Needs roomPager and the loaded room bitmaps, so onCreate calls it only after both are ready.
	 * pageList is appended to, not reset, so a second call would add three more pages.
	 */
	private void initPages() {
		LayoutInflater inflater = getLayoutInflater();
		pageFirst = inflater.inflate(R.layout.lobbies_page_1, null);
		pageSecond = inflater.inflate(R.layout.lobbies_page_2, null);
		pageThird = inflater.inflate(R.layout.lobbies_page_2, null);
		
		for (int i = 0; i < 3; ++i) {
			View v = pageFirst.findViewById(roomBgViewIds[i]);
			((ImageView)v).setImageBitmap(getRoomBitmap(i));
		}
		
		for (int i = 0; i < 3; ++i) {
			View v = pageSecond.findViewById(roomBgViewIds[i]);
			((ImageView)v).setImageBitmap(getRoomBitmap(i + 3));
		}
		
		for (int i = 0; i < 3; ++i) {
			View v = pageThird.findViewById(roomBgViewIds[i]);
			((ImageView)v).setImageBitmap(getRoomBitmap(i + 6));
		}

		// The pager's position 0 is pageThird, position 1 is pageFirst and position 2 is
		// pageSecond. The table state then selects the starting position directly.
		pageList.add(pageThird);
		pageList.add(pageFirst);
		pageList.add(pageSecond);

		pagerAdapter = new RoomPagerAdapter(LobbiesActivity.this, pageList);
		roomPager.setAdapter(pagerAdapter);

		roomPager.setCurrentItem(GameApplication.getInstance().getTableState());
		roomPager.setOnPageChangeListener(new LobbyPageChangeListener(LobbiesActivity.this));
		roomPager.setAnimation(null);
	}
	
	/**
	 * Scales a 600x350 float-view position from an 800x480 landscape base, swapping width and
	 * height when the screen is portrait. For example, 1280x720 gives 1.6 and 1.5, so the view
	 * goes to 960, 525.
	 */
	public final void showFloatingView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		int x = 1;
		int y = 1;
		
		if (dm.widthPixels >= dm.heightPixels) {
			x = dm.widthPixels;
			y = dm.heightPixels;
		} else {
			x = dm.heightPixels;
			y = dm.widthPixels;
		}

		float sx = 1;
		float sy = 1;
		
		// Keeps the scale at 1 if the metrics report a zero dimension.
		if (x != 0 && y != 0) {
			sx = x / 800f;
			sy = y / 480f;
		}
		
		sdkManager.showFloatView(this, (int)(sx * 600), (int)(sy * 350));
	}
	
	public final void showMessageDialog(int stringId) {
		new AlertDialog.Builder(LobbiesActivity.this).setMessage(stringId)
				.setPositiveButton("确定", new LobbyRetryClickListener(LobbiesActivity.this))
				.setNegativeButton("取消", new LobbyIgnoreClickListener(LobbiesActivity.this)).show();
	}
	
	/**
	 * A null room only shows a toast. Otherwise the gold check depends on the game type, and only
	 * a room that passes it starts GameActivity with the room id and finishes the lobby.
	 */
	public final void enterRoom(RoomEntry room) {
		if (room != null) {
			EventTracer.onEvent("lobbies entry room", room.getRoomName());
			
			int gameType = room.getGameType();
			
			int currentGold = GameApplication.getInstance().getUserState();
			
			// Type 0 rooms require gold between getPlayerCount and getWatchCount. An upper value
			// of 0 means no cap. For example, with limits 1000 and 50000, 800 gold asks to
			// recharge 200, and 60000 gold gets the "go to a higher room" toast.
			if (gameType == 0) {
				int highEnterRequirement = room.getWatchCount();
				int lowEnterRequirement = room.getPlayerCount();
				
				CommonTool.logDebug("highEnterBeans = " + highEnterRequirement);
				CommonTool.logDebug("lowEnterBeans = " + lowEnterRequirement);
				CommonTool.logDebug("userBeans = " + currentGold);
				
				if (currentGold < lowEnterRequirement) {
					showRechargeDialog(lowEnterRequirement - currentGold);
					return;
				} else if (currentGold > highEnterRequirement && highEnterRequirement != 0) {
					Toast.makeText(LobbiesActivity.this, "请进入更高级的场次！", Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				// Any other game type only needs gold to cover getScore. A shortfall goes through
				// the same recharge prompt.
				int applyCost = room.getScore();
				
				CommonTool.logDebug("apply cost = " + applyCost);
				
				if (currentGold < applyCost) {
					showRechargeDialog(applyCost - currentGold);
					return;
				}
			}
			
			Intent intent = new Intent(LobbiesActivity.this, GameActivity.class);
			Bundle bundle = new Bundle();
			
			bundle.putInt("dwRoomIndex", room.getRoomId());
			
			intent.putExtras(bundle);
			startActivity(intent);
			LobbiesActivity.this.finish();
		} else {
			CommonTool.logDebug("no exist room!!");
			Toast.makeText(LobbiesActivity.this, "没有对应的房间！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reads gold straight from the JSON. Only succ 0 updates the balance and posts message 7, and
	 * a failure leaves everything unchanged.
	 */
	public final void onGoldUpdated(GenericMessage msg) {
		try {
			if (msg.getJson().getInt("succ") == 0) {
				GameApplication.getInstance().setUserState(msg.getJson().getInt("gold"));
				uiHandler.sendEmptyMessage(7);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final ResponseCallback getCallback() {
		return callback;
	}
	
	/**
	 * Tears down networking and the SDK before returning to LogoActivity. CLEAR_TOP drops
	 * activities above it, and the lobby finishes itself.
	 */
	public final void exitToLogo() {
		NetworkManager.getInstance().startConnecting();
		SocketMessageManager.getInstance().stop();
		SolvarioSDKManager.getInstance(this).recycle();

		Intent intent = new Intent();
		intent.setClass(LobbiesActivity.this, LogoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		LobbiesActivity.this.finish();
	}
	
	/**
	 * Posts message 4 at most once per instance. onCreate already sets noticeShown, so a call
	 * after onCreate sends nothing.
	 */
	public final void sendStartupMessage() {
		if (!noticeShown) {
			uiHandler.sendEmptyMessage(4);
			noticeShown = true;
		}
	}
	
	public final void requestRoomRefresh() {
		uiHandler.sendEmptyMessage(5);
	}
	
	public final void requestDataRefresh() {
		uiHandler.sendEmptyMessage(6);
	}
	
	public final void requestLobbyReload() {
		uiHandler.sendEmptyMessage(9);
	}
	
	/**
	 * Opens the loading dialog before requesting the login award. The award, already-taken and
	 * timeout handlers are the ones that dismiss it.
	 */
	public final void fetchLobbyInfo() {
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new LobbyCancelListener(this));
		RoomApi.getInstance().receiveLoginAward(callback);
	}
	
	/**
	 * Builds the dots only on the first call, one 13x13 dot with 6-pixel side margins per page.
	 * The dot whose index equals the table state gets the selected drawable.
	 */
	public final void initIndicator() {
		if (indicatorViews == null) {
			indicatorViews = new ImageView[pageList.size()];

			indicatorGroup = (ViewGroup) this.findViewById(R.id.indicator_viewgroup);

			for (int i = 0; i < indicatorViews.length; ++i) {
				indicatorDot = new ImageView(LobbiesActivity.this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(13, 13);
				layoutParams.setMargins(6, 0, 6, 0);
				indicatorDot.setLayoutParams(layoutParams);

				if (i == GameApplication.getInstance().getTableState()) {
					indicatorDot.setBackgroundResource(R.drawable.lob_page_slected);
				} else {
					indicatorDot.setBackgroundResource(R.drawable.lob_page_cancel);
				}

				indicatorViews[i] = indicatorDot;
				indicatorGroup.addView(indicatorViews[i]);
			}
		}
	}
	
	public final void enterTigerRoom() {
		startActivity(new Intent(LobbiesActivity.this, SlotActivity.class));
		LobbiesActivity.this.finish();
		CommonTool.logDebug("Entry Tiger Room !");
	}
	
	public final void enterRouletteRoom() {
		startActivity(new Intent(LobbiesActivity.this, RouletteActivity.class));
		LobbiesActivity.this.finish();
		CommonTool.logDebug("Entry Roulette Room !");
	}
	
	public final void showUpdateDialog() {
		// Needs both a cached update string and a stored ServerInfoResponse. The dialog text is
		// built from that response's getServerIp and getServerName.
		if (GameApplication.getInstance().getCachedString() != null && GameApplication.getInstance().getRoomListener() != null) {
			ServerInfoResponse siResponse = GameApplication.getInstance().getRoomListener();
			new AlertDialog.Builder(LobbiesActivity.this).setMessage("有新版" + siResponse.getServerIp() + "\n更新内容为：\n" + siResponse.getServerName())
					.setPositiveButton("确定", new UpdateLaunchListener(LobbiesActivity.this))
					.setNegativeButton("取消", new LobbyEmptyDialogListener(this))
					.setOnCancelListener(new LobbyEmptyCancelListener(this)).show();
		} else {
			Toast.makeText(LobbiesActivity.this, "没有版本可以更新！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Writes the stored brightness into the system setting, reads it back with a default of 255,
	 * and maps it onto the window. For example, 128 gives about 0.502. A value of 0 falls outside
	 * the accepted range, and the window brightness is then left unchanged.
	 */
	public final void applyBrightness() {
		int curBrightValue = GameApplication.getInstance().getBrightness();
		Settings.System.putInt(getContentResolver(), "screen_brightness", curBrightValue);
		int brightness = Settings.System.getInt(getContentResolver(), "screen_brightness", 255);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		float tmpFloat = (float) brightness / 255;
		if (tmpFloat > 0 && tmpFloat <= 1) {
			wl.screenBrightness = tmpFloat;
		}
		getWindow().setAttributes(wl);
		CommonTool.logDebug("set Brightness: " + curBrightValue);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lob_charge:
			EventTracer.onEvent("lobbies entry charge", "entry charge");
			// Marks the charge so the next gem-query reply queues the deposit dialog.
			pendingChargeFlag = 1;
			CommonTool.startRecharge(this);
			break;
		case R.id.iv_lob_present_in:
			sdkManager.removeFloatView();
			EventTracer.onEvent("loginPresentsEntry", "entry present!");
			presentsDialog = new LoginGiftDialog(LobbiesActivity.this);
			presentsDialog.show();
			break;
		case R.id.iv_lob_help:
			EventTracer.onEvent("lobEntryHelp", null);
			Intent helpIntent = new Intent(LobbiesActivity.this, HelpCenter.class);
			startActivity(helpIntent);
			break;
		case R.id.iv_lob_setting:
			SettingsDialog settingsDlg = new SettingsDialog(LobbiesActivity.this);
			settingsDlg.show();
			break;
		// Right arrow: state 1 moves to pager position 2 and state 0 to position 1. In any other
		// state the click does nothing.
		case R.id.iv_lob_play_right:
			if (GameApplication.getInstance().getTableState() == 1) {
				EventTracer.onEvent("LobSwitchRoom", "CommonRoom!");
				roomPager.setCurrentItem(2);
			} else if (GameApplication.getInstance().getTableState() == 0) {
				EventTracer.onEvent("LobSwitchRoom", "ArenaRoom!");
				roomPager.setCurrentItem(1);
			}
			break;
		// Left arrow: state 1 moves to position 0 and state 2 to position 1. In any other state
		// the click does nothing.
		case R.id.iv_lob_play_left:
			if (GameApplication.getInstance().getTableState() == 1) {
				EventTracer.onEvent("LobSwitchRoom", "CommonRoom!");
				roomPager.setCurrentItem(0);
			} else if (GameApplication.getInstance().getTableState() == 2) {
				EventTracer.onEvent("LobSwitchRoom", "ArenaRoom!");
				roomPager.setCurrentItem(1);
			}
			break;
		case R.id.iv_lob_message:
			EventTracer.onEvent("lobEntryMessage", null);
			startActivity(new Intent(LobbiesActivity.this, MessageActivity.class));
			break;
		case R.id.iv_lob_task:
			EventTracer.onEvent("lobEntryTask", null);
			startActivity(new Intent(LobbiesActivity.this, TaskActivity.class));
			break;
		case R.id.iv_lob_shop:
			EventTracer.onEvent("lobEntryShop", null);
			startActivity(new Intent(LobbiesActivity.this, MarketActivity.class));
			break;
		case R.id.iv_lob_activity:
			EventTracer.onEvent("lobEntryActivity", null);
			startActivity(new Intent(LobbiesActivity.this, ActivityCenter.class));
			break;
		case R.id.iv_lob_friend:
			EventTracer.onEvent("lobEntryFriend", "entry friend!");
			startActivity(new Intent(LobbiesActivity.this, FriendsActivity.class));
			break;
		case R.id.iv_lob_rank:
			EventTracer.onEvent("lobEntryRank", "entry rank!");
			startActivity(new Intent(LobbiesActivity.this, RankActivity.class));
			break;
		case R.id.iv_lob_update:
			showUpdateDialog();
			break;
		case R.id.iv_notice_show:
			EventTracer.onEvent("lob entry notice", null);
			noticeDialog.show();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进入游戏时不断开屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sdkManager = SolvarioSDKManager.getInstance(this);
		
		// When the application has not finished initializing, the process exits at once without
		// building the lobby.
		if (GameApplication.getInstance().isInitialized()) {
			// Starts each lobby with no queued dialog.
			pendingDialog.setPending(false);
			pendingDialog.setMessage(null);
			
			setContentView(R.layout.game_lobbies);
			
			// A sending state of 0 means a fresh entry, so only then is the socket started and
			// room configs requested.
			instance = this;
			if (GameApplication.getInstance().getSendingState() == 0) {
				String version = GameApplication.getInstance().getVersionName();
				SocketMessageManager.getInstance().start();
				RoomApi.getInstance().getGameRoomConfigs(SystemMessageProvider.getInstance(LobbiesActivity.this).getLatestId(), version, callback);
			}
			
			// This must run before any handler message that uses roomsAdapter is processed.
			rooms = GameApplication.getInstance().getFriendList();
			roomsAdapter = new RoomGrouper(rooms);
			
			uiHandler.sendEmptyMessage(0);
			
			noticeShown = true;
			
			requestRoomRefresh();
			
			rootLayout = (RelativeLayout)this.findViewById(R.id.game_lobbies_layout);
			backgroundBitmap = CommonTool.loadRawBitmap(LobbiesActivity.this, R.drawable.lob_bg);
			backgroundDrawable = new BitmapDrawable(backgroundBitmap);
			
			if (rootLayout != null && backgroundDrawable != null) {
				rootLayout.setBackgroundDrawable(backgroundDrawable);
			}

			// Every load*Bitmaps call below scales with this matrix, so it has to be built first.
			matrix = CommonTool.createScaleMatrix(this);
			
			loadRoomBitmaps();
			loadUpdateBitmaps();
			loadArenaBitmaps();
			loadCommonBitmaps();
			loadHappyBitmaps();
			
			presentIcon = (ImageView) this.findViewById(R.id.iv_lob_present_in);
			presentIcon.setOnClickListener(this);
			messageIcon = (ImageView) this.findViewById(R.id.iv_lob_message);
			messageIcon.setOnClickListener(this);
			taskIcon = (ImageView) this.findViewById(R.id.iv_lob_task);
			taskIcon.setOnClickListener(this);
			shopIcon = (ImageView) this.findViewById(R.id.iv_lob_shop);
			shopIcon.setOnClickListener(this);
			activityIcon = (ImageView) this.findViewById(R.id.iv_lob_activity);
			activityIcon.setOnClickListener(this);
			helpIcon = (ImageView) this.findViewById(R.id.iv_lob_help);
			helpIcon.setOnClickListener(this);
			settingIcon = (ImageView) this.findViewById(R.id.iv_lob_setting);
			settingIcon.setOnClickListener(this);
			friendIcon = (ImageView) this.findViewById(R.id.iv_lob_friend);
			friendIcon.setOnClickListener(this);
			rankIcon = (ImageView) this.findViewById(R.id.iv_lob_rank);
			rankIcon.setOnClickListener(this);
			chargeIcon = (ImageView) this.findViewById(R.id.iv_lob_charge);
			chargeIcon.setOnClickListener(this);
			playLeftView = (ImageView) this.findViewById(R.id.iv_lob_play_left);
			playLeftView.setOnClickListener(this);
			playRightView = (ImageView) this.findViewById(R.id.iv_lob_play_right);
			playRightView.setOnClickListener(this);
			cmgeIcon = (ImageView) this.findViewById(R.id.iv_lob_cmge_in);
			cmgeIcon.setOnClickListener(this);
			cmgeIcon.setVisibility(View.GONE);
			updateIcon = (ImageView) this.findViewById(R.id.iv_lob_update);
			updateIcon.setOnClickListener(this);
			
			if (GameApplication.getInstance().getCachedString() == null) {
				updateIcon.setVisibility(View.GONE);
			}
			
			noticeIcon = (ImageView) this.findViewById(R.id.iv_notice_show);
			noticeIcon.setClickable(true);
			noticeIcon.setOnClickListener(this);
			messageNewBadge = (ImageView) this.findViewById(R.id.iv_lob_message_new);
			messageNewBadge.setVisibility(View.INVISIBLE);
			friendNewBadge = (ImageView) this.findViewById(R.id.iv_lob_friend_new);
			friendNewBadge.setVisibility(View.INVISIBLE);
			roomPager = (ViewPager) this.findViewById(R.id.vPager);
			timeText = (TextView) this.findViewById(R.id.tv_system_time);
			loadingDialog = new LoadingDialog(LobbiesActivity.this);
			noticeDialog = new NoticeDialog(LobbiesActivity.this);

			ViewGroup profileGroup = (ViewGroup) this.findViewById(R.id.vg_profile_title);
			ImageView avatarView = (ImageView)profileGroup.findViewById(R.id.iv_profile_in_bg);
			profileView = new ProfileTitleHelper(this);
			profileView.setParentView(profileGroup).setAvatarView(avatarView).updateProfile(ProfileMode.FOR_COMMON);
				
			ViewGroup speakerGroup = (ViewGroup)findViewById(R.id.speaker_box);
			View clearView = findViewById(R.id.focus_clear);
			View speakerView = speakerGroup.findViewById(R.id.speaker_btn);
				
			SpeakerManager manager = SpeakerManager.getInstance(this);
			SpeakerView sv = new SpeakerView();
			sv.setContainer(speakerGroup).setClickView(speakerView).setTriggerView(clearView).setMode(ChatScope.FOR_HALL);
			sv.setContext(this);
			manager.addListener("HALL", sv);
				
			// Runs after the bitmaps load and playLeftView and playRightView are found, because it
			// reads both.
			showRoomImages(GameApplication.getInstance().getTableState());
			initPages();
				
			// The thread is created here only, and onPause, onResume and onDestroy all call into
			// it.
			updateThread = new LobbyTimerTask(this, "lobbies update thread");
			updateThread.start();	
				
			GameApplication.getInstance().setUiHandler(new RechargeResultHandler(LobbiesActivity.this));
			
			// The sending state left by the previous screen picks the toast or dialog shown on
			// entry. Values 2 to 9 each map to one message, and any other value shows nothing.
			switch (GameApplication.getInstance().getSendingState()) {
			case 2:
				showToast("获取房间信息失败！");
				break;
			case 3:
				showToast("进入房间失败！");
				break;
			case 4:
				showToast("网络中断，请重新登陆！");
				break;
			case 5:
				showToast("金币不足！被踢出房间！");
				break;
			case 6:
				showToast("对不起，由于您长时间未准备，系统请您离开房间！");
				break;
			case 7:
				showMessageDialog(R.string.game_auth_fail_100);
				break;
			case 8:
				showMessageDialog(R.string.game_auth_fail_103);
				break;
			case 9:
				showMessageDialog(R.string.game_auth_fail_110);
				break;
			default:
				break;
			}
			
			// Reset after both checks, so the next creation counts as a fresh entry.
			GameApplication.getInstance().setSendingState(0);
			
			int userId = GameApplication.getInstance().getUserId();
			// The local path is the friend avatar directory plus the user id with .jpg. The remote
			// path adds levelOf(userId) as a subfolder under the avatar URL from AppConfig.
			String avatarLocalPath = CommonTool.getFriendUserHeadDir() + "/" + userId + ".jpg";
			String avatarServerPath = CommonTool.levelOf(userId) + "/";
			String avatarRemotePath = AppConfig.getString("network.down.pic.url") + "avatar/" + avatarServerPath
					+ userId + ".jpg";
			DownloadManager.getInstance().download(avatarRemotePath, avatarLocalPath, new LobbyRelayHandler(LobbiesActivity.this));
		} else {
			System.exit(0);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before teardown so callers of getInstance stop seeing a dying activity.
		instance = null;

		updateThread.stop();

		// Drops the cached API replies this screen requested, so a new lobby starts without them.
		RoomApi.getInstance().clearGameRoomConfigs();
		RoomApi.getInstance().clearRoomPeopleNums();
		RoomApi.getInstance().clearLoginAward();
		MallApi.getInstance().clearGemGoldExchange();
		
		GameApplication.getInstance().setUiHandler(null);
		
		// The background is detached from the layout before its bitmap is recycled, so the view no
		// longer refers to the freed bitmap.
		if (rootLayout != null) {
			rootLayout.setBackgroundResource(0);
		}
		
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			
			Bitmap bm = backgroundDrawable.getBitmap();
			bm.recycle();
			
			backgroundDrawable = null;
		}
		
		// Recycles every artwork set loaded in onCreate. Any frame lists built from these bitmaps
		// are cleared along with them.
		recycleRoomBitmaps();
		recycleUpdateBitmaps();
		recycleCommonBitmaps();
		recycleArenaBitmaps();
		recycleHappyBitmaps();
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consumes the back key by returning true, so the activity only closes if the player
		// confirms the exit dialog.
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(LobbiesActivity.this).setMessage("确定退出应用吗？")
					.setPositiveButton("确定", new LogoutClickListener(LobbiesActivity.this))
					.setNegativeButton("取消", new LobbyNoopClickListener(LobbiesActivity.this)).show();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		CommonTool.logDebug("onPause");
		
		// Pauses the timer and removes the system handler, mirroring onResume. This keeps ticks
		// and system messages from reaching a hidden lobby.
		updateThread.pause();
		CommonTool.stopLobbyMusic();
		sdkManager.removeFloatView();
		GameApplication.getInstance().setSystemHandler(null);
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		CommonTool.logDebug("onResume");
		
		updateThread.resume();
		
		if (profileView != null){
			profileView.updateProfile(ProfileMode.FOR_COMMON);
		}
		
		CommonTool.playLobbyMusic(LobbiesActivity.this);
		
		// Shows the queued charge or exchange result once, then clears only the pending flag. The
		// message text stays until it is replaced.
		if (pendingDialog.isPending() && pendingDialog.getMessage() != null) {
			new AlertDialog.Builder(LobbiesActivity.this).setMessage(pendingDialog.getMessage())
					.setPositiveButton("确定", new LobbyIgnoreCancelListener(LobbiesActivity.this)).show();
			pendingDialog.setPending(false);
		}
		
		showFloatingView();
		// Registered last, once the screen is ready, and cleared again in onPause.
		GameApplication.getInstance().setSystemHandler(uiHandler);
		super.onResume();
	}
}
