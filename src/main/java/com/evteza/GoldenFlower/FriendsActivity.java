/*
 * Shows the user's friends in a ListView fed by three collections, friends, avatars and
 * unreadCounts, which FriendsAdapter reads directly. onCreate shows the loading dialog and asks
 * FriendApi for the list. Replies come back through friendListener into the on...Received and
 * on...Result methods, which only store data and post numbered messages to handler.
 * rebuildFriendList, refreshAvatars and loadUnreadMessages then rework the collections and call
 * notifyDataSetChanged. The provider observer lives only between onResume and onPause, and
 * onDestroy recycles the background and every avatar and clears the static instance.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.solvario.ui.LoadingDialog;

import com.evteza.GoldenFlower.util.AppConfig;
import com.evteza.c.api.FriendApi;
import com.evteza.db.chat.UserMessageProvider;
import com.evteza.listener.ResponseCallback;
import com.evteza.message.GenericMessage;
import com.zjh.cmge.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友中心: the friend list (FetchFriendListRsp "list" of {id, nickname, sign, gender, age}) with
 * avatars and unread whispers. A tap opens the chat, a long press removes the friend, the add
 * button sends a gift to an id, which makes its owner a friend.
 */
public class FriendsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no friends
	 * screen exists and callers must check.
	 */
	private static FriendsActivity instance = null;

	LoadingDialog loadingDialog;
	Handler handler = new FriendsMessageHandler(this);
	ResponseCallback friendListener = new FriendsResponseListener(this);

	/**
	 * Adapter positions index straight into this list; only rebuildFriendList refills it, in the
	 * order the server sent.
	 */
	ArrayList<JSONObject> friends = new ArrayList<JSONObject>();
	/**
	 * Keyed by friend id. The bitmaps belong to this activity: one is recycled when a newer decode
	 * replaces it, and all of them in onDestroy.
	 */
	HashMap<Integer, Bitmap> avatars = new HashMap<Integer, Bitmap>();
	/**
	 * Maps a sender id to its number of unread rows; the adapter only tests whether an entry
	 * exists.
	 */
	HashMap<Integer, Integer> unreadCounts = new HashMap<Integer, Integer>();
	/**
	 * Holds the last successful reply's "list" until rebuildFriendList copies it into friends; it
	 * is null if the reply had no such array.
	 */
	private JSONArray receivedList;
	private ViewGroup contentBox;
	private View listBox;
	private BaseAdapter adapter;
	private RelativeLayout friendLayout;
	private BitmapDrawable backgroundDrawable;

	public static FriendsActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_center);
		instance = this;

		friendLayout = (RelativeLayout) findViewById(R.id.friend_layout);
		// Decoded at full size from the raw resource and kept in a field so onDestroy can detach
		// and recycle the same bitmap.
		backgroundDrawable = new BitmapDrawable(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.lob_bg)));
		friendLayout.setBackgroundDrawable(backgroundDrawable);
		findViewById(R.id.iv_friend_back).setOnClickListener(this);
		findViewById(R.id.iv_add_friends).setOnClickListener(this);

		contentBox = (ViewGroup) findViewById(R.id.friend_content_box);
		// Inflated once without a parent and attached only by rebuildFriendList, so the content
		// box stays empty until the first list arrives.
		listBox = LayoutInflater.from(this).inflate(R.layout.friends_list_box, null);
		ListView listView = (ListView) listBox.findViewById(R.id.friend_listview);
		adapter = new FriendsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setOnCancelListener(new FriendsCancelListener(this));
		loadingDialog.show();
		FriendApi.getInstance();
		FriendApi.fetchFriendList(friendListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chat registers its own observer on the same provider, so this one is only kept
		// while the list is in front.
		UserMessageProvider.getInstance(this).registerObserver(new FriendsUpdateCallback(this));
		// Recounted on every resume so marks reflect messages read while the chat was in front.
		loadUnreadMessages();
	}

	@Override
	protected void onPause() {
		UserMessageProvider.getInstance(this).unregisterObserver();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		// The background is removed and the drawable's callback cleared before the bitmap is
		// recycled, so no view can draw a recycled bitmap.
		friendLayout.setBackgroundResource(0);
		backgroundDrawable.setCallback(null);
		CommonTool.recycleBitmap(backgroundDrawable.getBitmap());
		for (Bitmap b : avatars.values()) {
			CommonTool.recycleBitmap(b);
		}
		avatars.clear();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_friend_back:
			finish();
			break;
		case R.id.iv_add_friends:
			new AddFriendDialog(this, 0).show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes friends directly, matching the adapter's getItem and
		// getItemId.
		JSONObject friend = friends.get(position);
		Bundle bundle = new Bundle();
		bundle.putBoolean("friend_stranger", false);
		bundle.putInt("friend_id", friend.optInt("id"));
		// True means male: gender 0, or a missing field, which optInt reads as 0, matching the
		// adapter's test.
		bundle.putBoolean("friend_gender", friend.optInt("gender") == 0);
		bundle.putString("friend_nick", friend.optString("nickname"));
		Intent intent = new Intent(this, ChattingActivity.class);
		intent.putExtra("friend_info", bundle);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Final so the dialog's button listener can capture it; the removal is sent only after the
		// user confirms.
		final JSONObject friend = friends.get(position);
		new AlertDialog.Builder(this).setMessage("是否删除好友《" + friend.optString("nickname") + "》？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog.show();
						FriendApi.removeFriend(friend.optInt("id"), friendListener);
					}
				}).setNegativeButton("取消", null).show();
		return true;
	}

	/**
	 * Sends a gift to the user with this id and adds them as a friend.
	 */
	final void sendToFriend(int id, int gift) {
		loadingDialog.show();
		FriendApi.sendGift(id, true, gift, friendListener);
	}

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	final void onFriendListReceived(GenericMessage msg) {
		JSONObject json = msg.getJson();
		// A missing "succ" reads as -1, so only an explicit 0 counts as success. For example,
		// {"succ":1} takes the error path.
		if (json.optInt("succ", -1) == 0) {
			receivedList = json.optJSONArray("list");
			handler.sendEmptyMessage(0);
		} else {
			// Message 3 carries the server's "emsg" as obj, or the default text when the field is
			// absent.
			handler.sendMessage(handler.obtainMessage(3, json.optString("emsg", "获取好友列表失败！")));
		}
	}

	final void onPurchaseResult(GenericMessage msg) {
		JSONObject json = msg.getJson();
		if (json.optInt("succ", -1) == 0) {
			// The reply's gold replaces the user state; without a "gold" field the current state
			// is written back unchanged.
			GameApplication.getInstance().setUserState(json.optInt("gold", GameApplication.getInstance().getUserState()));
			handler.sendEmptyMessage(2);
		} else {
			handler.sendMessage(handler.obtainMessage(3, json.optString("emsg", "添加好友失败！")));
		}
	}

	final void onActionResult(GenericMessage msg) {
		// Posts 4 on success and 5 on any other or missing "succ".
		handler.sendEmptyMessage(msg.getJson().optInt("succ", -1) == 0 ? 4 : 5);
	}

	final void onServerRefresh() {
		handler.sendEmptyMessage(7);
	}

	/**
	 * Shows the list received last and fetches each friend's avatar.
	 */
	final void rebuildFriendList() {
		// The old rows are dropped first. A null receivedList leaves the list empty.
		friends.clear();
		for (int i = 0; receivedList != null && i < receivedList.length(); i++) {
			friends.add(receivedList.optJSONObject(i));
		}
		// removeAllViews comes first because listBox may already be attached and a view cannot
		// have two parents.
		contentBox.removeAllViews();
		contentBox.addView(listBox);
		// Avatars already on disk and the unread marks appear at once; the downloads below can
		// only add newer files afterwards.
		refreshAvatars();
		loadUnreadMessages();
		for (JSONObject friend : friends) {
			int id = friend.optInt("id");
			// The URL is the configured picture base, "avatar/", levelOf(id) and id. For id 1234
			// that is base + "avatar/" + levelOf(1234) + "/1234.jpg", saved under the same file
			// name that refreshAvatars reads back.
			DownloadManager.getInstance().download(AppConfig.getString("network.down.pic.url") + "avatar/"
					+ CommonTool.levelOf(id) + "/" + id + ".jpg",
					CommonTool.getFriendUserHeadDir() + "/" + id + ".jpg", new FriendsRefreshHandler(this));
		}
	}

	/**
	 * Decodes the avatars that are on disk; friends without one keep the default photo.
	 */
	final void refreshAvatars() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
		options.inSampleSize = 2;
		for (JSONObject friend : friends) {
			int id = friend.optInt("id");
			String path = CommonTool.getFriendUserHeadDir() + "/" + id + ".jpg";
			// A missing or undecodable file gives null, so that friend keeps the bitmap already in
			// the map or, failing that, the default photo.
			Bitmap bitmap = new File(path).exists() ? BitmapFactory.decodeFile(path, options) : null;
			if (bitmap != null) {
				// put returns the bitmap this id had before, which goes to recycleBitmap so a
				// replaced avatar frees its memory.
				CommonTool.recycleBitmap(avatars.put(id, bitmap));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Counts the unread whispers of each sender.
	 */
	final void loadUnreadMessages() {
		// Cleared first because counts are added up from scratch on every call.
		unreadCounts.clear();
		Cursor cursor = getContentResolver().query(UserMessageProvider.getInstance(this).getUri(),
				new String[] { "sender" }, "isread=0", null, null);
		// A null cursor leaves the counts empty, so no marks are shown.
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Integer count = unreadCounts.get(cursor.getInt(0));
				// Every unread row adds one for its sender. Three unread rows from sender 7 give
				// 1, 2 and then 3.
				unreadCounts.put(cursor.getInt(0), count == null ? 1 : count + 1);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}
}
