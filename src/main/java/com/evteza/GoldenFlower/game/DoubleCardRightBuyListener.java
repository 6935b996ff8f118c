/*
 * Press handler for the panel's right option: if the right stock plus the panel's bonus count is
 * positive, it asks the server to use an item and closes the panel; otherwise it opens a charge
 * dialog whose amount comes from CommonTool.findSuitableAmount(1).
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.CommonTool;

/**
 * 点击右边购买后监听器
 */
final class DoubleCardRightBuyListener implements TouchCallback 
{
	final DoubleCardPanel panel;

	DoubleCardRightBuyListener(DoubleCardPanel panel) 
	{
		this.panel = panel;
	}

	@Override
	public final void onPress() 
	{
		int type=1;
		
		// type is fixed at 1, so rightCount is chosen and the item id sent is 1 + 2 = 3.
		int createcount=type==0 ? panel.leftCount : panel.rightCount;
		
		// With a right stock of 0 and a bonus count of 2, the sum is 2, so the request is still
		// sent.
		if(createcount+panel.bonusCount>0)
		{
			panel.activity.getGameController().getSessionManager()
					.sendUseItem((short)(type+2), (byte)-1);
			panel.shown=false;
		}
		else
		{
			int emeraldamount = (int)CommonTool.findSuitableAmount(1);
			String text = "该道具需要1枚宝石，您的宝石不足，"
					+ "您将通过短信方式获得"+emeraldamount+"枚宝石用于购买，1元=1宝石，("
					+ emeraldamount+"元/条，不含通讯费)"
					+ "如有问题，请拨打投诉电话：4000000000，取消不扣费，确认购买?";
			panel.activity.showChargeDialog(text, emeraldamount);
			
		}
	}
}
