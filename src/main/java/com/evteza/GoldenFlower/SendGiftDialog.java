/*
 * Lets the user pick one of five gifts and confirm it. onCreate sets this dialog as click listener
 * on the buttons and the five gift images, then marks the current choice. A gift tap stores a
 * number from 1 to 5 in selectedGift and moves the highlight. Confirm passes that number to
 * InformationActivity before closing.
 */
package com.evteza.GoldenFlower;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zjh.cmge.R;

public final class SendGiftDialog extends Dialog
	implements View.OnClickListener
{
	ImageView cancelButton;
	ImageView closeButton;
	ImageView confirmButton;
	/**
	 * Gift number from 1 to 5, defaulting to 1, kept for as long as this instance lives.
	 */
	int selectedGift;

	ImageView mInfo;

	ImageView mMobile;

	ImageView mOther;

	ImageView mPrayer;

	ImageView mVehicle;
	Context context;
	
	public SendGiftDialog(Context context)
	{
	    super(context, R.style.Login_Fullscreen);
		confirmButton = null;
		cancelButton = null;
		selectedGift = 1;
		this.context = context;
	}

	/**
	 * Selects exactly one image: for example, 3 marks the third and clears the other four. A value
	 * outside 1 to 5 leaves all selections as they were.
	 */
	private void onSelected(int i)
	{
		switch(i)
		{
		case 1:
			mPrayer.setSelected(true);
			mInfo.setSelected(false);
			mMobile.setSelected(false);
			mOther.setSelected(false);
			mVehicle.setSelected(false);
			break;

		case 2:
			mPrayer.setSelected(false);
			mInfo.setSelected(true);
			mMobile.setSelected(false);
			mOther.setSelected(false);
			mVehicle.setSelected(false);
			break;

		case 3:
			mPrayer.setSelected(false);
			mInfo.setSelected(false);
			mMobile.setSelected(true);
			mOther.setSelected(false);
			mVehicle.setSelected(false);
			break;

		case 4:
			mPrayer.setSelected(false);
			mInfo.setSelected(false);
			mMobile.setSelected(false);
			mOther.setSelected(true);
			mVehicle.setSelected(false);
			break;

		case 5:
			mPrayer.setSelected(false);
			mInfo.setSelected(false);
			mMobile.setSelected(false);
			mOther.setSelected(false);
			mVehicle.setSelected(true);
			break;
		}
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.iv_add_confirm:
			// Needs a live information screen instance to receive the gift number.
			InformationActivity.getInstance().requestUserInfo(selectedGift);
			dismiss();
			break;
		// Close and cancel both just dismiss without sending anything.
		case R.id.iv_dialog_close:
		case R.id.iv_add_cancel:
			dismiss();
			break;
		case R.id.iv_gift_selected_1:
			selectedGift = 1;
			onSelected(selectedGift);
			break;
		case R.id.iv_gift_selected_2:
			selectedGift = 2;
			onSelected(selectedGift);
			break;
		case R.id.iv_gift_selected_3:
			selectedGift = 3;
			onSelected(selectedGift);
			break;
		case R.id.iv_gift_selected_4:
			selectedGift = 4;
			onSelected(selectedGift);
			break;
		case R.id.iv_gift_selected_5:
			selectedGift = 5;
			onSelected(selectedGift);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.send_gift_dialog);
		confirmButton = (ImageView)findViewById(R.id.iv_add_confirm);
		cancelButton = (ImageView)findViewById(R.id.iv_add_cancel);
		closeButton = (ImageView)findViewById(R.id.iv_dialog_close);
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		mPrayer = (ImageView)findViewById(R.id.iv_gift_selected_1);
		mInfo = (ImageView)findViewById(R.id.iv_gift_selected_2);
		mMobile = (ImageView)findViewById(R.id.iv_gift_selected_3);
		mOther = (ImageView)findViewById(R.id.iv_gift_selected_4);
		mVehicle = (ImageView)findViewById(R.id.iv_gift_selected_5);
		mPrayer.setOnClickListener(this);
		mInfo.setOnClickListener(this);
		mMobile.setOnClickListener(this);
		mOther.setOnClickListener(this);
		mVehicle.setOnClickListener(this);
		// Shows the highlight for the current choice once the views exist; called earlier, it
		// would touch null image fields.
		onSelected(selectedGift);
	}
}
