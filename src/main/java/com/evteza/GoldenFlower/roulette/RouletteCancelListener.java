/*
 * Dialog cancel handler that closes whichever of the two game screens it holds.
 */
package com.evteza.GoldenFlower.roulette;

import android.app.Activity;
import android.content.DialogInterface;

import com.evteza.GoldenFlower.slot.SlotActivity;

/**
 * Closes the roulette or slot screen when its dialog is cancelled.
 */
public final class RouletteCancelListener implements DialogInterface.OnCancelListener {	
	final  Activity activity;

	public RouletteCancelListener(Activity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface paramDialogInterface) {
		// Any activity that is not a SlotActivity is cast to RouletteActivity. Slot screens close
		// through finishActivity and roulette screens through requestFinish.
		if (this.activity instanceof SlotActivity)
			((SlotActivity) this.activity).finishActivity();
		else
			((RouletteActivity) this.activity).requestFinish();
	}


}
