package com.evteza.GoldenFlower;

import android.content.DialogInterface;

/**
 * 更新退出监听
 * 
 *
 */
final class UpdateExitListener implements DialogInterface.OnClickListener {
	/**
	 * 更新界面
	 */
	final UpdateActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 更新界面
	 */
	UpdateExitListener(UpdateActivity activity) {
		this.activity =  activity;
		
	}
	
	/**
	 * 点击事件响应处理接口
	 * @param dialog 回调窗口
	 * @param which 选择项
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		if(GameApplication.getInstance().getCurrentActivity() != null) {
			// With updateFlag 0 the screen underneath is finished as well as the update screen.
			if(activity.updateFlag == 0) {
				GameApplication.getInstance().getCurrentActivity().finish();
			}
		}
	}
}
