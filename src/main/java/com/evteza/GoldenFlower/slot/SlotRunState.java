/*
 * Drives the spin-and-result part of a slot round as a small state machine with states 1
 * (lead-in), 2 (rolling) and 3 (result). update, draw and onTouch each switch on the current
 * state, and setState does the entry work for a state before storing it and resetting the tick
 * count. In state 3 three exchange buttons and an end button are shown; their listeners call back
 * into requestChange or the result panel's end request. The other states draw nothing interactive
 * and ignore touches.
 */
package com.evteza.GoldenFlower.slot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.TagLog;
import com.zjh.cmge.R;

public final class SlotRunState {
	private int state;
	/**
	 * Ticks spent in the current state; only state 1 uses it, as a 30-tick lead-in.
	 */
	private int stateTime;
	SlotActivity activity;
	private PreRunPanel preRunPanel;
	private RunPanel runPanel;
	private ResultPanel resultPanel;
	private BigWinEffect bigWinEffect;
	private SlotButton[] exchangeButtons;
	private SlotButton endButton;

	public SlotRunState(SlotActivity activity) {
		TagLog.logInfo("slot", "-- SlotStateRun");
		if(activity != null && !activity.finishing) {
			this.activity = activity;
			this.preRunPanel = new PreRunPanel(activity);
			this.runPanel = new RunPanel(activity);
			this.resultPanel = new ResultPanel(activity);
			this.bigWinEffect = new BigWinEffect(activity);
			// Exchange buttons at x 219, 375 and 531 send card indices 0, 1 and 2 through their
			// listeners.
			this.exchangeButtons = new SlotButton[3];
			this.exchangeButtons[0] = new SlotButton(activity, R.drawable.slot_bt_exchange, R.drawable.slot_bt_exchange_a, 219, 298, new BetOneButtonListener(this));
			this.exchangeButtons[1] = new SlotButton(activity, R.drawable.slot_bt_exchange, R.drawable.slot_bt_exchange_a, 375, 298, new BetTwoButtonListener(this));
			this.exchangeButtons[2] = new SlotButton(activity, R.drawable.slot_bt_exchange, R.drawable.slot_bt_exchange_a, 531, 298, new BetThreeButtonListener(this));
			this.endButton = new SlotButton(activity, R.drawable.slot_bt_end, 0, 636, 403, new EndButtonListener(this));
		}

	}

	// Requests a card change if the player has enough gold for it.
	static void requestChange(SlotRunState runState, int index) {
		// Cost is the bet scaled by remaining spins: 1 halves it and 3 adds half, with truncating
		// casts; for example bet 200 with 3 remaining costs 300, and bet 101 with 1 remaining
		// costs 50.
		int cost = runState.activity.getRouletteController().getInfoPanel().getBetAmount();
		switch (runState.activity.getRouletteController().getInfoPanel().getRemainingSpins()) {
			case 1:
				cost = (int) (cost * 0.5);
				break;
			case 3:
				cost = (int) (cost * 1.5);
				break;
		}

		// The check uses the application-wide gold balance; when it is short, only an alert is
		// shown and no request is sent.
		if (cost > GameApplication.getInstance().getUserState()) {
			runState.activity.showAlert("您的金币不足!");
		} else {
			runState.activity.getRouletteController().getResultPanel().sendChange(index);
			// Passing true locks all three exchange buttons after a change is sent; entering state
			// 3 with spins left passes false.
			runState.setButtonsEnabled(true);
		}
	}

	/**
	 * The flag goes straight to each button's setLocked, so true locks and false unlocks.
	 */
	private void setButtonsEnabled(boolean locked) {
		for(int index = 0; index < 3; ++index) {
			this.exchangeButtons[index].setLocked(locked);
		}

	}

	public final void update() {
		switch (this.state) {
			case 1:
				// State 1 animates the lead-in panels for 30 ticks, then moves itself to state 2.
				if(this.stateTime < 30) {
					this.preRunPanel.update();
					this.runPanel.update();
					++this.stateTime;
				} else {
					this.setState(2);
				}
				break;
			case 2:
				// State 2 keeps the background roll moving each tick.
				this.preRunPanel.update();
				this.activity.getRouletteController().getBackground().update();
				break;
			case 3:
				this.resultPanel.update();
				this.bigWinEffect.update();
				break;
		}

	}

