/*
 * Fills the form from a saved entry when its drop-down label is clicked. The name at the row's
 * position selects the stored phone and address, and then the popup closes.
 */
package com.evteza.GoldenFlower;

import android.view.View;

final class HistorySelectListener implements View.OnClickListener
{
	final HistoryAdapter adapter;
	final int position;

	HistorySelectListener(HistoryAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v)
	{
		// The position is used on the store's current name list, which matches the rows that
		// showDropdown built.
		String[] arrayOfString = this.adapter.dialog.history.getUsernames();
		this.adapter.dialog.nameInput.setText(arrayOfString[this.position]);
		this.adapter.dialog.phoneInput.setText(this.adapter.dialog.history.getMobile(arrayOfString[this.position]));
		this.adapter.dialog.addressInput.setText(this.adapter.dialog.history.getAddress(arrayOfString[this.position]));
		this.adapter.dialog.dropdownWindow.dismiss();
	}
}
