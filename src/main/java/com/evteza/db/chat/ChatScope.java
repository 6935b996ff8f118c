/*
 * Names the screen a speaker panel works in; the send and toggle listeners branch on it.
 */
package com.evteza.db.chat;

public enum ChatScope
{
  FOR_HALL, FOR_DESK, FOR_SLOT, FOR_ROULETTE;

  private ChatScope()
  {
  }
}
