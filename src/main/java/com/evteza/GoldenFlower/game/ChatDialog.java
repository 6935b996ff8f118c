/*
 * Shows a full-screen chat dialog with two tabs, one for preset phrases and one for faces.
 * onCreate() looks up the views, wires the listeners and opens the phrase tab. The tab listeners
 * set tab and call switchTab(), which builds each list's adapter only the first time that tab is
 * shown. The item, send and editor listeners check canChat() before sending through the session
 * manager, and then dismiss the dialog.
 */
package com.evteza.GoldenFlower.game;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evteza.GoldenFlower.game.message.GameNetController;
import com.zjh.cmge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatDialog extends Dialog {
	private ImageView sendButton, wordTabButton, faceTabButton;
	private ListView chatWordList;
	private GridView chatFaceGrid;
	EditText inputEdit;
	/**
	 * The current tab is 1 for phrases and 2 for faces; switchTab() ignores any other value.
	 */
	int tab;
	GameActivity activity;
	private boolean wordsLoaded;
	private boolean facesLoaded;

	public ChatDialog(GameActivity activity) {
		super(activity, R.style.Chat_Fullscreen);
		this.tab = 0;
		this.activity = activity;
	}

	/**
	 * Needs the views looked up in onCreate(), so it must not run before the dialog is created.
	 */
	final void switchTab(int tab) {
		if (tab == 1) {
			if (!this.wordsLoaded) {
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				int startIndex = 0;
				// Gender 0 reads the first phrase set and any other value reads the second; seven
				// strings are read at consecutive ids from the start id.
				if (GameNetController.getLoginResult().getGender() == 0) {
					startIndex = R.string.game_chat_m1;
				} else {
					startIndex = R.string.game_chat_f1;
				}

				for (int i = 0; i < 7; ++i) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("chat_word", activity.getResources().getString(startIndex + i));
					data.add(map);
				}

				SimpleAdapter adapter = new SimpleAdapter(activity, data, R.layout.game_playchat_word_list_item,
						new String[] { "chat_word" }, new int[] { R.id.tv_chat_word_content });
				this.chatWordList.setAdapter(adapter);
				this.chatWordList.setOnItemClickListener(new ChatWordItemClickListener(this));
				this.wordsLoaded = true;
			}
			this.wordTabButton.setSelected(true);
			this.faceTabButton.setSelected(false);
			this.chatWordList.setVisibility(View.VISIBLE);
			this.chatFaceGrid.setVisibility(View.INVISIBLE);
		} else if (tab == 2) {
			this.loadFaces();
			this.wordTabButton.setSelected(false);
			this.faceTabButton.setSelected(true);
			this.chatWordList.setVisibility(View.INVISIBLE);
			this.chatFaceGrid.setVisibility(View.VISIBLE);
		}
	}

	final boolean canChat() {
		// When seat 0 is not chat-ready, it shows its too-fast message and the caller sends
		// nothing.
		if (!this.activity.getGameController().getSeatManager().getSeat(0).isChatReady()) {
			this.activity.getGameController().getSeatManager().getSeat(0).showTooFastMessage();
			return false;
		}
		return true;
	}

	private void loadFaces() {
		if (!this.facesLoaded) {
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

			// Builds sixteen entries whose values run on consecutively from a fixed base, bound to
			// the item's image view.
			for (int i = 0; i < 16; ++i) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("chat_face", 2130837725 + i);
				data.add(map);
			}

			SimpleAdapter adapter = new SimpleAdapter(this.activity, data, R.layout.game_playchat_face_list_item, new String[] { "chat_face" },
					new int[] { R.id.iv_chat_face_img });
			this.chatFaceGrid.setAdapter(adapter);
			this.chatFaceGrid.setOnItemClickListener(new ChatFaceItemClickListener(this));
			this.facesLoaded = true;
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_playchat);
		// Opening always starts on the phrase tab, which builds the phrase list here.
		this.tab = 1;
		this.sendButton = (ImageView) findViewById(R.id.iv_chat_input_send);
		this.sendButton.setOnClickListener(new SendClickListener(this));
		this.wordTabButton = (ImageView) findViewById(R.id.iv_chat_word);
		this.wordTabButton.setOnClickListener(new WordTabClickListener(this));
		this.faceTabButton = (ImageView) findViewById(R.id.iv_chat_face);
		this.faceTabButton.setOnClickListener(new FaceTabClickListener(this));
		this.inputEdit = (EditText) findViewById(R.id.et_play_chat_input);
		this.inputEdit.setOnEditorActionListener(new EditorActionListener(this));
		this.chatWordList = (ListView) findViewById(R.id.lv_play_chat_word);
		this.chatFaceGrid = (GridView) findViewById(R.id.gv_play_chat_face);
		this.switchTab(this.tab);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the dialog itself, outside its child views, closes it before the
		// default handling runs.
		super.dismiss();
		return super.onTouchEvent(event);
	}
}
