/*
 * Acts on a pick in the ModifyInfoDialog avatar chooser: item 0 picks an image from the gallery
 * and item 1 takes a photo, both through InformationActivity; other indexes do nothing.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

final class AvatarChoiceListener implements DialogInterface.OnClickListener {
	final ModifyInfoDialog dialog;

	AvatarChoiceListener(ModifyInfoDialog modifyInfoDialog) {
		this.dialog = modifyInfoDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			InformationActivity.getInstance().pickImageFromGallery();
			break;
		case 1:
			InformationActivity.getInstance().takePhoto();
			break;
		}
	}
}
