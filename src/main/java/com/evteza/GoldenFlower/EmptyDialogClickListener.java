package com.evteza.GoldenFlower;

import android.content.DialogInterface;

/**
 * Handles the button of the invalid-id alert by doing nothing. The alert closes on its own when
 * pressed, leaving the add-friend dialog open.
 */
final class EmptyDialogClickListener
  implements DialogInterface.OnClickListener
{
  final AddFriendDialog dialog;

  EmptyDialogClickListener(AddFriendDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
