/*
 * Checks three rules. The first is how UserInfoResponse fills itself from a GetUserInfoRsp JSON.
 * The second is how GameApplication saves a UserMessagePush that carries voice data. The third is
 * how the chat screen's record button treats short presses and the service account. Messages are
 * built with fillFromJson from hand-made JSON, and results are read back from getters, from files
 * under the external storage folder and from the message provider's rows.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;

import com.evteza.db.chat.UserMessageProvider;
import com.evteza.message.GenericMessage;
import com.evteza.message.response.UserInfoResponse;
import com.zjh.cmge.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInRunner;

/** The rules the profile and the chat rest on: the profile's fields as read, the voice message's data URI. */
@RunWith(StandInRunner.class)
public class ProfileChatRulesTest {
	@Test
	public void aProfileReadsPlaceholdersForEmptyFieldsFillsShortFanListsAndNothingOfARefusal() throws Exception {
		// Contact and location are empty strings, sign is absent altogether, and fans holds a
		// single entry.
		JSONObject json = new JSONObject().put("type", "GetUserInfoRsp").put("succ", 0).put("UserID", 7).put("FeeGrade", 0)
				.put("LoginAccount", "a").put("LoginPlatform", 1).put("nickname", "n").put("birthday", "1990-01-01")
				.put("gender", 1).put("laud", 0).put("laudTopPlace", 0).put("gold", 5).put("Experience", 0)
				.put("exchangeTicket", 0).put("gem", 0).put("contact", "").put("location", "").put("win", 1).put("los", 2)
				.put("flee", 0).put("egg", 0).put("flower", 0).put("car", 0).put("house", 0).put("ship", 0)
				.put("fans", new JSONArray().put(11)).put("fansNick", new JSONArray().put("f"));
		UserInfoResponse info = new UserInfoResponse();
		info.fillFromJson(json);
		// An absent sign and an empty contact read as the same placeholder, while an empty
		// location stays empty; only a missing location key gives the city placeholder checked
		// below.
		assertEquals("这家伙很屌丝，什么都没留下！", info.getSign());
		assertEquals("这家伙很屌丝，什么都没留下！", info.getContact());
		assertEquals("", info.getLocation());
		assertEquals(2, info.getLose());
		// The fan arrays are padded to length three: missing ids read 0 and missing nicknames
		// null.
		assertArrayEquals(new int[] { 11, 0, 0 }, info.getFans());
		assertArrayEquals(new String[] { "f", null, null }, info.getFansNick());
		json.remove("location");
		info.fillFromJson(json);
		assertEquals("未知城市", info.getLocation());

		UserInfoResponse refused = new UserInfoResponse();
		// With succ set to 1, a fresh response keeps its defaults, 0 for the id and null for the
		// nickname.
		refused.fillFromJson(json.put("succ", 1));
		assertEquals(0, refused.getUserId());
		assertNull(refused.getNickname());
	}

	@Test
	public void aReceivedVoiceIsSavedUnderItsTimestampInsideItsFolderOnlyAndTheMessageIsKeptEitherWay() throws Exception {
		String voice = "[收到一条录音，请下载最新版本支持该功能。]:";
		JSONArray list = new JSONArray();
		// Three messages are built. One is a voice tagged with timestamp 5, one is a voice whose
		// timestamp is a relative path leading up out of the folder, and one is a plain text
		// without the voice prefix. Each data URI carries its text base64-encoded.
		for (String[] m : new String[][] { { voice + "5", "5", "five" }, { voice + "6", "../../6", "six" }, { "你好", "7", "seven" } })
			list.put(new JSONObject().put("id", list.length() + 1).put("content", m[0]).put("receiver", 1).put("sender", 2)
					.put("data", "data:audio/amr;timestamp:" + m[1] + ",base64," + Base64.getEncoder().encodeToString(m[2].getBytes())));
		GenericMessage push = new GenericMessage();
		push.fillFromJson(new JSONObject().put("type", "UserMessagePush").put("list", list));
		GameApplication.getInstance().saveFriendMessages(push);

		File dir = new File(Environment.getExternalStorageDirectory(), "cmgeGoldenf/friendRec");
		assertEquals("five", new String(Files.readAllBytes(new File(dir, "5.amr").toPath())));
		// A timestamp leading outside friendRec writes no file, and a message without the voice
		// prefix writes none either.
		assertFalse(new File(dir, "../../6.amr").exists());
		assertFalse(new File(dir, "7.amr").exists());
		Cursor rows = GameApplication.getInstance().getContentResolver().query(UserMessageProvider.getInstance(null).getUri(),
				new String[] { "content" }, null, null, null);
		// All three rows are stored, whatever became of their voice files.
		assertEquals(3, rows.getCount());
		rows.close();
	}

	@Test
	public void aPressUnderASecondSendsNothingAndNoVoiceGoesToTheServiceAccount() throws Exception {
		Bundle service = new Bundle();
		service.putInt("friend_id", 0);
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, new Intent().putExtra("friend_info", service)).setup().get();
		android.view.View record = chat.findViewById(R.id.ib_recoder);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Thread.sleep(300);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// A 300 ms press is under a second, so no record time is kept and no toast appears.
		assertEquals(0, chat.lastRecordTime);
		assertNull(ShadowToast.getLatestToast());

		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Thread.sleep(1700);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// A 1700 ms press is long enough to count, but with friend_id 0 the chat refuses voice
		// with a toast.
		assertEquals("不能通过语音与客服聊天！", ShadowToast.getTextOfLatestToast());
	}
}
