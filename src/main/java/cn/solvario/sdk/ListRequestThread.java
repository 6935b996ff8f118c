/*
 * Runs ServerClient.charge for one request on a new thread and posts its return value to the
 * Handler as msg.obj, with n in msg.what so the receiver can tell requests apart.
 */
package cn.solvario.sdk;

import android.os.Handler;
import android.os.Message;

import cn.solvario.sdk.entity.BaseRequest;
import cn.solvario.sdk.net2.ServerClient;

class ListRequestThread extends Thread
{
	final ChargeActivity activity;
	private int n;
	private BaseRequest req;
	private Handler h;
	
	public ListRequestThread(ChargeActivity context,int n,BaseRequest req,Handler h)
	{
		this.activity=context;
		this.n=n;
		this.req=req;
		this.h=h;
	}
	public void run()
	{
		Message msg = new Message();
		msg.what = n;
		msg.obj = ServerClient.getInstance(activity).charge(req);
		h.sendMessage(msg);
	}
}
