package com.evteza.GoldenFlower;

import android.content.DialogInterface;

import com.evteza.GoldenFlower.util.EventTracer;

/**
 * 充值确认
 * 
 *
 */
final class ChargeConfirmListener2 implements DialogInterface.OnClickListener {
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
	 * 物品名
	 */
	final String goodsName;
	
	/**
	 * 短信充值金额，为0时走普通充值
	 */
	final double extraCost;
	
	/**
	 * 构造函数
	 *
	 * @param owner 父对象
	 * @param price 价格
	 * @param goodsId 物品ID
	 * @param goodsName 物品名
	 * @param extraCost 短信充值金额
	 */
	ChargeConfirmListener2(ShopListAdapter owner, int price, int goodsId, String goodsName, double extraCost) {
		this.owner = owner;
		this.price = price;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.extraCost = extraCost;
	}
	
	/**
	 * 确认按钮响应
	 * 
	 * @param dialog 回调对象
	 * @param which 按键
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The pending purchase is stored on the market listener before charging, so it can be
		// completed after the recharge returns.
		EventTracer.onEvent("BuyChargeFee", "confirm");
		
		// buying true marks this purchase as waiting on a recharge, unlike the direct buy path.
		MarketActivity.getInstance().listener.buying = true;
		MarketActivity.getInstance().listener.price = price;
		MarketActivity.getInstance().listener.goodsId = goodsId;
		MarketActivity.getInstance().listener.goodsName = goodsName;
		
		// An extraCost of 0 means no SMS amount was found, so the general recharge screen opens
		// instead of an SMS payment.
		if(extraCost == 0) {
			CommonTool.startRecharge(MarketActivity.getInstance());
		} else {
		    CommonTool.startPayment(MarketActivity.getInstance(), extraCost);
		}
	}
}