	/**
	 * Runs the entry work for the new state, then resets stateTime and stores the state, so every
	 * state starts counting from 0.
	 */
	public final void setState(int state) {
		switch (state) {
			case 1:
				// Entering state 1 clears the background, shows the full bet, starts the run panel
				// and plays sound 1, which SoundLoader maps to slot_start.
				this.activity.getRouletteController().getBackground().reset();
				this.preRunPanel.setAmount(this.activity.getRouletteController().getInfoPanel().getBetAmount());
				this.runPanel.start();
				this.activity.getSlotPlayer().play(1);
				break;
			case 2:
				this.resultPanel.reset();
				// If the roulette controller is not ready, a plain roll from index 0 starts; this
				// break leaves the switch, and the state is still stored below.
				if(!this.activity.getRouletteController().isReady()) {
					this.activity.getRouletteController().getBackground().startRoll(0);
					break;
				}

				// Otherwise the shown amount is scaled by remaining spins, 0 halving and 2 adding
				// half; for example bet 100 with 2 remaining shows 150, and the roll starts at the
				// last changed card index.
				int wager = this.activity.getRouletteController().getInfoPanel().getBetAmount();
				switch (this.activity.getRouletteController().getInfoPanel().getRemainingSpins()) {
					case 0:
						wager = (int) (wager * 0.5);
						break;
					case 2:
						wager = (int) (wager * 1.5);
						break;
					default:
						break;
				}

				this.preRunPanel.setAmount(wager);
				this.activity.getRouletteController().getBackground().startRoll(this.activity.getRouletteController().getResultPanel().getChangeIndex());
				break;
			case 3:
				// Entering state 3 marks the controller ready, so the next entry into state 2
				// takes the scaled-amount path.
				this.activity.getRouletteController().markReady();
				// Exchange buttons are unlocked only while spins remain; with none left they keep
				// their current lock.
				if(this.activity.getRouletteController().getInfoPanel().getRemainingSpins() > 0) {
					this.setButtonsEnabled(false);
				}

				int cardType = this.activity.getRouletteController().getResultPanel().getCardType();
				if(cardType > 0) {
					this.resultPanel.show(cardType);
					// The big-win effect plays only when the hand beats the one shown before this roll.
					if(cardType > this.activity.getRouletteController().getInfoPanel().getWinRow()) {
						this.bigWinEffect.start();
					}
				}

				// The new hand type is stored even when it is 0, so it becomes the baseline for
				// the next big-win comparison.
				this.activity.getRouletteController().getInfoPanel().setWinRow(cardType);
				break;
			default:
				break;
		}
		this.stateTime = 0;
		this.state = state;
	}

	public final void draw(Canvas canvas, Paint paint) {
		switch (this.state) {
			// State 1 has no break: it draws the run panel and then falls into state 2's pre-run
			// panel drawing.
			case 1:
				this.runPanel.draw(canvas, paint);
			case 2:
				this.preRunPanel.draw(canvas, paint);
				break;
			// Buttons are drawn first, then the result panel and the big-win effect on top of
			// them.
			case 3:
				for(int index = 0; index < 3; ++index) {
					this.exchangeButtons[index].draw(canvas, paint);
				}

				this.endButton.draw(canvas, paint);
				this.resultPanel.draw(canvas, paint);
				this.bigWinEffect.draw(canvas, paint);
		}

	}

	/**
	 * Only state 3 takes touches; exchange buttons are tried in order and the first that handles
	 * the event ends the search, otherwise the end button gets it.
	 */
	public final boolean onTouch(int x, int y, boolean down) {
		boolean handled = false;
		switch (this.state) {
			case 3:
				int index = 0;
				while(true) {
					if(index < 3) {
						if(!this.exchangeButtons[index].onTouch(x, y, down)) {
							++index;
							continue;
						}

						handled = true;
					}

					if(handled || this.endButton.onTouch(x, y, down)) {
						return true;
					}
					break;
				}
		}

		return false;
	}
}
