/*
 * Callback that switches its desk to the deal state; GameDesk hands it to the CardDealer it builds
 * on entering the start state.
 */
package com.evteza.GoldenFlower.game;

/**
 * 发牌之前的处理，结束后进入发牌状态
 */
final class DealStartListener implements Callback {
	final GameDesk desk;

	DealStartListener(GameDesk desk) {
		this.desk = desk;
	}

	@Override
	public final void perform() {
		desk.setState(GameState2.STATE_DEAL);
	}
}
