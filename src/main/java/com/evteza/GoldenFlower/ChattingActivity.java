/*
 * Runs a one-to-one chat screen with a friend whose id, nickname, gender and stranger flag come
 * from the "friend_info" bundle. History is read from UserMessageProvider by loadMessages into the
 * messages list that ChatAdapter shows, and each sent text or voice message is passed to
 * SpeakerApi.sendWhisper, added to that list and stored with saveMessage. Voice clips are .amr
 * files under the external storage folder cmgeGoldenf/friendRec, named by timestamp; a touch
 * listener and a recording thread drive recording, and toggleVoicePlayback plays a clip through
 * one MediaPlayer. The static instance lets other code reach the open screen, and onResume and
 * onPause register and drop the provider observer in turn.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.GoldenFlower.util.DateUtil;
import com.evteza.message.GenericMessage;
import com.evteza.db.chat.UserMessageProvider;
import com.evteza.listener.ResponseCallback;
import com.evteza.c.api.SpeakerApi;
import com.evteza.utils.Base64;
import com.zjh.cmge.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 聊天界面
 * 
 */
@SuppressWarnings("rawtypes")
public class ChattingActivity extends Activity implements OnClickListener {
	private ImageView sendButton;
	private Thread sendThread;
	private ListView chatListView;
	private ImageView addFriendButton;
	private ImageView headImage;
	private TextView nicknameText;
	EditText inputEdit;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no chat screen exists.
	 */
	public static ChattingActivity instance = null;
	private int friendId, selfId;
	private String friendNick;
	private boolean friendGender;
	private ChatAdapter chatAdapter = null;
	private List messages = new ArrayList();
	private Bitmap friendBitmap = null;
	private Bitmap selfBitmap = null;
	private boolean isStranger = false;
	InputMethodManager inputManager;
	VoiceRecorder messageDb;
	/**
	 * Counters and flags here are static, so all chat screens share one recording counter and one
	 * playing state.
	 */
	int pendingCount = 0;
	MediaPlayer player = null;
	long lastRecordTime = 0;
	static int maxCount = 15;
	static int typeText = 1;
	static int typeVoice = 0;
	static int typeImage = 1;
	static int typeGift = 2;
	static float amplitude = 0f;
	static double elapsedTime = 0;

	static boolean isPlaying = false;
	Button recordButton;

	/**
	 * amplitude counts the seconds recorded so far, in steps of the recording thread's 200 ms
	 * ticks: at least 1 s is sent, at maxCount seconds the recording ends.
	 */
	static void prepareRecording() {
		amplitude = 0f;
	}

	static void updateRecordingLevel() {
		amplitude += 0.2f;
	}

