/*
 * On a long press of an outgoing message, shows the adapter's shared copy popup and points its
 * content view at a ChatToCopyListener for this row.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.view.View;

class ChatToLongClickListener implements View.OnLongClickListener{
	final ChatToItemView chatItem;
	final ChatAdapter adapter;
	final Context context;
	ChatToLongClickListener(ChatToItemView chatItem,ChatAdapter adapter,Context context){
		this.chatItem=chatItem;
		this.adapter=adapter;
		this.context=context;
	}
	public boolean onLongClick(View view) {
		if(chatItem.adapter.copyPopup!=null){
			chatItem.adapter.copyPopup.show();
			chatItem.adapter.copyPopup.contentView.setOnClickListener(new ChatToCopyListener(this));
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
