/*
 * Drives the speaker chat widget for one of four scopes. In the hall, messages appear in a review
 * line and a history list. In the desk, slot and roulette scopes they go to the activity's own
 * panel, and a small box holds the input. Call setContainer, setTriggerView and setClickView
 * first, then setMode to load animations and bind views, then setContext, which casts the context
 * to the activity for that mode. SpeakerPollTask calls updateHint and showMessage; showInput and
 * hideInput toggle the input line and the activity's busy state.
 */
package com.evteza.db.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.GoldenFlower.roulette.RouletteActivity;
import com.evteza.GoldenFlower.slot.SlotActivity;
import com.evteza.listener.ResponseCallback;
import com.zjh.cmge.R;

import java.util.ArrayList;

public final class SpeakerView {

	/**
	 * Root view for every child lookup; its context also supplies the animations and the input
	 * method service.
	 */
	ViewGroup container;

	TextView reviewText;

	EditText inputText;

	private Animation fadeIn;

	/**
	 * Loaded only outside hall mode; the fade-in listeners start it on tinyBox.
	 */
	Animation fadeOut;

	/**
	 * Loaded only in hall mode; its end triggers the history reload.
	 */
	Animation listFadeIn;

	/**
	 * Clickable only while the input line is shown.
	 */
	View triggerView;

	private View clickView;

	/**
	 * Bound only outside hall mode, so it stays null in the hall.
	 */
	View tinyBox;

	ChatScope mode;

	ListView historyList;

	BaseAdapter historyAdapter;

	private InputMethodManager inputMethodManager;

	Context context;

	/**
	 * Shared with historyAdapter and refilled by HistoryAnimationListener.
	 */
	ArrayList history = new ArrayList();

	/**
	 * setContext sets at most one of these three, chosen by mode.
	 */
	GameActivity gameActivity = null;
	private SlotActivity slotActivity = null;
	private RouletteActivity rouletteActivity = null;

	ResponseCallback callback;

	/**
	 * True from a showInput that runs to the end until the next hideInput.
	 */
	private boolean inputActive;

	public final SpeakerView setTriggerView(View view) {
		triggerView = view;
		return this;
	}

	public final SpeakerView setContainer(ViewGroup viewGroup) {
		container = viewGroup;
		return this;
	}

	public final ChatScope getMode() {
		return mode;
	}

	/**
	 * The cast depends on the current mode, so setMode must run first and the context must be that
	 * activity, or a ClassCastException follows; hall mode keeps only the plain context.
	 */
	public final void setContext(Context context) {
		this.context = context;
		if (mode == ChatScope.FOR_DESK) {
			gameActivity = (GameActivity) context;
		} else if (mode == ChatScope.FOR_SLOT) {
			slotActivity = (SlotActivity) context;
		} else if (mode == ChatScope.FOR_ROULETTE) {
			rouletteActivity = (RouletteActivity) context;
		}
	}

