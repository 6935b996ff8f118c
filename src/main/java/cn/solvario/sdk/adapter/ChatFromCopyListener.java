/*
 * Copies the long-pressed incoming message's text to the clipboard with the text-only
 * ClipboardManager, then closes the adapter's shared copy popup.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class ChatFromCopyListener implements View.OnClickListener {
	final ChatFromLongClickListener longClickListener;
	ChatFromCopyListener(ChatFromLongClickListener longClickListener) {
		this.longClickListener=longClickListener;
	}

	public void onClick(View view) {
		ClipboardManager clipboard = (ClipboardManager) longClickListener.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(longClickListener.chatItem.messageText.getText());
		longClickListener.chatItem.adapter.copyPopup.dismiss();
	}
}
