/*
 * On a send button click, truncates, filters and sends the typed chat text when chatting is
 * allowed, clears the box, and always closes the dialog.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;

import com.evteza.GoldenFlower.util.TagLog;
import com.evteza.db.chat.SpeakerManager;
import com.evteza.db.chat.WordFilter;

final class SendClickListener implements View.OnClickListener {
	final ChatDialog dialog;

	SendClickListener(ChatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		TagLog.logInfo("gamePlay", "--- 发送聊天信息");
        if(dialog.canChat()){
            String editableMsg = dialog.inputEdit.getEditableText().toString();
            if (editableMsg != null) {
                
                int len = editableMsg.length(); //获取输入字符串长度
                String chatMsg = editableMsg;
                int maxChatLen = 16; //最长允许输入字符串
                // Longer input keeps its first 16 characters and gains "..", and the filter runs
                // after this cut.
                if(len>maxChatLen){
                	chatMsg = editableMsg.substring(0, maxChatLen) + "..";
                }
                // Uses the untrimmed length, so only empty input is skipped.
                if (len > 0) { //如果字符串有长度
                	
                    SpeakerManager.getInstance(dialog.activity).getSettings();
                    // The filtered text replaces chatMsg before it goes out.
                    chatMsg = WordFilter.filter(chatMsg);
                    dialog.activity.getGameController().getSessionManager().sendChat(chatMsg);
                }
                
                // 输入框被清空
                dialog.inputEdit.getEditableText().clear();
            }
        }
        // Runs even when canChat() refused, which leaves the typed text in place.
        dialog.dismiss();	
	}
}
