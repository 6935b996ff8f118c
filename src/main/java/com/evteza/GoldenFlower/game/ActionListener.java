/*
 * Callback that a button fires when a press is released inside its bounds.
 */
package com.evteza.GoldenFlower.game;

public interface ActionListener {
	void onClick();
}
