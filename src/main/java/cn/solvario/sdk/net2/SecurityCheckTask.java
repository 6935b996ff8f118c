/*
 * Runnable that blocks its thread for ChargeActivity.showTime seconds and then checks
 * ChargeActivity.securityInstalled. If it is set, the owner's dialog is cancelled at once;
 * otherwise a DialogDismissTask is scheduled on a new Timer.
 */
package cn.solvario.sdk.net2;

import cn.solvario.sdk.ChargeActivity;

import java.util.Timer;

class SecurityCheckTask implements Runnable{
	
	final ChargeStatusUtil owner;
	
	SecurityCheckTask(ChargeStatusUtil owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			Logger.log("ChargeActivity.showTime"+ChargeActivity.showTime);
			Thread.sleep(ChargeActivity.showTime*1000);
			Logger.log(ChargeActivity.securityInstalled+"time"+ChargeActivity.showTime);
			if(ChargeActivity.securityInstalled){
				if(owner.dialog != null && owner.dialog.isShowing()){
					owner.dialog.cancel();
				}
			}else{
			    //未检测到安全软件时，从开始算起共90秒后关闭对话框
			    Timer timer = new Timer();
			    Logger.log("没有安装安全软件的show");
				// Waits 90 minus showTime seconds. With showTime 30, the dialog closes 60 s later,
				// which is 90 s after run began.
				timer.schedule(new DialogDismissTask(this), (90-ChargeActivity.showTime)*1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	
	
}
