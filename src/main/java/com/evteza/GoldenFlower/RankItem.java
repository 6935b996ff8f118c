/*
 * Holds one ranking row. Rank, name and view type are set at construction, and counters are filled
 * through setters that RankAdapter reads according to the view type. Items sort by rank.
 */
package com.evteza.GoldenFlower;

import android.graphics.Bitmap;

public final class RankItem
	implements Comparable
{

	private int cardValue;

	private int chipCount;

	private Bitmap icon;

	private String name;

	private int rank;

	private int viewType;

	private int roundCount;

	private int winCount;

	private int lossCount;

	private int drawCount;

	private int handCount;

	public RankItem(int viewType, int rank, String name)
	{
		this.rank = rank;
		this.name = name;
		this.viewType = viewType;
		// Rank is 1-based here: rank 1 takes icon index 0 from the rank screen, which must already
		// exist.
		icon = RankActivity.getInstance().getIcon(rank - 1);
	}

	public final int getViewType()
	{
		return viewType;
	}

	public final void setViewType(int value)
	{
		// Writes cardValue; viewType itself is fixed by the constructor.
		cardValue = value;
	}

	public final int getRank()
	{
		return rank;
	}

	public final void setChipCount(int value)
	{
		chipCount = value;
	}

	public final String getName()
	{
		return name;
	}

	public final void setRoundCount(int value)
	{
		roundCount = value;
	}

	@Override
	public final int compareTo(Object obj)
	{
		RankItem rankitem = (RankItem)obj;
		// Ascending by rank: rank 2 against rank 5 gives -3, so rank 2 sorts first.
		return rank - rankitem.rank;
	}

	public final int getCardValue()
	{
		return cardValue;
	}

	public final void setWinCount(int value)
	{
		winCount = value;
	}

	public final int getChipCount()
	{
		return chipCount;
	}

	public final void setLossCount(int value)
	{
		lossCount = value;
	}

	public final int getRoundCount()
	{
		return roundCount;
	}

	public final void setDrawCount(int value)
	{
		drawCount = value;
	}

	public final int getWinCount()
	{
		return winCount;
	}

	public final void setHandCount(int value)
	{
		handCount = value;
	}

	public final int getLossCount()
	{
		return lossCount;
	}

	public final int getDrawCount()
	{
		return drawCount;
	}

	public final int getHandCount()
	{
		return handCount;
	}

	public final Bitmap getIcon()
	{
		// A recycled bitmap is reported as null so callers do not draw it.
		if(icon != null && !icon.isRecycled())
			return icon;
		else
			return null;
	}

	public final String getCardName()
	{
		return GameApplication.getLevelName(cardValue);
	}
}
