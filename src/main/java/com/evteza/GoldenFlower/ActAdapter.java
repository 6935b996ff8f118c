/*
 * Supplies ListView rows from a list of ActivityItem objects. getCount and getItem read the list
 * directly, so callers change the list and then notify the adapter. getView inflates act_list_item
 * once per recycled row and caches its four child views in a FriendViewHolder kept as the row's
 * tag. The click handler does nothing.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.util.List;

/**
 * 活动列表自定义ListView适配器
 *
 */
public final class ActAdapter extends BaseAdapter implements View.OnClickListener
{
  private Context context;
  /**
   * Raw list; every element must be an ActivityItem, because getView casts it without a check.
   */
  private List items;

  public ActAdapter(Context context, List items)
  {
    super();
    this.context = context;
    this.items = items;
  }

  public final int getCount()
  {
    return (items.size());
  }

  public final Object getItem(int position)
  {
    return items.get(position);
  }

  public final long getItemId(int position)
  {
    // The position doubles as the id, so ids change if the list is reordered.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    final ActivityItem item = (ActivityItem)items.get(position);
    FriendViewHolder holder;
    if(convertView == null)
    {
      holder = new FriendViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.act_list_item, null);
      holder.iconImage = (ImageView)convertView.findViewById(R.id.iv_act_item_icon);
      holder.titleText = (TextView)convertView.findViewById(R.id.tv_act_title);
      holder.subtitleText = (TextView)convertView.findViewById(R.id.tv_act_subtitle);
      holder.infoText = (TextView)convertView.findViewById(R.id.tv_act_time);
      convertView.setTag(holder);
    } else
    {
      // A recycled convertView was built by the branch above, so its tag is the holder and the
      // findViewById lookups are skipped.
      holder = (FriendViewHolder)convertView.getTag();
    }
    holder.iconImage.setImageBitmap(item.getIcon());
    holder.titleText.setText(item.name);
    holder.subtitleText.setText(item.imageUrl);
    holder.infoText.setText(item.iconPath);
    return (convertView);
  }

  public final void onClick(View v)
  {
  }
}
