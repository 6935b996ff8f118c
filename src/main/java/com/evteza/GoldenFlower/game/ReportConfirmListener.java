/*
 * Confirm listener that reports the panel's target uid. It also remembers the uid so the report
 * control is hidden.
 */
package com.evteza.GoldenFlower.game;

import android.content.DialogInterface;

import com.evteza.c.api.FriendApi;

final class ReportConfirmListener implements DialogInterface.OnClickListener {
	final ReportAction action;
	
	ReportConfirmListener(ReportAction action_){
		this.action = action_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A targetUid of 0 is skipped entirely.
		if (this.action.panel.targetUid != 0){
			// The reply goes to the panel's response listener, which handles it as UserReportRsp.
			FriendApi.getInstance().reportUser(this.action.panel.targetUid, this.action.panel.responseListener);
			// Keeping the uid in friendUids lets a later lookup of the same player restore
			// alreadyFriend. Setting the flag now hides the report bitmap and disables the report
			// area right away.
			this.action.panel.friendUids.add(this.action.panel.targetUid);
			this.action.panel.alreadyFriend = true;
		}
	}
	
}
