/*
 * Handles the keyboard's send action in the chat input box the same way as the send button, then
 * closes the dialog.
 */
package com.evteza.GoldenFlower.game;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.db.chat.WordFilter;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final ChatDialog dialog;

    EditorActionListener(ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other editor actions fall through; returning false keeps the default editor handling in
        // every case.
        if (actionId == EditorInfo.IME_ACTION_SEND) {

            TagLog.logInfo("gamePlay", "--- 发送聊天信息");
        	if(dialog.canChat()){
	            String editableMsg = dialog.inputEdit.getEditableText().toString();
	            
	            
	            if (editableMsg != null) {
	                
	                int len = editableMsg.length(); //获取输入字符串长度
	                String chatMsg = editableMsg;
	                int maxChatLen = 16; //最长允许输入字符串
	                // A 20-character message becomes its first 16 characters plus "..", 18
	                // characters in all.
	                if(len>maxChatLen){
	                	chatMsg = editableMsg.substring(0, maxChatLen) + "..";
	                }
	                // The length check uses the untrimmed input, so empty input sends nothing but
	                // still clears the box and closes the dialog.
	                if (len > 0) { //如果字符串有长度

	                	
	                    SpeakerManager.getInstance(dialog.activity).getSettings();
	                    // The filtered chatMsg is what gets sent.
	                    chatMsg = WordFilter.filter(chatMsg);
	                    dialog.activity.getGameController().getSessionManager().sendChat(chatMsg);
	                }
	                
	                // 输入框被清空
	                dialog.inputEdit.getEditableText().clear();
	            }
        	}
        	// Closes even when canChat() refused, which leaves the typed text in the box.
        	dialog.dismiss();

        }
        return false;
    }
}
