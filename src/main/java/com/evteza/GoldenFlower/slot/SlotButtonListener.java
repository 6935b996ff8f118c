/*
 * Callback that a SlotButton runs once a press is released inside its bounds.
 */
package com.evteza.GoldenFlower.slot;

public abstract interface SlotButtonListener
{
  public abstract void onAction();
}
