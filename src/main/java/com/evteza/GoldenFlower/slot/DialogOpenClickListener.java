/*
 * Click listener that sends command 15 to SlotDialog.handleCommand for its dialog whenever the
 * view is clicked.
 */
package com.evteza.GoldenFlower.slot;

import android.view.View;

final class DialogOpenClickListener
  implements View.OnClickListener
{
  final SlotDialog dialog;

  DialogOpenClickListener(SlotDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    SlotDialog.handleCommand(this.dialog, 15);
  }
}
