/*
 * Maps each GameState ordinal to a case number: waiting 1, my-operate 2, compare 3, and 0 for
 * every other state.
 */
package com.evteza.GoldenFlower.game;

final class GameStateSwitchMap {

    // 原始开关语句在编译结束后被编译器处理时回填的数据
    static final int[] $SwitchMap$com$evteza$GoldenFlower$game$GameState = new int[GameState.values().length];

    static {
        // Each entry is set in its own try block, so a constant missing from GameState at run time
        // leaves its slot at 0 instead of failing class setup.
        try {
            $SwitchMap$com$evteza$GoldenFlower$game$GameState[GameState.STATE_WATING.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$evteza$GoldenFlower$game$GameState[GameState.STATE_MY_OPERATE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$evteza$GoldenFlower$game$GameState[GameState.STATE_COMPARE.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {
        }
    }
}
