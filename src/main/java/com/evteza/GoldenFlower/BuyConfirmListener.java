package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.GoldenFlower.util.EventTracer;

/**
 * 购买确认
 * 
 *
 */
final class BuyConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * 父对象
	 */
	final ShopListAdapter owner;
	
	/**
	 * 价格
	 */
	final int price;
	
	/**
	 * 物品ID
	 */
	final int goodsId;
	
	/**
	 * 物品名字
	 */
	final String goodsName;
	
	/**
	 * 构造函数
	 * 
	 * @param owner 父对象
	 * @param price 价格
	 * @param goodsId 物品ID
	 * @param goodsName 物品名
	 */
	BuyConfirmListener(ShopListAdapter owner, int price, int goodsId, String goodsName) {
		this.owner = owner;
		this.price = price;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		
	}
	
	/**
	 * 确认按钮响应
	 * 
	 * @param dialog 回调对象
	 * @param which 按键
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventTracer.onEvent("BuyPropclick", "Confirm");
		
		// buying false marks a direct buy paid from the current gem balance.
		MarketActivity.getInstance().listener.buying = false;		
		MarketActivity.getInstance().listener.price = price;
		MarketActivity.getInstance().listener.goodsId = goodsId;
		// These fields must be set before requestGoods so the response handler sees this purchase.
		MarketActivity.getInstance().listener.goodsName = goodsName;
		
		// 发送购买指令
		MarketActivity.getInstance().requestGoods(goodsId);
	}
}
