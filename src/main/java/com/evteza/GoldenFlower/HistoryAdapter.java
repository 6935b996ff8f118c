/*
 * Binds the saved names into rows of the exchange drop-down, each with a text label and a delete
 * icon. Rows reuse their views through a HistoryItemViewHolder kept in the view's tag. Clicking
 * the label or the delete icon goes to listeners that read the store by the row's position.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zjh.cmge.R;

import java.util.HashMap;
import java.util.List;

final class HistoryAdapter extends SimpleAdapter
{
	final ExchangeDialog dialog;
	/**
	 * The same row maps passed to the superclass; the count and labels come from here.
	 */
	private List items;

	public HistoryAdapter(ExchangeDialog dialog, Context context, List list, String[] arrayOfString, int[] arrayOfInt)
	{
		super(context, list, R.layout.dropdown_item, arrayOfString, arrayOfInt);
		this.items = list;
		this.dialog = dialog;
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Object getItem(int paramInt)
	{
		// Returns the position rather than the row map.
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int position, View view, ViewGroup paramViewGroup)
	{
		HistoryItemViewHolder holder;
		// A fresh row is inflated and its child views cached once; a recycled row reuses its
		// cached holder.
		if (view == null)
		{
			holder = new HistoryItemViewHolder(dialog);
			view = LayoutInflater.from(this.dialog.context).inflate(R.layout.dropdown_item, null);
			holder.deleteButton = (ImageView)view.findViewById(R.id.iv_pull_delete);
			holder.label = (TextView)view.findViewById(R.id.tv_pull_text);
			view.setTag(holder);
		}
		else
		{
			holder = (HistoryItemViewHolder)view.getTag();
		}

		holder.label.setText(((HashMap) items.get(position)).get("name").toString());
		// Listeners are rebuilt on every bind because a recycled row can now show a different
		// position. The position indexes getUsernames(), which matches the rows as long as the
		// store has not changed since showDropdown built them.
		holder.label.setOnClickListener(new HistorySelectListener(this, position));
		holder.deleteButton.setOnClickListener(new HistoryDeleteListener(this, position));

		return view;
	}
}
