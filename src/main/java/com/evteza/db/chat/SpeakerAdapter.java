/*
 * Shows SpeakerItem rows in a ListView and reuses recycled rows through a holder stored in the
 * view tag; it keeps the caller's list, so refills show once the adapter is set again.
 */
package com.evteza.db.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.util.List;

public final class SpeakerAdapter extends BaseAdapter {

	private List items;

	private Context context;

	public SpeakerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are plain positions and change when the list is reloaded.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		SpeakerItem item = (SpeakerItem) items.get(position);

		SpeakerViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new SpeakerViewHolder();
			// The holder is stored as the tag so that recycled rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.speaker_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.text_speaker);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SpeakerViewHolder) convertView.getTag();
		}

		// Type 0 messages get one text color and every other type gets another.
		if (item.type == 0) {
			viewHolder.textView.setTextColor(0xffffd700);
		} else
			viewHolder.textView.setTextColor(0xfff1e7ff);
		viewHolder.textView.setText(item.text);

		return convertView;
	}
}
