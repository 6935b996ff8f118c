/*
 * Dialog button handler that closes whichever of the two game screens it holds.
 */
package com.evteza.GoldenFlower.roulette;

import android.app.Activity;
import android.content.DialogInterface;

import com.evteza.GoldenFlower.slot.SlotActivity;

/**
 * Closes the roulette or slot screen when the exit button is pressed.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {	
	final Activity activity;

	public ExitClickListener(Activity paramActivity) {
		this.activity = paramActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Any activity that is not a SlotActivity is cast to RouletteActivity. Slot screens close
		// through finishActivity and roulette screens through requestFinish.
		if (this.activity instanceof SlotActivity)
			((SlotActivity) this.activity).finishActivity();
		else
			((RouletteActivity) this.activity).requestFinish();
	}


}
