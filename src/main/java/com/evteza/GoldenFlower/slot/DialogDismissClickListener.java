/*
 * Click listener that closes the dialog held by the given SlotDialog whenever its view is clicked.
 */
package com.evteza.GoldenFlower.slot;

import android.view.View;

final class DialogDismissClickListener
  implements View.OnClickListener
{
  final SlotDialog dialog;

  DialogDismissClickListener(SlotDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dialog.dismiss();
  }
}
