/*
 * When the card area of the discount card dialog is pressed, sends item 4 if any stock or gems
 * remain, and otherwise shows a charge prompt for one gem.
 */
package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.CommonTool;

final class UseCardCallback implements TouchCallback {
    final DiscountCardDialog owner;

    UseCardCallback(DiscountCardDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onPress() {
        // Uses the counts saved by the last show(); any card or gem is enough, for example 0 cards
        // and 1 gem.
        if(this.owner.stock + this.owner.ownedGems > 0) {
            this.owner.activity.getGameController().getSessionManager().sendUseItem((short)4, (byte)-1);
            this.owner.hide();
        } else {
            int buyCount = 1;
            int priceToGame = (int) CommonTool.findSuitableAmount(buyCount);
            String tipStr = "该道具需要" + buyCount + "枚宝石，您的宝石不足，您将通过短信方式获得" + priceToGame + "枚宝石用于购买，1元=1宝石, ("
                    + priceToGame + "元/条，不含通讯费)"
                    + "如有问题，请拨打投诉电话：4001234567，取消不扣费，确认购买?";
            this.owner.activity.showChargeDialog(tipStr, priceToGame);
        }

    }
}
