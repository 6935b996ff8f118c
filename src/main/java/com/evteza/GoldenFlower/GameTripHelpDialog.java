/*
 * Shows the trip help layout in the full-screen chat style. Its close button dismisses the dialog
 * through a DismissDialogListener.
 */
package com.evteza.GoldenFlower;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.zjh.cmge.R;

public final class GameTripHelpDialog extends Dialog {
	Context context;

	public GameTripHelpDialog(Context context)

	{
		super(context, R.style.Chat_Fullscreen);
		this.context = context;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_trip_help);

		ImageView closeDialogButton = (ImageView) findViewById(R.id.dialog_button_close);

		closeDialogButton
				.setOnClickListener(new DismissDialogListener(this));
	}
}
