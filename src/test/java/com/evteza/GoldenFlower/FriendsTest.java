/*
 * Checks the friend list end to end. Accounts and a gift are seeded through the service, and an
 * avatar image is served over HTTP. The list, the add dialog, long-press removal and a pushed
 * whisper are then used as a user would use them. openFriends is the entry point: it clicks the
 * lobby icon, waits for the screen and for its loading dialog to close, and checks the row count.
 * row and text build a fresh row from the adapter each time, so every check reads what the adapter
 * would show now.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Account;
import stubs.Accounts;
import stubs.FriendsService;
import stubs.HttpStandIn;
import stubs.Pushes;
import stubs.StandInRunner;

/** The friend list, opened from the lobby's friend icon. */
@RunWith(StandInRunner.class)
public class FriendsTest {
	static View row(ListView list, int position) {
		// Passing null as the convertView makes the adapter inflate a new row, so the result does
		// not depend on which rows the ListView has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The lobby's friend icon clicked: the list once it shows this many friends. */
	static ListView openFriends(String user, int count) throws Exception {
		AppHost.lobby(user).findViewById(R.id.iv_lob_friend).performClick();
		FriendsActivity friends = AppHost.await(FriendsActivity.class);
		// The list view may be absent until the screen sets its layout, and its rows only count
		// once the loading dialog has closed; polling both conditions avoids reading an empty
		// adapter.
		AppHost.waitUntil(() -> friends.findViewById(R.id.friend_listview) != null && !friends.loadingDialog.isShowing());
		ListView list = (ListView) friends.findViewById(R.id.friend_listview);
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	@Test
	public void friendsAreListedWithAvatarsAddedByIdWithAGiftRemovedAndChattedWith() throws Exception {
		Account me = Accounts.login("frnd01");
		Account old = Accounts.login("frnd02");
		Account added = Accounts.login("frnd03");
		// The gift of kind 1 to frnd02 makes them friends before the lobby opens; the test expects
		// null back from the call.
		assertNull(FriendsService.gift(me, old.uid, 1, true));
		// The avatar is served under a path built from frnd02's uid, so only that row can turn
		// green.
		HttpStandIn.put("pic/avatar/0/" + old.uid + ".jpg", ProfileTest.picture(Color.GREEN));
		ListView list = openFriends("frnd01", 1);
		FriendsActivity friends = FriendsActivity.getInstance();
		assertEquals("frnd02", text(row(list, 0), R.id.tv_freind_nickname));
		// The expected age is the current year minus 2000, computed from the clock so the
		// assertion holds in any year.
		assertEquals("男  " + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2000) + "岁", text(row(list, 0), R.id.tv_gender_age));
		// Avatars load asynchronously, so the test polls one pixel of a freshly built row until it
		// is the served green.
		AppHost.waitUntil(() -> ((BitmapDrawable) ((ImageView) row(list, 0).findViewById(R.id.iv_friends_icon)).getDrawable())
				.getBitmap().getPixel(20, 20) == Color.GREEN);

		friends.findViewById(R.id.iv_add_friends).performClick();
		// The new friend is found by numeric id, typed as text, and gift 3 is picked before the
		// add is confirmed.
		AddFriendDialog add = (AddFriendDialog) ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.et_friend_id)).setText("" + added.uid);
		add.findViewById(R.id.iv_gift_selected_3).performClick();
		add.findViewById(R.id.iv_add_confirm).performClick();
		// Adding goes through the server, so the row count is polled; the second row is the added
		// friend.
		AppHost.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("添加好友成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("frnd03", text(row(list, 1), R.id.tv_freind_nickname));
		assertEquals(1, FriendsService.profile(added.uid).gifts[3]);
		assertEquals(1, added.prop("gifts"));
		assertEquals(5000, added.prop("giftValue"));
		// The expected gold is 100000 less 1000 for the earlier gift and 5000 for the gift picked
		// in the dialog; the receiver gets the same 5000 as giftValue.
		assertEquals(100000 - 1000 - 5000, me.gold);

		// The long press is fired through the listener directly, with position 0 naming frnd02.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除好友《frnd02》？", shadowOf(remove).getMessage().toString());
		remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast is part of the condition because both the removal and its toast follow the
		// server's reply.
		AppHost.waitUntil(() -> list.getAdapter().getCount() == 1 && "删除好友成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("frnd03", text(row(list, 0), R.id.tv_freind_nickname));

		Pushes.userMessage(me.uid, added.uid, "你好");
		// A whisper from frnd03 lights the unread mark on their row, which is now row 0.
		AppHost.waitUntil(() -> row(list, 0).findViewById(R.id.iv_friend_msg).getVisibility() == View.VISIBLE);
		list.performItemClick(row(list, 0), 0, 0);
		ChattingActivity chat = AppHost.await(ChattingActivity.class);
		assertEquals(added.uid, chat.getIntent().getBundleExtra("friend_info").getInt("friend_id"));
		assertEquals("frnd03", ((TextView) chat.findViewById(R.id.tv_friend_nickname)).getText().toString());
		chat.finish();
		AppHost.await(FriendsActivity.class);
		// Finishing the chat brings the list back, and having opened the chat cleared the mark.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_friend_msg).getVisibility());
		// Back from the chat, the list marks a new whisper again.
		Pushes.userMessage(me.uid, added.uid, "在吗");
		AppHost.waitUntil(() -> row(list, 0).findViewById(R.id.iv_friend_msg).getVisibility() == View.VISIBLE);
	}
}
