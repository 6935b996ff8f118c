/*
 * Runnable that sends one fixed user-action report, type 2 with data "1", through
 * ServerClient.getInstance for the owner's context, passing the stored AppInfo with it.
 */
package cn.solvario.ui;

import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.net2.ServerClient;

class RequestRunnable implements Runnable

{

	public void run()
	{

		AccountInfo accountInfo = new AccountInfo();
		accountInfo.type = 2;
		accountInfo.data = "1";
		// 调用接口
		ServerClient.getInstance(owner.context)
				.reportUserAction(callback, accountInfo);

	}

	final GameListDialog owner;
	final AppInfo callback;

	RequestRunnable(final GameListDialog owner, final AppInfo callback)
	{

		this.owner = owner;
		this.callback = callback;
	}

	

}
