/*
 * Sends a speaker message when the input's editor action is 4, EditorInfo.IME_ACTION_SEND. The
 * user's state value must be at least 200000 and the word-filtered text must be 1 to 50
 * characters, or a short toast refuses the send. SpeakerApi gets a callback chosen by the panel's
 * ChatScope, and the input is hidden after a send.
 */
package com.evteza.db.chat;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.LobbiesActivity;
import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.c.api.SpeakerApi;

final class SendEditorActionListener
  implements TextView.OnEditorActionListener
{
  final SpeakerView panel;

  private SendEditorActionListener(SpeakerView paramSpeakerView)
  {
    this.panel = paramSpeakerView;
  }

  SendEditorActionListener(SpeakerView paramSpeakerView, byte paramByte)
  {
    this(paramSpeakerView);
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Any other action id falls through to false, leaving the event unconsumed.
    if (paramInt == 4)
    {
      if (GameApplication.getInstance().getUserState() < 200000)
      {
        Toast.makeText(this.panel.context, "您的资产低于20万，不可发送大喇叭", 0).show();
      }
      else
      {
        SpeakerManager.getInstance(this.panel.context).getSettings();
        // Filtering replaces each blocked character with one '*', so the length checked below
        // equals the typed length.
        String str = WordFilter.filter(this.panel.inputText.getEditableText().toString());
        int i = str.length();
        if (i > 0)
        {
          if (i <= 50)
          {
            // A desk with a game activity sends with true and no callback, then resets the bighorn
            // button state and logs a room event.
            if ((this.panel.getMode() == ChatScope.FOR_DESK) && (this.panel.gameActivity != null))
            {
              SpeakerApi.getInstance();
              SpeakerApi.sendSpeakerMessage(str, true, null);
              this.panel.gameActivity.getGameController().bighornButton.setState(0);
              this.panel.gameActivity.logRoomEvent("GameSendSpeaker");
            }
            else if (this.panel.getMode() == ChatScope.FOR_HALL)
            {
              SpeakerApi.getInstance();
              SpeakerView localSpeakerView = this.panel;
              // Hall sends use the lobby's callback, or null when no lobby instance exists.
              SpeakerApi.sendSpeakerMessage(str, false, LobbiesActivity.getInstance() != null ? LobbiesActivity.getInstance().getCallback() : null);
              EventTracer.onEvent("HallSendSpeaker", null);
            }
            else
            {
              SpeakerApi.getInstance();
              // Every other case, including a desk without a game activity, uses the panel's own
              // callback.
              SpeakerApi.sendSpeakerMessage(str, false, this.panel.callback);
            }
            this.panel.hideInput();
            // True is returned only after a send; every refusal returns false.
            return true;
          }
          Toast.makeText(this.panel.context, "您发送的内容太长,最多50字", 0).show();
        }
        else
        {
          Toast.makeText(this.panel.context, "发送内容不能为空", 0).show();
        }
      }
    }
    return false;
  }
}
