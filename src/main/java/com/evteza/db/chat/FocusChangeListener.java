/*
 * Reacts only when the input loses focus: in FOR_HALL mode it shows the review text again, and in
 * every mode it hides the input (8 is View.GONE) and makes the trigger view unclickable.
 */
package com.evteza.db.chat;

import android.view.View;

final class FocusChangeListener
  implements View.OnFocusChangeListener
{
  final SpeakerView panel;

  private FocusChangeListener(SpeakerView paramSpeakerView)
  {
    this.panel = paramSpeakerView;
  }

  FocusChangeListener(SpeakerView paramSpeakerView, byte paramByte)
  {
    this(paramSpeakerView);
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Gaining focus needs no action here.
    if (!paramBoolean)
    {
      if (this.panel.mode == ChatScope.FOR_HALL)
        this.panel.reviewText.setVisibility(0);
      this.panel.inputText.setVisibility(8);
      this.panel.triggerView.setClickable(false);
    }
  }
}
