package com.evteza.GoldenFlower.game;

/**
 * Table-level states. GameTimerTask only acts on SITDOWN, PLAY and GAMEEND.
 */
public enum GameState2 {
	// 对象游戏状态
	STATE_LOADING,   // 游戏正在加载
	STATE_SITDOWN,   // 用户正在坐下
	STATE_READY,     // 等待准备
	STATE_START,     // 等待游戏开始
	STATE_DEAL,      // 正在发牌 
	STATE_PLAY,      // 游戏进行中
	STATE_GAMEEND;   // 游戏结束
}
