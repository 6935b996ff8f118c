/*
 * Opens the information screen for the logged-in user when the avatar is tapped. It passes a
 * Bundle under "user_info" holding the user id and a flag set to true.
 */
package com.evteza.GoldenFlower;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ProfileClickListener
	implements View.OnClickListener
{
	final ProfileTitleHelper helper;

	private ProfileClickListener(ProfileTitleHelper profiletitlehelper)
	{
		helper = profiletitlehelper;
	}

	/**
	 * The byte argument is ignored and only selects this constructor.
	 */
	ProfileClickListener(ProfileTitleHelper profiletitlehelper, byte byte0)
	{
		this(profiletitlehelper);
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(helper.mContext, InformationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("user_id", GameApplication.getInstance().getUserId());
		bundle.putBoolean("user_meflag", true);
		intent.putExtra("user_info", bundle);
		helper.mContext.startActivity(intent);
	}
}
