package com.evteza.GoldenFlower.game;

/**
 * 游戏的状态
 */
public enum GameState {
	/**
	 * STATE_WATING is spelled this way; references elsewhere must match it.
	 */
	STATE_NONE,
	STATE_WATING,
	//我的操作中
	STATE_MY_OPERATE,
	//比牌动画中
	STATE_COMPARE,
}
