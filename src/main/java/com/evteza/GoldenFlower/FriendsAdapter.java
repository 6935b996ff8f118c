/*
 * Adapts the activity's friend collections to list rows. It keeps no copy of its own, so every
 * change to friends, avatars or unreadCounts shows only after the activity calls
 * notifyDataSetChanged. Rows are recycled, and each row's child views are cached in a
 * FriendViewHolder stored as the view's tag.
 */
package com.evteza.GoldenFlower;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjh.cmge.R;

import org.json.JSONObject;

/**
 * The friend rows: avatar (or the default photo for the gender), nickname, signature, gender and
 * age, and a mark when the friend has unread whispers.
 */
final class FriendsAdapter extends BaseAdapter {
	final FriendsActivity activity;

	FriendsAdapter(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.friends.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.friend_list_item, null);
			holder = new FriendViewHolder();
			holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_friends_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_freind_nickname);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_freind_sign);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv_gender_age);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		JSONObject friend = activity.friends.get(position);
		int id = friend.optInt("id");
		// Any gender other than 0 counts as female; a missing field reads as 0 and so shows as
		// male.
		boolean male = friend.optInt("gender") == 0;
		if (activity.avatars.get(id) != null) {
			holder.iconImage.setImageBitmap(activity.avatars.get(id));
		} else {
			holder.iconImage.setImageResource(male ? R.drawable.game_pphoto1 : R.drawable.game_pphoto2);
		}
		holder.titleText.setText(friend.optString("nickname"));
		holder.subtitleText.setText(friend.optString("sign"));
		// For gender 1 and age 25 this gives "女  25岁".
		holder.infoText.setText((male ? "男  " : "女  ") + friend.optInt("age") + "岁");
		// INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not there
		// is unread mail.
		convertView.findViewById(R.id.iv_friend_msg).setVisibility(
				activity.unreadCounts.get(id) != null ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
