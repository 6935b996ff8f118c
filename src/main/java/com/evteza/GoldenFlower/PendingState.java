/*
 * Holds a pending flag and a counter, starting at false and zero.
 */
package com.evteza.GoldenFlower;

public final class PendingState
{
	boolean pending = false;

	int count = 0;

	public PendingState()
	{
	}
}
