/*
 * Timer task that, when it fires, cancels the ChargeStatusUtil dialog reached through its
 * SecurityCheckTask owner, but only if that dialog is still showing.
 */
package cn.solvario.sdk.net2;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask{
	final SecurityCheckTask owner;
	
	DialogDismissTask(SecurityCheckTask owner) {
		this.owner = owner;
	}
	public void run() {
		if(owner.owner.dialog != null && owner.owner.dialog.isShowing()){
			owner.owner.dialog.cancel();
		}
	}

}
