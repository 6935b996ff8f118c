package com.evteza.db.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.c.api.RoomApi;
import com.evteza.c.api.SocketMessageManager;
import com.zjh.cmge.R;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.Account;
import stubs.Accounts;
import stubs.Pushes;
import stubs.StandInRunner;

@RunWith(StandInRunner.class)
public class PushesStoredTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pushedMessagesAreStoredAndTheHornShowsThePendingOne() throws Exception {
		Account account = Accounts.login("erin");
		GameApplication.getInstance().setSid(account.sid);
		SocketMessageManager.getInstance().start();
		BlockingQueue<Object> started = new LinkedBlockingQueue<Object>();
		RoomApi.getGameRoomConfigs(SystemMessageProvider.getInstance(app).getLatestId(), "1.0", started::add);
		// Waits up to 20 seconds and goes on whether or not a reply came.
		started.poll(20, TimeUnit.SECONDS);
		// Clears the shared SpeakerManager so that hallSpeakerBox registers its view on an
		// instance asked for with this test's app.
		SpeakerManager.instance = null;
		TextView review = hallSpeakerBox();

		int notice = Pushes.notice("公告", "今晚维护");
		int mail = Pushes.userMessage(account.uid, 0, "欢迎来到游戏");
		Pushes.speaker("erin：大家好", 1);

		assertEquals("今晚维护", stored(SystemMessageProvider.getInstance(app).getUri(), notice));
		assertEquals("欢迎来到游戏", stored(UserMessageProvider.getInstance(app).getUri(), mail));
		// Up to 50 rounds: each gives the push 100 ms of real time and advances the paused main
		// looper by a second so posted UI work runs, and the loop stops early once the text
		// matches.
		for (int i = 0; i < 50 && !"erin：大家好".equals(review.getText().toString()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("erin：大家好", review.getText().toString());
	}

	private TextView hallSpeakerBox() {
		LinearLayout box = new LinearLayout(app);
		EditText input = new EditText(app);
		input.setId(R.id.speacker_input);
		TextView review = new TextView(app);
		review.setId(R.id.speaker_review);
		ListView history = new ListView(app);
		history.setId(R.id.speaker_history);
		box.addView(input);
		box.addView(review);
		box.addView(history);
		SpeakerView view = new SpeakerView().setContainer(box).setTriggerView(new LinearLayout(app));
		view.setMode(ChatScope.FOR_HALL);
		SpeakerManager.getInstance(app).addListener("HALL", view);
		return review;
	}

	/**
	 * Retries the query for the row whose _id is id up to 100 times, 100 ms apart, and returns
	 * null after about ten seconds so that the assertion fails.
	 */
	private String stored(Uri table, int id) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Cursor c = app.getContentResolver().query(table, new String[] { "content" }, "_id=" + id, null, null);
			try {
				if (c.moveToFirst())
					return c.getString(0);
			} finally {
				c.close();
			}
			Thread.sleep(100);
		}
		return null;
	}
}
