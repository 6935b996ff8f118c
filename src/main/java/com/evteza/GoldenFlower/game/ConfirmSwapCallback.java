/*
 * On confirm with a slot chosen, sends a swap request when cards plus gems cover the cost;
 * otherwise it opens a charge prompt for the missing gems.
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;

final class ConfirmSwapCallback implements ActionListener {
    final CardSwapDialog owner;

    ConfirmSwapCallback(CardSwapDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick() {
        if(this.owner.selectedSlot > 0) {
            int myGems = GameApplication.getInstance().getRoomCount();
            // 一枚宝石可兑换5张换牌卡
            if(this.owner.ownedCards + myGems * 5 >= CardSwapDialog.cardCosts[this.owner.cardSlot - 1]) {
                // Item 1 is sent with the 0-based index of the chosen slot.
                this.owner.activity.getGameController().getSessionManager().sendUseItem((short) 1, (byte) (this.owner.selectedSlot - 1));
                this.owner.hide();
            } else {
                // Uses integer division: with a cost of 8, 0 cards and 1 gem, 8 / 5 - 1 + 1 = 1
                // gem to buy, which brings the total to 10.
                int buyCount = (CardSwapDialog.cardCosts[this.owner.cardSlot - 1] - this.owner.ownedCards) / 5 - myGems + 1;
                int priceToGame = (int) CommonTool.findSuitableAmount(buyCount);
                String tipStr = "该道具需要" + buyCount + "枚宝石，您的宝石不足，您将通过短信方式获得" + priceToGame + "枚宝石用于购买，1元=1宝石，("
                        + priceToGame + "元/条，不含通讯费)"
                        + "如有问题，请拨打投诉电话：4001234567，取消不扣费，确认购买?";
                this.owner.activity.showChargeDialog(tipStr, priceToGame);
            }
        }

    }
}
