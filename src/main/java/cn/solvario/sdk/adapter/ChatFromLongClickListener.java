/*
 * On a long press of an incoming message, shows the adapter's shared copy popup and points its
 * content view at a ChatFromCopyListener for this row.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.view.View;

class ChatFromLongClickListener implements View.OnLongClickListener{
	final ChatFromItemView chatItem;
	final ChatAdapter adapter;
	final Context context;
	ChatFromLongClickListener(ChatFromItemView chatItem,ChatAdapter adapter,Context context){
		this.chatItem=chatItem;
		this.adapter=adapter;
		this.context=context;
	}
	public boolean onLongClick(View view) {
		if(chatItem.adapter.copyPopup!=null){
			chatItem.adapter.copyPopup.show();
			chatItem.adapter.copyPopup.contentView.setOnClickListener(new ChatFromCopyListener(this));
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
