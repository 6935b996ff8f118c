/*
 * Writes the date chosen in the birthday picker back into ModifyInfoDialog, both the birthday
 * field and its label.
 */
package com.evteza.GoldenFlower;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
	final ModifyInfoDialog dialog;

	BirthdayPickerListener(ModifyInfoDialog modifyInfoDialog) {
		this.dialog = modifyInfoDialog;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero based, so year 2000, month 0, day 5 gives 2000-01-05.
		dialog.birthday = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		dialog.birthdayText.setText(dialog.birthday);
	}
}
