/*
 * Plays the dealing animation, driven by repeated update calls. Each call advances a tick counter.
 * Every interval ticks, one active seat gets a chip at the base value and level 1, starting at the
 * banker and moving to the next active seat. After all seats are dealt and a short tail of ticks
 * has passed, the callback runs.
 */
package com.evteza.GoldenFlower.game;

/**
 * 发牌动画：按固定间隔依次给玩家发牌，发完后回调
 * 
 */
public final class CardDealer {
	private int firstCard;
	private Callback listener;
	private GameActivity activity;
	private int interval = 10;
	private int tick;
	// 每一轮当前的起始位
	private int cardIndex;
	// 卡牌的总数量
	private int cardCount;
	// 计数当前发了多少牌
	private int dealtCount;

	public CardDealer(GameActivity activity, Callback listener) {
		this.activity = activity;
		this.listener = listener;

		// 计数
		tick = 0;

		firstCard = activity.getGameController().getMoneyBoard().getBanker();

		// 发牌开始的位置
		cardIndex = firstCard;

		// 卡牌总数
		cardCount = activity.getGameController().getSeatManager().countActiveSeats();

		// 当前发的牌计数
		dealtCount = 0;
	}

	public final void update() {
		// With 4 active seats and interval 10, cards go out at ticks 0, 10, 20 and 30, and the
		// callback first runs at tick 56. Tick stops advancing once this branch is taken.
		if (tick > cardCount * interval + 15) {
			// 发牌结束，回调
			listener.perform();
			return;
		}

		if (dealtCount < cardCount && tick % interval == 0) {
			activity.getGameController().getSeatManager().getSeat(cardIndex)
					.setChipLevel(activity.getGameController().getMoneyBoard().getBaseValue(), 1);
			// Dealing follows active seats only, so empty seats are skipped.
			cardIndex = activity.getGameController().getSeatManager().nextActiveSeat(cardIndex);
			dealtCount++;
		}

		tick++;
	}
}
