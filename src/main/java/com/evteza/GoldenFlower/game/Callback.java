/*
 * Single-method callback interface; an implementer puts its action in perform.
 */
package com.evteza.GoldenFlower.game;

public interface Callback {

	void perform();

}
