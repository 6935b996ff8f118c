/*
 * Passed by UnionPayTask to the Tenpay service installer; cancelling that install runs no action.
 */
package cn.solvario.sdk;

import android.content.DialogInterface;

class TenpayCancelListener implements DialogInterface.OnCancelListener {
	final UnionPayTask owner;
	
	TenpayCancelListener(UnionPayTask owner) {
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	
	

}
