/*
 * Copies the long-pressed outgoing message's text to the clipboard with the text-only
 * ClipboardManager, then dismisses the copy popup that the adapter shares across rows.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class ChatToCopyListener implements View.OnClickListener {
	final ChatToLongClickListener longClickListener;
	ChatToCopyListener(ChatToLongClickListener longClickListener) {
		this.longClickListener=longClickListener;
	}

	public void onClick(View view) {
		ClipboardManager clipboard = (ClipboardManager) longClickListener.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(longClickListener.chatItem.messageText.getText());
		longClickListener.chatItem.adapter.copyPopup.dismiss();
	}
}
