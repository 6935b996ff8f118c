/*
 * Four named states a roulette round can be in.
 */
package com.evteza.GoldenFlower.roulette;

public enum RouletteState
	{
		STATE_LOADING, STATE_PREPARE, STATE_RUN, STATE_END;
	}
