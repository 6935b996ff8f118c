/*
 * State machine for the roulette screen. Construction enters STATE_LOADING, which shows the
 * loading view and starts LogicInitTask on a new thread to fill the package-visible panel and
 * button fields; draw paints nothing until initDone is true. Each setState runs an entry action on
 * the relevant component before recording the new state. draw, handleTouch and updateState then
 * dispatch on the current state.
 */
package com.evteza.GoldenFlower.roulette;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.TouchButton;

public final class RouletteLogic {

	private boolean visible;

	private RouletteState state;
	private boolean locked;

	RouletteInfo infoPanel;
	RouletteStateController resultPanel;
	RouletteController effects;
	RouletteActivity activity;
	boolean initDone;
	TouchButton closeButton;
	TouchButton leftButton;
	TouchButton spinButton;
	CountdownTimer resources;
	SlotNumberDrawer numberDrawer;

	RouletteWheel wheel;

	public RouletteLogic(final RouletteActivity theActivity) {
		this.initDone = false;
		this.visible = false;
		this.locked = false;
		this.activity = theActivity;
		// At this point only activity is set. The loading branch of setState needs nothing else.
		setState(RouletteState.STATE_LOADING);
	}

	/**
	 * Stops the countdown timer. The field is then nulled, so later calls do nothing.
	 */
	public final void releaseResources() {
		if (resources != null) {
			resources.stop();
			resources = null;
		}
	}

	/**
	 * Loading paints only after initDone. The end state adds the result panel over the info panel
	 * and wheel.
	 */
	public final void draw(final Canvas canvas, final Paint paint) {
		switch (state) {
		case STATE_LOADING:
			if (!initDone) {
				break;
			}
			infoPanel.draw(canvas, paint);
			wheel.draw(canvas, paint);
			break;
		case STATE_PREPARE:
			infoPanel.draw(canvas, paint);
			wheel.draw(canvas, paint);
			break;
		case STATE_RUN:
			infoPanel.draw(canvas, paint);
			wheel.draw(canvas, paint);
			break;
		case STATE_END:
			infoPanel.draw(canvas, paint);
			wheel.draw(canvas, paint);
			resultPanel.draw(canvas, paint);
			break;
		default:
			break;
		}
	}

	/**
	 * Every entry action except LOADING dereferences a component that LogicInitTask builds. These
	 * states must therefore be entered only after init has finished.
	 */
	public final void setState(final RouletteState newState) {
		switch (newState) {
		case STATE_LOADING:
			activity.showLoading();
			new Thread(new LogicInitTask(this),
			        "roulette logic int Thread!!").start();

			break;

		case STATE_PREPARE:
			infoPanel.resetState();
			break;

		case STATE_RUN:
			wheel.setPhase(3);
			break;

		case STATE_END:
			resultPanel.setState(1);
			break;
		default:
			break;
		}
		state = newState;
	}

	public final void setVisible(final boolean v) {
		visible = v;
	}

	// Touches are ignored while loading; the result panel consumes every touch.
	public final boolean handleTouch(final int x, final int y,
	        final boolean wasPressed) {
		if (state == RouletteState.STATE_LOADING) {
			return false;
		}
		switch (state) {

		case STATE_PREPARE:
			wheel.onTouch(x, y, wasPressed);
			break;
		case STATE_END:
			resultPanel.finishSpin(wasPressed);
			return true;
		case STATE_LOADING:
			return true;
		case STATE_RUN:
			break;
		default:
			break;
		}
		// In PREPARE the wheel sees the touch first but does not stop it. The three buttons are
		// then tried in order, and || stops at the first one that reports the touch as handled.
		return (closeButton.onTouch(x, y, wasPressed)
		        || leftButton.onTouch(x, y, wasPressed)
		        || spinButton.onTouch(x, y, wasPressed));
	}

	/**
	 * Loading does nothing here, so this is safe to call before init. PREPARE and RUN both advance
	 * the wheel.
	 */
	public final void updateState() {
		switch (state) {

		case STATE_PREPARE:
			wheel.update();
			break;
		case STATE_END:
			resultPanel.update();
			break;
		case STATE_LOADING:
			break;
		case STATE_RUN:
			wheel.update();
			break;
		default:
			break;
		}
	}

	public final void setLocked(final boolean value) {
		this.locked = value;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final RouletteController getEffects() {
		return effects;
	}

	public final SlotNumberDrawer getNumberDrawer() {
		return numberDrawer;
	}

	public final RouletteInfo getInfoPanel() {
		return infoPanel;
	}

	public final RouletteWheel getWheel() {
		return wheel;
	}
}
