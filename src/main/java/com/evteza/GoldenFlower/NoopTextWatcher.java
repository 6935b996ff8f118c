/*
 * Text watcher attached to the exchange dialog's name field; its callbacks do nothing.
 */
package com.evteza.GoldenFlower;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three callbacks are empty, so edits to the name field do not refresh the form or the
 * drop-down.
 */
final class NoopTextWatcher implements TextWatcher {
	final ExchangeDialog dialog;

	NoopTextWatcher(ExchangeDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void afterTextChanged(Editable s)
	{
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