	public final void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	/**
	 * container.getContext() is called before any null check, so setContainer must come first;
	 * outside hall mode, triggerView is used inside the container block and must also be set.
	 */
	public final void setMode(ChatScope mode) {
		this.mode = mode;

		inputMethodManager = (InputMethodManager) container.getContext().getSystemService("input_method");
		// Hall setup: the review line stays visible, input and history start hidden, and the
		// adapter wraps the shared history list; fadeIn gets no listener here, so a hall message
		// simply fades in.
		if (this.mode == ChatScope.FOR_HALL) {
			fadeIn = AnimationUtils.loadAnimation(container.getContext(), R.anim.speaker_fading_in);

			listFadeIn = AnimationUtils.loadAnimation(container.getContext(), R.anim.speaker_list_fading_in);
			listFadeIn.setAnimationListener(new HistoryAnimationListener(this));

			if (clickView != null)
				clickView.setOnClickListener(new ButtonClickListener(this, (byte) 0));

			if (container != null) {
				inputText = (EditText) container.findViewById(R.id.speacker_input);
				inputText.setHint("请在此输入您想说的话,需" + GameApplication.getInstance().getSpeakerPrice() + "金币");
				inputText.setVisibility(View.GONE);
				inputText.setOnFocusChangeListener(new FocusChangeListener(this, (byte) 0));
				inputText.setOnEditorActionListener(new SendEditorActionListener(this, (byte) 0));

				reviewText = (TextView) container.findViewById(R.id.speaker_review);
				reviewText.setVisibility(View.VISIBLE);
				reviewText.setOnClickListener(new ToggleClickListener(this, (byte) 0));

				historyList = (ListView) container.findViewById(R.id.speaker_history);
				historyList.setVisibility(View.GONE);

				historyAdapter = new SpeakerAdapter(container.getContext(), history);
			}

			if (triggerView != null) {
				triggerView.setOnClickListener(new ClickOutsideListener(this, (byte) 0));
				triggerView.setClickable(false);
			}
		} else if (this.mode == ChatScope.FOR_DESK) {

			fadeIn = AnimationUtils.loadAnimation(container.getContext(), R.anim.fading_in);
			fadeIn.setAnimationListener(new DeskFadeInListener(this));

			fadeOut = AnimationUtils.loadAnimation(container.getContext(), R.anim.fading_out);
			fadeOut.setAnimationListener(new DeskFadeOutListener(this));

			if (clickView != null) {
				clickView.setOnClickListener(new ButtonClickListener(this, (byte) 0));
			}

			if (container != null) {
				tinyBox = (LinearLayout) container.findViewById(R.id.speaker_tinybox);
				tinyBox.setVisibility(View.GONE);

				inputText = (EditText) container.findViewById(R.id.speacker_input);
				inputText.setHint("请在此输入您想说的话,需" + GameApplication.getInstance().getSpeakerPrice() + "金币");
				inputText.setVisibility(View.GONE);
				triggerView.setClickable(false);
				inputText.setOnFocusChangeListener(new FocusChangeListener(this, (byte) 0));
				inputText.setOnEditorActionListener(new SendEditorActionListener(this, (byte) 0));

				reviewText = (TextView) container.findViewById(R.id.speaker_review);
				reviewText.setVisibility(View.GONE);
			}

			if (triggerView != null) {
				triggerView.setOnClickListener(new ClickOutsideListener(this, (byte) 0));
				triggerView.setClickable(false);
			}
		} else {
			fadeIn = AnimationUtils.loadAnimation(container.getContext(), R.anim.fading_in);
			fadeIn.setAnimationListener(new DefaultFadeInListener(this));

			fadeOut = AnimationUtils.loadAnimation(container.getContext(), R.anim.fading_out);
			fadeOut.setAnimationListener(new DefaultFadeOutListener(this));

			if (clickView != null) {
				clickView.setOnClickListener(new ButtonClickListener(this, (byte) 0));
			}

			if (container != null) {
				tinyBox = (LinearLayout) container.findViewById(R.id.speaker_tinybox);
				tinyBox.setVisibility(View.GONE);

				inputText = (EditText) container.findViewById(R.id.speacker_input);
				inputText.setHint("请在此输入您想说的话,需" + GameApplication.getInstance().getSpeakerPrice() + "金币");
				inputText.setVisibility(View.GONE);
				triggerView.setClickable(false);
				inputText.setOnFocusChangeListener(new FocusChangeListener(this, (byte) 0));
				inputText.setOnEditorActionListener(new SendEditorActionListener(this, (byte) 0));

				reviewText = (TextView) container.findViewById(R.id.speaker_review);
				reviewText.setVisibility(View.GONE);
			}

			if (triggerView != null) {
				triggerView.setOnClickListener(new ClickOutsideListener(this, (byte) 0));
				triggerView.setClickable(false);
			}
		}
	}

	/**
	 * Does nothing while the application reports the speaker closed.
	 */
	public final void showMessage(String text, int type) {

		if (GameApplication.getInstance().isSpeakerClosed())
			return;

		// An activity scope passes the text to its panel only when this view was set up for that
		// mode and the whole controller chain exists; otherwise the message is dropped.
		if (ChatScope.FOR_DESK == mode) {
			//游戏桌面
			if (tinyBox != null && reviewText != null && fadeIn != null && gameActivity != null
					&& gameActivity.getGameController() != null
					&& gameActivity.getGameController().getMoneyBoard() != null)
				gameActivity.getGameController().getMoneyBoard().showChat(text, type);
		} else if (ChatScope.FOR_SLOT == mode) {
			//老虎机桌面
			if (tinyBox != null && reviewText != null && fadeIn != null && slotActivity != null
					&& slotActivity.getRouletteController() != null
					&& slotActivity.getRouletteController().getInfoPanel() != null)
				slotActivity.getRouletteController().getInfoPanel().setMessage(text, type);
		} else if (ChatScope.FOR_ROULETTE == mode) {
			//轮盘桌面
			if (tinyBox != null && reviewText != null && fadeIn != null && rouletteActivity != null
					&& rouletteActivity.getController() != null
					&& rouletteActivity.getController().getInfoPanel() != null)
				rouletteActivity.getController().getInfoPanel().showBubble(text, type);
		} else {
			// The hall, and any mode not matched above, puts the text in the review line, colors
			// it by type 0 versus other types, and plays fadeIn on it.
			if (fadeIn != null && reviewText != null) {
				reviewText.setText(text);
				if (type == 0)
					reviewText.setTextColor(0xfffffb00);
				else
					reviewText.setTextColor(0xfff1e7ff);
				reviewText.setAnimation(fadeIn);
				fadeIn.startNow();
			}
		}
	}

