/*
 * Touch callback that hides the help panel by clearing its loaded flag when the help area is
 * pressed.
 */
package com.evteza.GoldenFlower.slot;

import com.evteza.GoldenFlower.game.TouchCallback;

final class HelpTouchCallback
  implements TouchCallback
{
  final SlotHelp help;

  HelpTouchCallback(SlotHelp help)
  {
    this.help = help;
  }

  @Override
  public final void onPress()
  {
    this.help.loaded = false;
  }
}