	/**
	 * A cached file at the friend head directory plus the id plus ".jpg" is decoded with
	 * inSampleSize 2, halving each side (200 by 200 becomes 100 by 100). Without it, id 0 gets the
	 * service head and otherwise sex 1 gets game_pphoto2 and any other value game_pphoto1, all
	 * decoded at full size.
	 */
	private static Bitmap loadHeadBitmap(Context context, int zjhId, int sex) {
		String pathString = CommonTool.getFriendUserHeadDir() + "/" + zjhId + ".jpg";
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 2;
		File file = new File(pathString);
		Bitmap ret = null;
		if (file.exists()) {
			ret = BitmapFactory.decodeFile(pathString, opt);
		} else {
			if (zjhId == 0) { //客服
				ret = BitmapFactory.decodeResource(context.getResources(), R.drawable.esq_photo_head);
			} else {
				if (sex == 1) {
					ret = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_pphoto2);
				} else {
					ret = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_pphoto1);
				}
			}
		}
		return ret;
	}
	
	public static ChattingActivity getInstance() {
		return instance;
	}

	/**
	 * Only a response with succ equal to 0 updates the stored gold; any other value leaves it
	 * unchanged.
	 */
	public static void handleGoldResponse(GenericMessage data) {
		try {
			if (data.getJson().getInt("succ") == 0) {
				int gold = data.getJson().getInt("gold");
				GameApplication.getInstance().setUserState(gold);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveMessage(String content, int toUser, int fromUser) {
		ContentResolver resolver = this.getContentResolver();
		UserMessageProvider provider = UserMessageProvider.getInstance(this);

		ContentValues cv = new ContentValues();
		String dateTime = DateUtil.format(new Date());
		// loadMessages skips its mark-as-read update for rows whose _id reads back as -1.
		cv.put("_id", -1);
		cv.put("content", content);
		// The date string from DateUtil.format is parsed back by DateUtil.parse in loadMessages,
		// so the two formats must match.
		cv.put("dattime", dateTime);
		cv.put("receiver", toUser);
		cv.put("sender", fromUser);
		cv.put("isread", 1);

		//插入数据库
		resolver.insert(provider.getUri(), cv);
	}
	private Handler handler = new ChatMessageHandler(this);

	private ResponseCallback dbCallback = new ChatResponseListener(this);

	public final void sendVoiceMessage(long time) throws IOException {
		// Voice is refused for friend id 0, the service account, with only a toast.
		if (friendId == 0) {
			Toast.makeText(this, "不能通过语音与客服聊天！", Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(Environment.getExternalStorageDirectory(),
					"cmgeGoldenf/friendRec/" + time + ".amr");
			// The payload is this prefix plus the Base64 of the whole file; the receiver finds the
			// timestamp between the last colon and the comma.
			String fileName = "data:audio/amr;timestamp:" + time + ",base64,";
			String dataPath = file.getAbsolutePath();
			FileInputStream input = new FileInputStream(dataPath);
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			String base64Data = new String(Base64.encode(buffer));
			input.close();
			String sendData = fileName + base64Data;
			if (sendData.indexOf("data:audio/amr;timestamp:") >= 0) {
				String[] vect = sendData.split("base64,");
				// For time 123, vect[0] is "data:audio/amr;timestamp:123," and the substring
				// between the last colon and the last comma is "123", which goes after the
				// fallback text.
				String aa = vect[0].substring(vect[0].lastIndexOf(":") + 1,
						vect[0].lastIndexOf(","));
				String chatText = "[收到一条录音，请下载最新版本支持该功能。]:" + aa;
				SpeakerApi api = SpeakerApi.getInstance();
				api.sendWhisper(chatText, sendData, friendId);
				// Type 1 marks an entry as sent by this user and type 0 as received, matching
				// loadMessages.
				messages.add(new DatedEntry(1, chatText, new Date(), selfBitmap));
				saveMessage(chatText, friendId, GameApplication.getInstance()
						.getUserId());
			}
		}
	}

	public final void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	public final void notifyMessageChanged() {
		// The message with what 3 is handled by ChatMessageHandler on the handler's thread, so
		// callers on other threads can ask for a list update.
		this.handler.sendEmptyMessage(3);
	}

	public final void toggleVoicePlayback(String filename) {
		// When nothing is playing, any earlier player is released and a new one plays filename
		// plus ".amr"; if setup fails, isPlaying stays false so the next tap tries again.
		if (isPlaying == false) {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			try {
				File file = new File(Environment.getExternalStorageDirectory(),
						"cmgeGoldenf/friendRec/" + filename + ".amr");
				player.setDataSource(file.getAbsolutePath());
				player.prepare();
				player.start();
				isPlaying = true;
				player.setOnCompletionListener(new PlaybackCompletionListener(this));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			// A second tap stops the running clip and clears the flag, without releasing the
			// player until the next play or onPause.
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			isPlaying = false;
		}
	}

	private Runnable sendRunnable = new VoiceRecordTask(this);

	final void startSendingThread() {
		// Each call starts a new thread running the same VoiceRecordTask instance.
		sendThread = new Thread(sendRunnable);
		sendThread.start();
	}

	public final void loadMessages() {
		Uri uri = UserMessageProvider.getInstance(this).getUri();
		// For friend 7 and self 3 the selection is "sender=7 or (receiver=7 and sender=3)":
		// everything the friend sent plus what this user sent to them.
		Cursor cursor = getContentResolver().query(uri,
				new String[] { "_id", "content", "receiver", "sender",
						"isread", "dattime" },
				"sender=" + friendId + " or (receiver=" + friendId
						+ " and sender=" + selfId + ")", null, null);
		messages.clear();
		ContentValues cv = new ContentValues();
		cv.put("isread", 1);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String content = cursor.getString(1);
			String date = cursor.getString(5);
			Date datedEntry = DateUtil.parse(date);
			// Column 3 is sender, so the friend's rows become type 0 entries with the friend's
			// head and the rest type 1 with this user's head.
			if (cursor.getInt(3) == friendId) {
				messages.add(new DatedEntry(0, content, datedEntry,
						friendBitmap));
			} else {
				messages.add(new DatedEntry(1, content, datedEntry,
						selfBitmap));
			}
			int messageId = cursor.getInt(0);
			// 标记为已读
			if (messageId != -1) {
				this.getContentResolver().update(
						ContentUris.withAppendedId(uri, messageId), cv, null,
						null);
			}

		}
		cursor.close();
		// Order comes from DatedEntry's own comparison, not from the query.
		Collections.sort(messages);
		// The adapter is null during the first load in onCreate, which creates it afterwards over
		// the same list.
		if (chatAdapter != null) {

			chatAdapter.notifyDataSetChanged();
		}
	}

	public final void hideFacePanel() {
		FaceRelativeLayout v = (FaceRelativeLayout) this
				.findViewById(R.id.FaceRelativeLayout);
		v.hideFaceView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chatting_add_friend:
			final AddFriendDialog dialog = new AddFriendDialog(this, this.friendId);
			dialog.show();
			break;
		case R.id.iv_btn_send: {
			String chatStr = inputEdit.getText().toString();
			// Empty input is ignored; otherwise the field is cleared and the text is sent with an
			// empty payload.
			if (chatStr.length() > 0) {
				inputEdit.setText("");
				
				SpeakerApi api = SpeakerApi.getInstance();
				api.sendWhisper(chatStr, "", friendId);
				messages.add(new DatedEntry(1, chatStr, new Date(),selfBitmap));
				saveMessage(chatStr, friendId, GameApplication.getInstance().getUserId());
			}
		}
			break;
		case R.id.chatting_content_box:
			FaceRelativeLayout faceLayout = (FaceRelativeLayout) this
					.findViewById(R.id.FaceRelativeLayout);
			faceLayout.hideFaceView();
			break;
		}
	}

	private RelativeLayout chatLayout = null;
	private BitmapDrawable backgroundDrawable = null;
	private Bitmap backgroundBitmap = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		instance = this;
		Intent intent = getIntent();
		// The "friend_info" bundle must be present; a null bundle makes the next line throw.
		Bundle bundle = intent.getBundleExtra("friend_info");
		isStranger = bundle.getBoolean("friend_stranger");
		friendId = bundle.getInt("friend_id");
		friendGender = bundle.getBoolean("friend_gender");
		friendNick = bundle.getString("friend_nick");
		selfId = GameApplication.getInstance().getUserId();
		setContentView(R.layout.chatting_center);

		chatLayout = (RelativeLayout) this.findViewById(R.id.chatting_layout);
		backgroundBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.chatting_bg));
		backgroundDrawable = new BitmapDrawable(backgroundBitmap);
		if(chatLayout != null && backgroundDrawable != null) {
			chatLayout.setBackgroundDrawable(backgroundDrawable);
		}
		chatAdapter = null;
		chatListView = (ListView) this.findViewById(R.id.chatting_listview);
		addFriendButton = (ImageView) findViewById(R.id.iv_chatting_add_friend);
		headImage = (ImageView) findViewById(R.id.iv_chat_top_head);
		sendButton = (ImageView) findViewById(R.id.iv_btn_send);
		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		nicknameText = (TextView) findViewById(R.id.tv_friend_nickname);
		sendButton.setClickable(true);
		sendButton.setOnClickListener(this);
		ViewGroup contentBox = (ViewGroup) findViewById(R.id.chatting_content_box);
		contentBox.setClickable(true);
		contentBox.setOnClickListener(this);

		inputEdit.setOnEditorActionListener(new EditorActionListener(this));
		// Strangers get no head or nickname, only the add-friend button, whose click opens
		// AddFriendDialog for friendId.
		if (!isStranger) {
			headImage.setVisibility(View.VISIBLE);
			nicknameText.setVisibility(View.VISIBLE);
			nicknameText.setText(friendNick);
			addFriendButton.setVisibility(View.INVISIBLE);
		} else {
			headImage.setVisibility(View.INVISIBLE);
			nicknameText.setVisibility(View.INVISIBLE);
			addFriendButton.setVisibility(View.VISIBLE);
			addFriendButton.setClickable(true);
			addFriendButton.setOnClickListener(this);
		}
		// friendGender false maps to sex 1 and true to 0 before the head is chosen.
		int sex = !friendGender ? 1 : 0;
		friendBitmap = loadHeadBitmap(this, friendId, sex);
		selfBitmap = loadHeadBitmap(this, GameApplication.getInstance().getUserId(), GameApplication.getInstance().getDisplayMode());
		headImage.setImageBitmap(friendBitmap);
		recordButton = (Button) this.findViewById(R.id.ib_recoder);
		recordButton.setText("按住说话");
		recordButton.setClickable(true);
		recordButton.setOnTouchListener(new VoiceTouchListener(this));
		// Messages are loaded before the adapter exists, so the list is already filled when the
		// adapter is built on it.
		loadMessages();
		chatAdapter = new ChatAdapter(this, messages);

		chatListView.setAdapter(chatAdapter);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		// Cleared first so code using getInstance stops reaching this screen while its bitmaps are
		// being recycled.
		instance = null;
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			CommonTool.recycleBitmap(backgroundDrawable.getBitmap());
			backgroundDrawable = null;
		}

		if (this.friendBitmap != null) {
			this.friendBitmap.recycle();
			this.friendBitmap = null;
		}
		if (this.selfBitmap != null) {
			this.selfBitmap.recycle();
			this.selfBitmap = null;
		}

		if (player != null) {
			isPlaying = false;
			player.stop();
			player.release();
			player = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FaceRelativeLayout rlView = (FaceRelativeLayout) this
					.findViewById(R.id.FaceRelativeLayout);
			// Back first closes an open face panel and consumes the key; only when hideFaceView
			// returns false does the screen handle back normally.
			if (rlView.hideFaceView()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Playback stops when the screen leaves the front, and the shared flag is reset so the
		// next tap starts a new clip.
		if (player != null) {
			isPlaying = false;
			player.stop();
			player.release();
			player = null;
		}

		UserMessageProvider.getInstance(this).unregisterObserver();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The provider keeps one observer: the chat's while it is in front, the friend list's once it is back.
		UserMessageProvider.getInstance(this).registerObserver(new MessageObserver(this));
	}
}
