/*
 * Handles the send action from the help message field: it sends the message through HelpCenter,
 * then hides the soft keyboard.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class HelpCenterEditorListener
        implements android.widget.TextView.OnEditorActionListener {

    private final HelpCenter helpCenter;

    @Override
    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {
        boolean consumed = false;
        // actionId 4 is EditorInfo.IME_ACTION_SEND; returning true only for this action keeps the
        // default handling for every other action.
        if ((actionId == 4)) {
            helpCenter.sendHelpMessage();

            InputMethodManager im = (InputMethodManager) helpCenter.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(helpCenter.helpMsgInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            consumed = true;
        }
        return consumed;
    }

    HelpCenterEditorListener(HelpCenter thiz) {
        helpCenter = thiz;
    }
}
