/*
 * Two display modes, named as they stand.
 */
package com.evteza.GoldenFlower;

public enum ViewMode
{
  MODE_LIST, MODE_DETIAL;
}
