package cn.solvario.sdk;

import android.content.Context;

import cn.solvario.sdk.entity.ApiResponse;
import cn.solvario.sdk.entity.ChargeInfo;
import cn.solvario.sdk.net2.Logger;
import cn.solvario.sdk.net2.ServerClient;

/**
 * Polls the charge status once a minute until code 0, for at most 5 failed attempts; code 0 marks
 * the payment screen's order paid.
 */
class ChargeResultPollThread extends Thread {
	private ChargeInfo info;

	private Context context;


	public ChargeResultPollThread(Context context, ChargeInfo info) {
		this.info = info;
		this.context = context;
	}

	@Override
	public void run() {
		boolean stop = false;
		int tryTime = 0;
		while (!stop) {
			Logger.log("充值后返回给服务器的信息---->" + info.toString());
			ApiResponse res = ServerClient.getInstance(context).payResult(info);
			if(res != null && res.code == 0){
				stop = true;
				((ChargeActivity) context).paid = true;
			}else{
				try {
					// An interrupt only cuts this wait short; the attempt is still counted.
					sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				tryTime ++;
				// Five failures span about five minutes of waiting before the thread gives up.
				if(tryTime == 5){ // 最多尝试5次
					stop = true;
				}
			}
		}
	}

}
