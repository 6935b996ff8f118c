/*
 * Checks the chat with a friend: openChat starts a process, sets the two accounts up on the server
 * and opens the chat from a one-friend list. entries reads the chat's list adapter as the user
 * sees it, and whisper waits for the server to receive a message request with given text. One test
 * sends and receives text and finds it again on reopening; the other plays a received voice
 * message from its saved file and records and sends one, checking the audio bytes on both sides.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zjh.cmge.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.util.DataSource;

import stubs.Account;
import stubs.Accounts;
import stubs.FriendsService;
import stubs.JsonSocketServer;
import stubs.Pushes;
import stubs.StandInRunner;

/** The chat with a friend, opened from the friend list. */
@RunWith(StandInRunner.class)
public class ChatTest {
	/**
	 * The text a voice message carries; the recording's timestamp follows it, and the audio itself
	 * travels separately as a data URI.
	 */
	static final String VOICE = "[收到一条录音，请下载最新版本支持该功能。]:";

	/** A new process of the user, whose one friend's chat is opened from the friend list. */
	static ChattingActivity openChat(String user, String friend) throws Exception {
		// The server's gift call between the two accounts must return null, that is succeed,
		// before the list with one friend is opened.
		assertEquals(null, FriendsService.gift(Accounts.login(user), Accounts.login(friend).uid, 1, true));
		ListView list = FriendsTest.openFriends(user, 1);
		list.performItemClick(FriendsTest.row(list, 0), 0, 0);
		return AppHost.await(ChattingActivity.class);
	}

	/** The chat's entries as the user sees them: "<" from the friend, ">" from the user. */
	static List<String> entries(ChattingActivity chat) {
		Adapter adapter = ((ListView) chat.findViewById(R.id.chatting_listview)).getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			DatedEntry entry = (DatedEntry) adapter.getItem(i);
			// An entry id of 0 marks one from the friend; any other id is the user's own.
			shown.add((entry.getId() == 0 ? "<" : ">") + entry.getName());
		}
		return shown;
	}

	/** The whisper with this text, once the server has received it. */
	static JSONObject whisper(String content) throws Exception {
		// A one-element array so the lambda can hand the match back.
		JSONObject[] found = new JSONObject[1];
		AppHost.waitUntil(() -> {
			// All received requests are scanned each turn; when several match, the last one is
			// kept.
			for (String request : JsonSocketServer.received)
				try {
					JSONObject json = new JSONObject(request);
					if (json.getString("type").equals("SendUserMessageReq") && json.getString("content").equals(content))
						found[0] = json;
				} catch (org.json.JSONException e) {
					// Every request the server logged must be JSON; one that isn't fails the test.
					throw new IllegalStateException(e);
				}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void aWhisperIsSentAndKeptWithTheFriendsAnswerInTheHistory() throws Exception {
		Account friend = Accounts.login("chat02");
		ChattingActivity chat = openChat("chat01", "chat02");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("晚上好");
		chat.findViewById(R.id.iv_btn_send).performClick();
		// The user's own message appears at once as a ">" entry, before the server's answer.
		AppHost.waitUntil(() -> entries(chat).equals(Arrays.asList(">晚上好")));
		JSONObject sent = whisper("晚上好");
		// The request is addressed to the friend's uid, not the user's.
		assertEquals(friend.uid, sent.getInt("friendUserID"));

		// A push from the friend to the user, which the chat adds as a "<" entry.
		Pushes.userMessage(Accounts.byName("chat01").uid, friend.uid, "你也好");
		AppHost.waitUntil(() -> entries(chat).equals(Arrays.asList(">晚上好", "<你也好")));

		// Finishing the chat returns to the friend list, from which it is reopened.
		chat.finish();
		ListView list = (ListView) AppHost.await(FriendsActivity.class).findViewById(R.id.friend_listview);
		list.performItemClick(FriendsTest.row(list, 0), 0, 0);
		ChattingActivity again = AppHost.await(ChattingActivity.class);
		// The reopened chat shows both messages, so the history is kept beyond one activity.
		assertEquals(Arrays.asList(">晚上好", "<你也好"), entries(again));
	}

	@Test
	public void aVoiceMessageReceivedPlaysAndOneIsRecordedAndSent() throws Exception {
		Account friend = Accounts.login("chat04");
		ChattingActivity chat = openChat("chat03", "chat04");
		byte[] answer = "#!AMR\n an answer".getBytes();
		// The data URI carries the same timestamp as the text, and the base64 AMR bytes come after
		// it.
		Pushes.userMessage(Accounts.byName("chat03").uid, friend.uid, VOICE + "1700000000000",
				"data:audio/amr;timestamp:1700000000000,base64," + Base64.getEncoder().encodeToString(answer));
		AppHost.waitUntil(() -> entries(chat).size() == 1);
		ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
		int received = entries(chat).indexOf("<" + VOICE + "1700000000000");
		// Tapping the received entry's content starts playback.
		list.getAdapter().getView(received, null, list).findViewById(R.id.tv_chatting_content).performClick();
		assertTrue(chat.player.isPlaying());
		// The audio was saved under friendRec on external storage, named by its timestamp with an
		// .amr ending.
		File played = new File(Environment.getExternalStorageDirectory(), "cmgeGoldenf/friendRec/1700000000000.amr");
		assertEquals(DataSource.toDataSource(played.getAbsolutePath()), shadowOf(chat.player).getDataSource());
		assertArrayEquals(answer, Files.readAllBytes(played.toPath()));

		Button record = (Button) chat.findViewById(R.id.ib_recoder);
		// Pressing the button starts the recorder, whose output path the next lines write to.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The host's microphone: what the recorder writes to its output file.
		byte[] recorded = "#!AMR\n recorded voice".getBytes();
		Files.write(new File(shadowOf(chat.messageDb.recorder).getOutputPath()).toPath(), recorded);
		// The button counts the recording time; one second has to pass before release so the clip
		// is kept and sent.
		AppHost.waitUntil(() -> record.getText().toString().equals("松开结束 1\""));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// The sent text ends with the time the recording was taken, which the activity keeps in
		// lastRecordTime.
		String sentText = VOICE + chat.lastRecordTime;
		AppHost.waitUntil(() -> entries(chat).contains(">" + sentText));
		JSONObject sent = whisper(sentText);
		assertEquals(friend.uid, sent.getInt("friendUserID"));
		String prefix = "data:audio/amr;timestamp:" + chat.lastRecordTime + ",base64,";
		assertTrue(sent.getString("data").startsWith(prefix));
		// The base64 after the prefix decodes to exactly the bytes the recorder wrote.
		assertArrayEquals(recorded, Base64.getDecoder().decode(sent.getString("data").substring(prefix.length())));
	}
}
