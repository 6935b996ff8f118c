/*
 * Full-screen dialog that shows a five-slot window of daily login rewards and lets the player
 * claim today's. The day index comes from GameApplication's page count modulo 15. rewardDone uses
 * it to mark which icon is today and whether it can be claimed. getPresents fills dayList and
 * beanList with the five table entries around that index, and a loop writes them into the text
 * views. A click on the claim button or on a claimable icon calls fetchLobbyInfo on the owning
 * activity.
 */
package com.evteza.GoldenFlower;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.util.ArrayList;

public final class LoginGiftDialog extends Dialog implements View.OnClickListener {
	/**
	 * This must be a LobbiesActivity, because onClick casts it to one.
	 */
	Context context;

	/**
	 * Parallel lists filled by getPresents: entry i of dayList and entry i of beanList describe
	 * the same slot.
	 */
	ArrayList dayList = new ArrayList();
	ArrayList beanList = new ArrayList();
	
	/**
	 * Set in onCreate and used by rewardDone, so refreshView must only run after onCreate.
	 */
	private ImageView getButton = null;

	/**
	 * Indexed by day index 0 to 14, in step with dayNumbers.
	 */
	private int[] beanAmounts = new int[]{
			500, 900, 1150, 1400, 1650, 
			2000, 2300, 2600, 2900, 3200, 
			3650, 4050, 4450, 4850, 5250
	};
	private int[] dayNumbers = new int[]{
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15
	};

	public LoginGiftDialog(Context context) {
		super(context, R.style.Login_Fullscreen);
		this.context = context;
	}

	// 累计登陆计算
	private void getPresents(int day) {
		// Picks five consecutive table indices: 0 to 4 near the start, 10 to 14 near the end, and
		// otherwise day-2 to day+2, so that today sits in the middle slot. Example: day 5 takes
		// indices 3 to 7, which are days 4 to 8, with day 6 in the third slot. A negative day, as
		// from a page count of 0, takes the first branch.
		if (day <= 2) {
			for (int i = 0; i < 5; i++) {
				dayList.add(dayNumbers[i]);
				beanList.add(beanAmounts[i]);
			}
		} else if (day >= 12) {
			for (int i = 10; i < 15; i++) {
				dayList.add(dayNumbers[i]);
				beanList.add(beanAmounts[i]);
			}
		} else if (day > 2 && day < 12) {
			for (int i = day - 2; i < day + 3; i++) {
				dayList.add(dayNumbers[i]);
				beanList.add(beanAmounts[i]);
			}
		}
	}

