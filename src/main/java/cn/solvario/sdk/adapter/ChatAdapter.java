/*
 * Builds one chat bubble row per ChatItem. Direction 0 gives a ChatFromItemView with avatar and
 * sender name, and direction 1 gives a ChatToItemView with a warning icon. getView builds a new
 * row on each call rather than reusing the recycled view. It sizes the bubble by content length
 * and sets backgrounds and colours for styles 3 and 4. One CopyPopup is created per adapter and
 * shared by every row's long-press copy action.
 */
package cn.solvario.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.solvario.sdk.entity.ChatItem;
import cn.solvario.sdk.net2.DateUtils2;
import cn.solvario.sdk.net2.DensityUtil;
import cn.solvario.sdk.net2.ResourceLoader;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * Shared by all rows; each long press rebinds its click listener to the row that was pressed.
	 */
	CopyPopup copyPopup;
	public ChatAdapter(Context c, List items) {
		super();
		context = c;
		this.items = items;
		copyPopup = new CopyPopup(this, c);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int pos) {
		return this.items.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View view, ViewGroup parent) {

		ChatItem item = (ChatItem) this.items.get(pos);
		if (item.getDirection() == 0) {
			ChatFromItemView fromItemView;
			// Short messages get a fixed 100dp bubble and longer ones wrap. The test counts bytes
			// in the default charset (UTF-8 on Android). So "hello" is 5 bytes and gets the fixed
			// width, while six Chinese characters are 18 bytes and wrap.
			if (DateUtils2.toSafeString(item.getContent()).getBytes().length < 16) {

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(this.context, 100),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				fromItemView = new ChatFromItemView(this, context, params);
				view = fromItemView;
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				fromItemView = new ChatFromItemView(this, context, params);
				view = fromItemView;
			}
			// The time line is shown only when DateUtils2.isBlank reports the time as not blank.
			if (!DateUtils2.isBlank(item.getTime())){
				fromItemView.timeText.setVisibility(View.VISIBLE);
			}else{
				fromItemView.timeText.setVisibility(View.GONE);
			}

			// Only styles 3 and 4 set a background and text colours; any other style keeps the
			// view's defaults.
			if (item.style == 3) {
				fromItemView.contentLayout
						.setBackgroundDrawable(ResourceLoader.loadNinePatch(
								this.context, "chatfrom_bg_normal.9.png"));
				fromItemView.messageText.setTextColor( 0xff002353);
				fromItemView.headerText.setTextColor( 0xff00429d);
			}

			if (item.style == 4) {
				fromItemView.contentLayout
						.setBackgroundDrawable(ResourceLoader.loadNinePatch(
								this.context, "chat_from_two.9.png"));
				fromItemView.messageText.setTextColor( 0xff1e1e1e);
				fromItemView.headerText.setTextColor( 0xff1e1e1e);

			}
			fromItemView.messageText.setText(item.getContent());
			fromItemView.timeText.setText(item.getTime());
			fromItemView.headerText.setText(item.getSenderName());
		}

		if (item.getDirection() == 1) {
			ChatToItemView chatToItemView;
			// Like the branch above, null content is treated as a safe string.
			if (DateUtils2.toSafeString(item.getContent()).getBytes().length < 16) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(this.context, 100),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				chatToItemView = new ChatToItemView(this, context, params);
				view = chatToItemView;
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				chatToItemView = new ChatToItemView(this, context, params);
				view = chatToItemView;
			}
			// Here the time line is hidden only when the time is null or exactly empty.
			if (item.getTime() != null && !item.getTime().equals("")) {
				chatToItemView.subtitleText.setVisibility(View.VISIBLE);
			} else {
				chatToItemView.subtitleText.setVisibility(View.GONE);
			}

			if (item.style == 3) {
				chatToItemView.contentLayout
						.setBackgroundDrawable(ResourceLoader.loadNinePatch(
								this.context, "chatto_bg_normal.9.png"));
				chatToItemView.messageText.setTextColor( 0xff235800);
				// Style 3 hides the warning icon and style 4 shows it; for other styles it stays
				// as the view created it.
				chatToItemView.warningIcon.setVisibility(View.GONE);
			}
			if (item.style == 4) {
				chatToItemView.contentLayout
						.setBackgroundDrawable(ResourceLoader.loadNinePatch(
								this.context, "chat_to_two.9.png"));
				chatToItemView.messageText.setTextColor( 0xff5f5f5f);
				chatToItemView.warningIcon.setVisibility(View.VISIBLE);
			}
			chatToItemView.messageText.setText(item.getContent());
			chatToItemView.subtitleText.setText(item.getTime());
		}
		// The 5dp top padding separates consecutive rows.
		view.setPadding(0, DensityUtil.dip2px(this.context, 5), 0, 0);
		return view;
	}
}
