/*
 * Sends a tapped preset phrase as an emoticon id from 0 to 13, then closes the chat dialog even
 * when canChat() refuses.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;
import android.widget.AdapterView;

import com.evteza.GoldenFlower.game.message.GameNetController;

final class ChatWordItemClickListener implements AdapterView.OnItemClickListener {
    final ChatDialog dialog;

    ChatWordItemClickListener(ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if(this.dialog.canChat()){
            // 女性用户的常用语排在男性的7条之后
            if (GameNetController.getLoginResult().getGender() != 0) {
                // For example, the third phrase, at position 2, goes out as id 9.
                position += 7;
            }
            this.dialog.activity.getGameController().getSessionManager().sendEmoticon(position);
    		this.dialog.activity.logRoomEvent("GameUserChatWord");
        }
        this.dialog.dismiss();
    }
}
