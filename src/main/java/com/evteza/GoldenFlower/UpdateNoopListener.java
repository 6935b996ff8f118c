/*
 * Dialog button listener whose click does nothing; it keeps the update activity reference but
 * never uses it.
 */
package com.evteza.GoldenFlower;

import android.content.DialogInterface;

/**
 * 更新界面空操作按钮监听
 * 
 *
 */
final class UpdateNoopListener implements DialogInterface.OnClickListener {
	/**
	 * 更新界面
	 */
	final UpdateActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 更新界面
	 */
	UpdateNoopListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) { }
}
