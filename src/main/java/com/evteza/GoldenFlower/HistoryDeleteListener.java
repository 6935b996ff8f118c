/*
 * Deletes the saved entry at its row's position when the row's delete icon is clicked, then
 * rebuilds and reopens the drop-down, or closes it when nothing remains.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class HistoryDeleteListener implements View.OnClickListener
{
	final HistoryAdapter adapter;
	final int position;

	HistoryDeleteListener(HistoryAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v)
	{
		// The names are read again here so the position is applied to the store's current order.
		String[] arrayOfString1 = adapter.dialog.history.getUsernames();
		if (arrayOfString1.length > 0)
			adapter.dialog.history.deleteByUsername(arrayOfString1[this.position]);
		String[] arrayOfString2 = adapter.dialog.history.getUsernames();
		if (arrayOfString2.length > 0)
		{
			// showDropdown dismisses the old popup before building the new one, and the new one is
			// shown straight away.
			adapter.dialog.showDropdown(arrayOfString2);
			adapter.dialog.dropdownWindow.showAsDropDown(adapter.dialog.nameInput);
		}
		else
		{
			adapter.dialog.dropdownWindow.dismiss();
			// Clearing the reference makes the pull-down button skip toggling until a later press
			// finds saved names.
			adapter.dialog.dropdownWindow = null;
		}
	}
}
