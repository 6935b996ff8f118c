/*
 * Toggles the history list on click: a visible list (0) is collapsed through showReview, while a
 * gone list (8) is faded in only in FOR_HALL mode.
 */
package com.evteza.db.chat;

import android.view.View;

final class ToggleClickListener
  implements View.OnClickListener
{
  final SpeakerView panel;

  private ToggleClickListener(SpeakerView paramSpeakerView)
  {
    this.panel = paramSpeakerView;
  }

  ToggleClickListener(SpeakerView paramSpeakerView, byte paramByte)
  {
    this(paramSpeakerView);
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (this.panel.historyList.getVisibility())
    {
    case 0:
      this.panel.showReview();
      break;
    case 8:
      if (this.panel.mode == ChatScope.FOR_HALL)
      {
        this.panel.historyList.setAnimation(this.panel.listFadeIn);
        this.panel.listFadeIn.startNow();
        this.panel.historyList.setVisibility(0);
        // The list is shown with its adapter cleared, and the trigger view becomes clickable.
        this.panel.historyList.setAdapter(null);
        this.panel.triggerView.setClickable(true);
      }
      break;
    // Other visibilities, such as View.INVISIBLE, are ignored.
    default:
      break;
    }
  }
}
