/*
 * Adapts a list of RankItem objects to rank list rows. Each row's layout depends on the item's
 * view type. The created views are cached in a RankViewHolder stored as the row's tag, so a
 * recycled row is reused only when its holder's type matches the item's. Rank, name and icon are
 * set for every type, and the other columns depend on the type.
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

public final class RankAdapter extends BaseAdapter
{

    private Context context;
	/**
	 * Must hold only RankItem objects, since getView casts every element.
	 */
	private List mData;

	public RankAdapter(Context context, List list)
	{
		this.context = context;
		mData = list;
	}

	@Override
	public final int getCount()
	{
		return mData.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return mData.get(i);
	}

	@Override
	public final long getItemId(int i)
	{
		// The position doubles as the id.
		return (long)i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		RankItem rankitem = (RankItem)mData.get(i);
		RankViewHolder rankviewholder;
		// The holder is read from the tag as part of this test, so a reused row of the same type
		// skips inflation and keeps the holder found here.
		if(view == null || (rankviewholder = (RankViewHolder)view.getTag()).viewType != rankitem.getViewType())
		{
			rankviewholder = new RankViewHolder();
			// Types 0 and 2 share the single-value layout, 1 uses the three-column layout without
			// a value field, and 3 the five-column layout with an extra field. Any other type
			// falls back to type 0.
			if(rankitem.getViewType() == 0)
			{
				rankviewholder.viewType = 0;
				view = LayoutInflater.from(context).inflate(R.layout.rank_list_item, null);
				rankviewholder.valueText = (TextView)view.findViewById(R.id.tv_rank_text_4);
			} else
			if(rankitem.getViewType() == 1)
			{
				rankviewholder.viewType = 1;
				view = LayoutInflater.from(context).inflate(R.layout.rank_list_3item, null);
			} else
			if(rankitem.getViewType() == 2)
			{
				rankviewholder.viewType = 2;
				view = LayoutInflater.from(context).inflate(R.layout.rank_list_item, null);
				rankviewholder.valueText = (TextView)view.findViewById(R.id.tv_rank_text_4);
			} else
			if(rankitem.getViewType() == 3)
			{
				rankviewholder.viewType = 3;
				view = LayoutInflater.from(context).inflate(R.layout.rank_list_5item, null);
				rankviewholder.valueText = (TextView)view.findViewById(R.id.tv_rank_text_4);
				rankviewholder.extraText = (TextView)view.findViewById(R.id.tv_rank_text_5);
			} else
			{
				rankviewholder.viewType = 0;
				view = LayoutInflater.from(context).inflate(R.layout.rank_list_item, null);
				rankviewholder.valueText = (TextView)view.findViewById(R.id.tv_rank_text_4);
			}
			rankviewholder.icon = (ImageView)view.findViewById(R.id.iv_rank_title);
			rankviewholder.rankText = (TextView)view.findViewById(R.id.tv_rank_text_1);
			rankviewholder.nameText = (TextView)view.findViewById(R.id.tv_rank_text_2);
			rankviewholder.scoreText = (TextView)view.findViewById(R.id.tv_rank_text_3);
			view.setTag(rankviewholder);
		}
		// Type 0 shows card name and card value, 1 the chip count, 2 rounds and wins, and 3
		// losses, draws and hands. For example, a type 2 item with 40 rounds and 12 wins shows 40
		// and 12.
		if(rankviewholder.viewType == 0)
		{
			rankviewholder.scoreText.setText(rankitem.getCardName());
			rankviewholder.valueText.setText((new StringBuilder()).append(rankitem.getCardValue()).toString());
		} else
		if(rankviewholder.viewType == 1)
			rankviewholder.scoreText.setText((new StringBuilder()).append(rankitem.getChipCount()).toString());
		else
		if(rankviewholder.viewType == 2)
		{
			rankviewholder.scoreText.setText((new StringBuilder()).append(rankitem.getRoundCount()).toString());
			rankviewholder.valueText.setText((new StringBuilder()).append(rankitem.getWinCount()).toString());
		} else
		if(rankviewholder.viewType == 3)
		{
			rankviewholder.scoreText.setText((new StringBuilder()).append(rankitem.getLossCount()).toString());
			rankviewholder.valueText.setText((new StringBuilder()).append(rankitem.getDrawCount()).toString());
			rankviewholder.extraText.setText((new StringBuilder()).append(rankitem.getHandCount()).toString());
		}
		rankviewholder.rankText.setText((new StringBuilder()).append(rankitem.getRank()).toString());
		rankviewholder.nameText.setText((new StringBuilder()).append(rankitem.getName()).toString());
		// getIcon returns null for a recycled bitmap, which leaves the icon empty.
		rankviewholder.icon.setImageBitmap(rankitem.getIcon());
		return view;
	}
}
