/*
 * Caches the label and delete-icon views of one drop-down row so rebinding skips findViewById.
 */
package com.evteza.GoldenFlower;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryItemViewHolder
{
	TextView label;
	ImageView deleteButton;
	final ExchangeDialog dialog;

	HistoryItemViewHolder(ExchangeDialog dialog)
	{
		this.dialog = dialog;
	}
}