	public final SpeakerView setClickView(View view) {
		clickView = view;
		return this;
	}

	/**
	 * Runs on every poll cycle, so a price change appears within a few seconds; setMode must
	 * already have bound inputText.
	 */
	public final void updateHint() {
		inputText.setHint("请在此输入您想说的话,需" + GameApplication.getInstance().getSpeakerPrice() + "金币");
	}

	/**
	 * Reaches only the desk game's money board, and only while gameActivity.isMatch() is false;
	 * other scopes ignore it.
	 */
	void notifyGame(int type, int operate) {
		if (gameActivity != null && !gameActivity.isMatch() && gameActivity.getGameController() != null
				&& gameActivity.getGameController().getMoneyBoard() != null) {
			gameActivity.getGameController().getMoneyBoard().setNotice(type, operate);
		}
	}

	/**
	 * Any exception ends the method silently, possibly with only some views changed and
	 * inputActive left as it was.
	 */
	public final void showInput() {
		try {
			inputText.getEditableText().clear();
			inputText.setVisibility(View.VISIBLE);
			triggerView.setClickable(true);

			if (mode == ChatScope.FOR_HALL) {
				// 大厅
				historyList.setVisibility(View.GONE);
			}

			reviewText.setVisibility(View.GONE);

			// Desk calls notifyGame(1, 3), slot sets hidden and roulette sets isBusy, and each
			// then shows tinyBox.
			if (mode == ChatScope.FOR_DESK) {
				// 游戏桌面
				notifyGame(1, 3);
				tinyBox.setVisibility(View.VISIBLE);
			} else if (mode == ChatScope.FOR_SLOT) {
				// 老虎机
				slotActivity.hidden = true;
				tinyBox.setVisibility(View.VISIBLE);
			} else if (mode == ChatScope.FOR_ROULETTE) {
				// 轮盘机
				rouletteActivity.isBusy = true;
				tinyBox.setVisibility(View.VISIBLE);
			}

			inputText.requestFocus();
			inputActive = true;
		} catch (Exception e) {
		}

	}

	public final void hideInput() {
		if (mode == ChatScope.FOR_HALL) {
			reviewText.setVisibility(View.VISIBLE);
		}

		if (inputText != null && inputText.isFocused())
			inputText.clearFocus();
		inputText.setVisibility(View.GONE);

		if (mode == ChatScope.FOR_DESK || mode == ChatScope.FOR_SLOT || mode == ChatScope.FOR_ROULETTE) {
			tinyBox.setVisibility(View.GONE);
		}
		triggerView.setClickable(false);

		// Flag 2 is HIDE_NOT_ALWAYS.
		inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 2);

		inputActive = false;

		// Undoes showInput's activity state: the desk board gets notifyGame(0, 0), and slot hidden
		// and roulette isBusy go back to false.
		if (mode == ChatScope.FOR_DESK) {
			// 游戏桌面
			notifyGame(0, 0);
		} else if (mode == ChatScope.FOR_SLOT) {
			// 老虎机桌面
			if (slotActivity != null)
				slotActivity.hidden = false;
		} else if (mode == ChatScope.FOR_ROULETTE) {
			// 轮盘
			if (rouletteActivity != null)
				rouletteActivity.isBusy = false;
		}

	}

	/**
	 * Returns to the resting layout without touching the soft keyboard or inputActive; it uses
	 * historyList, which only hall mode binds.
	 */
	public final void showReview() {
		historyList.setVisibility(View.GONE);
		inputText.setVisibility(View.GONE);
		if (mode == ChatScope.FOR_HALL) {
			reviewText.setVisibility(View.VISIBLE);
		}
		triggerView.setClickable(false);
	}

	public final boolean isInputActive() {
		return inputActive;
	}
}
