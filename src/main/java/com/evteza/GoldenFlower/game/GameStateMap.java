/*
 * Maps each GameState2 constant's ordinal to a case number from 1 to 7, so code can switch on
 * stateSwitchMap[state.ordinal()]; constants not listed keep 0. Each assignment is wrapped so that
 * a constant that cannot be found at run time skips only that entry instead of failing class
 * initialisation.
 */
package com.evteza.GoldenFlower.game;

// GameState2 各状态在 switch 语句中对应的分支序号
final class GameStateMap
{
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index.
     */
    static final int[] stateSwitchMap = new int[GameState2.values().length];

    static
    {
        try
        {
            stateSwitchMap[GameState2.STATE_LOADING.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            stateSwitchMap[GameState2.STATE_SITDOWN.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            stateSwitchMap[GameState2.STATE_READY.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            stateSwitchMap[GameState2.STATE_START.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            stateSwitchMap[GameState2.STATE_DEAL.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            stateSwitchMap[GameState2.STATE_PLAY.ordinal()] = 6;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            stateSwitchMap[GameState2.STATE_GAMEEND.ordinal()] = 7;
        }
        catch(NoSuchFieldError e) {}
    }
}
