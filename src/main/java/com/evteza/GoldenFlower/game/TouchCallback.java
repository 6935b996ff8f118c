/*
 * Callback run by TouchButton when a tap finishes inside its area.
 */
package com.evteza.GoldenFlower.game;

public interface TouchCallback {
    // 按钮点击后的处理函数
    void onPress();
}
