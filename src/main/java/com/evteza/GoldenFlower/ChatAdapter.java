/*
 * Binds a list of DatedEntry items to chat rows, inflating the friend layout for id 0 and the own
 * layout for any other id. Each row's text view carries the entry's text as its tag. A tap on a
 * text starting with VOICE_TEXT passes the part after its last ':' to the activity's voice
 * playback.
 */
package com.evteza.GoldenFlower;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.util.List;

/**
 * The chat rows: the friend's entries (id 0) on the left, the user's own (id 1) on the right. A
 * tap on a voice entry plays its recording, named by the timestamp after the entry's last ':'.
 */
final class ChatAdapter extends BaseAdapter implements View.OnClickListener {
	static final String VOICE_TEXT = "[收到一条录音，请下载最新版本支持该功能。]:";
	final ChattingActivity activity;
	final List<DatedEntry> entries;

	ChatAdapter(ChattingActivity activity, List<DatedEntry> entries) {
		this.activity = activity;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type uses the same id test as the layout choice, so a recycled row always has
		// the layout its entry needs.
		return entries.get(position).getId() == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DatedEntry entry = entries.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					entry.getId() == 0 ? R.layout.pop_chatting_from : R.layout.pop_chatting_to, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_chatting_icon)).setImageBitmap(entry.getImage());
		TextView content = (TextView) convertView.findViewById(R.id.tv_chatting_content);
		content.setText(entry.getName());
		// Setting the tag on every bind keeps a recycled view from playing the previous entry's
		// recording.
		content.setTag(entry.getName());
		content.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		String text = (String) v.getTag();
		if (text != null && text.startsWith(VOICE_TEXT)) {
			// Example: for VOICE_TEXT followed by 123456, the name passed on is 123456, because
			// VOICE_TEXT itself ends with ':'.
			activity.toggleVoicePlayback(text.substring(text.lastIndexOf(':') + 1));
		}
	}
}
