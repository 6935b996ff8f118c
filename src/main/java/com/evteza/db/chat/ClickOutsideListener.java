/*
 * Dismisses the speaker input on an outside click: it clears input focus, collapses a visible
 * history list through showReview, then hides the input.
 */
package com.evteza.db.chat;

import android.view.View;

final class ClickOutsideListener
  implements View.OnClickListener
{
  final SpeakerView panel;

  private ClickOutsideListener(SpeakerView paramSpeakerView)
  {
    this.panel = paramSpeakerView;
  }

  ClickOutsideListener(SpeakerView paramSpeakerView, byte paramByte)
  {
    this(paramSpeakerView);
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.panel.inputText.isFocused())
      this.panel.inputText.clearFocus();
    // The null check lets panels without a history list skip the review step; visibility 0 is
    // View.VISIBLE.
    if ((this.panel.historyList != null) && (this.panel.historyList.getVisibility() == 0))
      this.panel.showReview();
    this.panel.hideInput();
  }
}
