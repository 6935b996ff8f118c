/*
 * Invisible rectangular tap area given in design units and scaled to pixels at construction. A
 * press inside arms it, and a release inside then fires the callback once. A release anywhere else
 * disarms it without firing.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Rect;

/**
 * 可触碰的button
 */
public final class TouchButton {
    private Rect bounds;
    private int pressed = 0;
    private TouchCallback callback;

    public TouchButton(int x1, int y1, int x2, int y2, TouchCallback callback2) {
        callback = callback2;
        bounds = new Rect();
        bounds.set(ScreenScaler.toPixelX(x1), ScreenScaler.toPixelY(y1), ScreenScaler.toPixelX(x2), ScreenScaler.toPixelY(y2));
    }

    public final boolean onTouch(int x, int y, boolean keyDown) {
        if (keyDown) {
            if (bounds.contains(x, y)) {
                pressed = 1;
                return true;
            }
        }
        else {
            if (pressed == 1 && bounds.contains(x, y)) {
                callback.onPress();
                pressed = 0;
                return true;
            }

            // Any other release clears the armed state, so a later release cannot fire without a
            // new press.
            pressed = 0;
        }

        return false;
    }

}
