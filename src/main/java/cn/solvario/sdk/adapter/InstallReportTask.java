/*
 * Runs on TaskExecutor once startDownload has begun a job. It reports a user action for the app
 * through ServerClient, with an AccountInfo of type 2 and data "1".
 */
package cn.solvario.sdk.adapter;

import cn.solvario.sdk.entity.AccountInfo;
import cn.solvario.sdk.entity.AppInfo;
import cn.solvario.sdk.net2.ServerClient;

class InstallReportTask implements Runnable{
	final AppListAdapter adapter;
	final AppInfo item;
	InstallReportTask(AppListAdapter adapter,AppInfo item){
		this.adapter=adapter;
		this.item=item;
	}
	public void run() {
		AccountInfo account=new AccountInfo();
		account.type=2;
		account.data="1";
		ServerClient.getInstance(adapter.context).reportUserAction(item, account);
	}
}
