/*
 * Supplies the lobby ViewPager with its prebuilt page views and turns taps on each page's three
 * room images into room entry. The page position becomes the room type stored in each image's tag:
 * 0 for the happy games, 1 for common rooms matched by min bet, 2 for arena rooms matched by
 * score. onClick reads the tag and the clicked image's id, and enterRoomByType searches the
 * activity's room list for the first match.
 */
package com.evteza.GoldenFlower;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evteza.GoldenFlower.net.response.RoomEntry;
import com.evteza.GoldenFlower.util.EventTracer;
import com.zjh.cmge.R;

import java.util.List;

final class RoomPagerAdapter extends PagerAdapter implements View.OnClickListener {
	final LobbiesActivity activity;
	/**
	 * Page views by position; the adapter neither builds nor copies them.
	 */
	public List pages;

	public RoomPagerAdapter(LobbiesActivity lobbiesActivity, List pages) {
		this.activity = lobbiesActivity;
		this.pages = pages;
	}

	@SuppressWarnings("deprecation")
	private void enterRoomByType(int type, int dizhu, int entryCost, int happyIndex) {
		// A null room list means no room can match.
		if (this.activity.rooms == null) {
			Toast.makeText(this.activity, "服务器没有对应房间！", Toast.LENGTH_LONG).show();
			return;
		}
		if (type == 1) {
			for (int i = 0; i < this.activity.rooms.size(); i++) {
				if (((RoomEntry) this.activity.rooms.get(i)).getGameType() == 0
						&& ((RoomEntry) this.activity.rooms.get(i)).getMinBet() == dizhu) {
					CommonTool.logDebug("Entry Common Room dizhu :" + dizhu);
					this.activity.enterRoom((RoomEntry) this.activity.rooms.get(i));
					return;
				}
			}
			Toast.makeText(this.activity, "服务器没有对应房间！", Toast.LENGTH_LONG).show();
		}
		
		if (type == 2) {
			for (int i = 0; i < this.activity.rooms.size(); i++) {
				if (((RoomEntry) this.activity.rooms.get(i)).getGameType() == 1
						&& ((RoomEntry) this.activity.rooms.get(i)).getScore() == entryCost) {
					CommonTool.logDebug("Entry Arena Room entry cost :" + entryCost);
					this.activity.enterRoom((RoomEntry) this.activity.rooms.get(i));
					return;
				}
			}
			Toast.makeText(this.activity, "服务器没有对应房间！", Toast.LENGTH_LONG).show();
		}

		if (type == 0) {
			EventTracer.onEvent("LOB_PLAY_TYPE_HAPPY", "Type : "
					+ happyIndex);
			if (happyIndex == 0) this.activity.enterTigerRoom();
			else if (happyIndex == 1) this.activity.enterRouletteRoom(); 
			else Toast.makeText(this.activity, "房间尚未开放，敬请期待！", Toast.LENGTH_LONG).show();
		}
	}

	private void bindRoomClicks(View view, int type) {
		// Ids iv_room_bg_1 to iv_room_bg_3 are looked up by name; a missing id would leave
		// imageView null and throw on setTag.
		String packageName = GameApplication.getInstance().getPackageName();
		for (int i = 0; i < 3; i++) {
			String resName = String.format("iv_room_bg_" + (i + 1));
            int id = this.activity.getResources().getIdentifier(resName, "id", packageName);
            ImageView imageView = (ImageView) view.findViewById(id);
            imageView.setTag(Integer.valueOf(type));
            CommonTool.logDebug("set listener ! "+type);
            imageView.setOnClickListener(this);
		}
	}

	@Override
	public void destroyItem(View view, int position, Object arg2) {
		((ViewPager) view).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return this.pages.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) pages.get(position), 0);
		// Room clicks are bound only once the activity's roomsAdapter is set; positions past 2 get
		// no listeners.
		if (this.activity.roomsAdapter != null) {
			if (position == 0)
				bindRoomClicks(view, 0);
			else if (position == 1)
				bindRoomClicks(view, 1);
			else if (position == 2)
				bindRoomClicks(view, 2);
		}
		return this.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void onClick(View view) {
		// The tag set in bindRoomClicks is the page position; a view without it would throw here.
		int type = ((Integer) view.getTag()).intValue();
		switch (view.getId()) {
		case R.id.iv_room_bg_1:
			CommonTool.logDebug("iv_room_bg_1 onClick!");
			// Each image fixes a min bet, an arena score and a happy index, and the type picks
			// which is used: tapping iv_room_bg_2 on page 1 looks for a common room with min bet
			// 500, on page 2 for an arena room with score 10000, and on page 0 enters the roulette
			// room.
			enterRoomByType(type, 100, 60000, 0);
			return;
		case R.id.iv_room_bg_2:
			enterRoomByType(type, 500, 10000, 1);
			break;
		case R.id.iv_room_bg_3:
			enterRoomByType(type, 1000, 300000, 2);
			break;
		}

	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
