/*
 * Caches one rank row's views and the view type its layout was inflated for.
 */
package com.evteza.GoldenFlower;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder
{

	ImageView icon;

	TextView nameText;

	TextView rankText;

	TextView scoreText;

	TextView valueText;

	TextView extraText;

	int viewType;

	RankViewHolder()
	{
	}
}
