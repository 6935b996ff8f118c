/*
 * Sends the tapped face as emoticon id position + 14, after the phrase ids 0 to 13, then closes
 * the chat dialog whether or not sending was allowed.
 */
package com.evteza.GoldenFlower.game;

import android.view.View;
import android.widget.AdapterView;

final class ChatFaceItemClickListener implements AdapterView.OnItemClickListener {
    final ChatDialog dialog;

    ChatFaceItemClickListener(ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if(this.dialog.canChat()){
            this.dialog.activity.getGameController().getSessionManager().sendEmoticon(position + 14);
            this.dialog.activity.logRoomEvent("GameUserChatFace");
        }
        this.dialog.dismiss();
    }
}