	private void rewardDone(int day) {

		// Highlights the icon in the slot where getPresents places today: slot 1 for day 0, slot 2
		// for day 1, slot 4 for day 13, slot 5 for day 14, and slot 3 for any other value. That
		// icon shows lob_gift_doing and becomes clickable, tagged with the day, only when
		// getLoginAwardCount is 1; otherwise it shows lob_gift_done. All other icons show
		// lob_gift_unable and are not clickable.
		ImageView giftIcon1 = (ImageView) findViewById(R.id.iv_gift_icon_1);
		ImageView giftIcon2 = (ImageView) findViewById(R.id.iv_gift_icon_2);
		ImageView giftIcon3 = (ImageView) findViewById(R.id.iv_gift_icon_3);
		ImageView giftIcon4 = (ImageView) findViewById(R.id.iv_gift_icon_4);
		ImageView giftIcon5 = (ImageView) findViewById(R.id.iv_gift_icon_5);

		switch (day) {
		case 0:
			if (GameApplication.getInstance().getLoginAwardCount() == 1) {
				giftIcon1.setImageResource(R.drawable.lob_gift_doing);
				giftIcon1.setClickable(true);
				giftIcon1.setOnClickListener(this);
				giftIcon1.setTag(day);
			} else {
				giftIcon1.setImageResource(R.drawable.lob_gift_done);
				giftIcon1.setClickable(false);
			}
			giftIcon2.setImageResource(R.drawable.lob_gift_unable);
			giftIcon3.setImageResource(R.drawable.lob_gift_unable);
			giftIcon4.setImageResource(R.drawable.lob_gift_unable);
			giftIcon5.setImageResource(R.drawable.lob_gift_unable);
			giftIcon2.setClickable(false);
			giftIcon3.setClickable(false);
			giftIcon4.setClickable(false);
			giftIcon5.setClickable(false);
			break;
		case 1:
			giftIcon1.setImageResource(R.drawable.lob_gift_unable);
			if (GameApplication.getInstance().getLoginAwardCount() == 1) {
				giftIcon2.setImageResource(R.drawable.lob_gift_doing);
				giftIcon2.setClickable(true);
				giftIcon2.setOnClickListener(this);
				giftIcon2.setTag(day);
			} else {
				giftIcon2.setImageResource(R.drawable.lob_gift_done);
				giftIcon2.setClickable(false);
			}
			giftIcon3.setImageResource(R.drawable.lob_gift_unable);
			giftIcon4.setImageResource(R.drawable.lob_gift_unable);
			giftIcon5.setImageResource(R.drawable.lob_gift_unable);
			giftIcon1.setClickable(false);
			giftIcon3.setClickable(false);
			giftIcon4.setClickable(false);
			giftIcon5.setClickable(false);
			break;
		case 13:
			giftIcon1.setImageResource(R.drawable.lob_gift_unable);
			giftIcon2.setImageResource(R.drawable.lob_gift_unable);
			giftIcon3.setImageResource(R.drawable.lob_gift_unable);
			if (GameApplication.getInstance().getLoginAwardCount() == 1) {
				giftIcon4.setImageResource(R.drawable.lob_gift_doing);
				giftIcon4.setClickable(true);
				giftIcon4.setOnClickListener(this);
				giftIcon4.setTag(day);
			} else {
				giftIcon4.setImageResource(R.drawable.lob_gift_done);
				giftIcon4.setClickable(false);
			}
			giftIcon5.setImageResource(R.drawable.lob_gift_unable);
			giftIcon1.setClickable(false);
			giftIcon2.setClickable(false);
			giftIcon3.setClickable(false);
			giftIcon5.setClickable(false);
			break;
		case 14:
			giftIcon1.setImageResource(R.drawable.lob_gift_unable);
			giftIcon2.setImageResource(R.drawable.lob_gift_unable);
			giftIcon3.setImageResource(R.drawable.lob_gift_unable);
			giftIcon4.setImageResource(R.drawable.lob_gift_unable);
			if (GameApplication.getInstance().getLoginAwardCount() == 1) {
				giftIcon5.setImageResource(R.drawable.lob_gift_doing);
				giftIcon5.setClickable(true);
				giftIcon5.setOnClickListener(this);
				giftIcon5.setTag(day);
			} else {
				giftIcon5.setImageResource(R.drawable.lob_gift_done);
				giftIcon5.setClickable(false);
			}
			giftIcon1.setClickable(false);
			giftIcon2.setClickable(false);
			giftIcon3.setClickable(false);
			giftIcon4.setClickable(false);
			break;
		default:
			giftIcon1.setImageResource(R.drawable.lob_gift_unable);
			giftIcon2.setImageResource(R.drawable.lob_gift_unable);
			if (GameApplication.getInstance().getLoginAwardCount() == 1) {
				giftIcon3.setImageResource(R.drawable.lob_gift_doing);
				giftIcon3.setClickable(true);
				giftIcon3.setOnClickListener(this);
				giftIcon3.setTag(day);
			} else {
				giftIcon3.setImageResource(R.drawable.lob_gift_done);
				giftIcon3.setClickable(false);
			}
			giftIcon4.setImageResource(R.drawable.lob_gift_unable);
			giftIcon5.setImageResource(R.drawable.lob_gift_unable);
			giftIcon1.setClickable(false);
			giftIcon2.setClickable(false);
			giftIcon4.setClickable(false);
			giftIcon5.setClickable(false);
			break;
		}

		// The claim button follows the same rule as the icon: it is enabled and given a listener
		// only when the award count is 1.
		if (GameApplication.getInstance().getLoginAwardCount() == 1) {
			getButton.setEnabled(true);
			getButton.setOnClickListener(this);
		} else {
			getButton.setEnabled(false);
		}
	}
	
