/*
 * Dialog button handler that cancels the owner's download task and switches the owner back from
 * its download panel to its main content.
 */
package cn.solvario.ui;

import android.content.DialogInterface;
import android.view.View;

class DialogClickListener implements DialogInterface.OnClickListener
{
	
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		owner.downloadTask.cancel();
		owner.contentView.setVisibility(View.VISIBLE);
		owner.downloadView.setVisibility(View.GONE);
		
	}

	final GameListDialog owner;
	

	DialogClickListener(final GameListDialog owner)
	{
		this.owner = owner;
	}

	

}
