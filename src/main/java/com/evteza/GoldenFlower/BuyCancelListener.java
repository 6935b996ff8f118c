package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.GoldenFlower.util.EventTracer;

/**
 * 购买取消
 * 
 *
 */
final class BuyCancelListener implements DialogInterface.OnClickListener {
	/**
	 * 父对象
	 */
	final ShopListAdapter owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner 父对象
	 */
	BuyCancelListener(ShopListAdapter owner) {
		this.owner = owner;
	}
	
	/**
	 * 取消按钮响应
	 * 
	 * @param dialog 回调对象
	 * @param which 按键
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancelling only records the event; the market listener is left untouched.
		EventTracer.onEvent("BuyPropclick", "cancel");
	}
}