	public final void refreshView() {
		// Runs the same steps as onCreate to redraw the icons and reward texts, without setting
		// the layout or the close listener.
		String pkgName = GameApplication.getInstance().getPackageName();
		CommonTool.logDebug("continue Day :" + GameApplication.getInstance().getPageCount());
		// 通过登陆计数算出的连续登陆天数,用以统计奖励.
		int todayCount = ( GameApplication.getInstance().getPageCount() -1) % 15;

		// Example: a page count of 16 gives (16 - 1) % 15 = 0, the first day again, and a count of
		// 15 gives 14, the last slot.
		rewardDone(todayCount);

		getPresents(todayCount);

		// Views tv_gift_bean_1 to 5 and tv_gift_day_1 to 5 are looked up by name in the app
		// package and filled in order from the lists.
		for (int i = 0; i < 5; i++) {
			String giftBeanId = String.format("tv_gift_bean_" + (i + 1));
			String giftDayId = String.format("tv_gift_day_" + (i + 1));
			int giftBeanResId = context.getResources().getIdentifier(giftBeanId, "id", pkgName);
			int giftDayResId = context.getResources().getIdentifier(giftDayId, "id", pkgName);
			TextView textView = (TextView) findViewById(giftBeanResId);
			textView.setText(beanList.get(i) + "金币");
			textView = (TextView) findViewById(giftDayResId);
			textView.setText("第" + dayList.get(i) + "天");
		}
	}
	

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById here or in rewardDone.
		setContentView(R.layout.game_login_presents);

		String pkgName = GameApplication.getInstance().getPackageName();

		ImageView close = (ImageView) findViewById(R.id.iv_gift_close);
		close.setOnClickListener(new GiftCloseListener(this));
		// getButton must be found before rewardDone runs, because rewardDone enables or disables
		// it.
		getButton = (ImageView) findViewById(R.id.iv_gift_get);
		
		CommonTool.logDebug("continue Day :" + GameApplication.getInstance().getPageCount());
		// 通过登陆计数算出的连续登陆天数,用以统计奖励.
		int todayCount = (GameApplication.getInstance().getPageCount() - 1) % 15;

		rewardDone(todayCount);

		getPresents(todayCount);

		for (int i = 0; i < 5; i++) {
			String giftBeanId = String.format("tv_gift_bean_" + (i + 1));
			String giftDayId = String.format("tv_gift_day_" + (i + 1));
			int giftBeanResId = context.getResources().getIdentifier(giftBeanId, "id", pkgName);
			int giftDayResId = context.getResources().getIdentifier(giftDayId, "id", pkgName);
			TextView textView = (TextView) findViewById(giftBeanResId);
			textView.setText(beanList.get(i) + "金币");
			textView = (TextView) findViewById(giftDayResId);
			textView.setText("第" + dayList.get(i) + "天");
		}
	}

	@Override
	public final void onClick(View v) {

		// The claim button and any claimable icon both ask the lobby to fetch its info; clicks on
		// other ids do nothing.
		switch (v.getId()) {
		case R.id.iv_gift_get:
			((LobbiesActivity) context).fetchLobbyInfo();
			break;
		case R.id.iv_gift_icon_1:
		case R.id.iv_gift_icon_2:
		case R.id.iv_gift_icon_3:
		case R.id.iv_gift_icon_4:
		case R.id.iv_gift_icon_5:
			// The tag holds the day index that rewardDone sets; only claimable icons get a tag and
			// this listener.
			CommonTool.logDebug("longin presents day = "+((Integer) v.getTag()).intValue());
			((LobbiesActivity) context).fetchLobbyInfo();
			break;
		}
	}
}
