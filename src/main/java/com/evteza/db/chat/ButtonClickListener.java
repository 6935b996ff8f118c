/*
 * Opens the speaker panel's input when the bound view is clicked, by calling showInput on the
 * SpeakerView it was built with.
 */
package com.evteza.db.chat;

import android.view.View;

final class ButtonClickListener
  implements View.OnClickListener
{
  final SpeakerView panel;

  private ButtonClickListener(SpeakerView paramSpeakerView)
  {
    this.panel = paramSpeakerView;
  }

  ButtonClickListener(SpeakerView paramSpeakerView, byte paramByte)
  {
    this(paramSpeakerView);
  }

  @Override
  public final void onClick(View paramView)
  {
    this.panel.showInput();
  }
}
