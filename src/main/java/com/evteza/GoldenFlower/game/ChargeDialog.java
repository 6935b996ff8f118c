/*
 * Full-screen dialog offering three charge options and a close button. onCreate inflates the
 * layout and gives each image a listener object built with this dialog. The static buyGold
 * compares the gems held by the application instance against a price. When gems fall short, it
 * asks the activity to show a charge prompt sized to the shortfall. Otherwise it sends the item
 * index through the session manager and dismisses the prompt dialog.
 */
package com.evteza.GoldenFlower.game;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.evteza.GoldenFlower.CommonTool;
import com.evteza.GoldenFlower.GameApplication;
import com.zjh.cmge.R;

public final class ChargeDialog extends Dialog {
    private ImageView charge2Button;
    private ImageView charge1Button;
    /**
     * Package-private so buyGold can reach the activity through its dialog argument.
     */
    GameActivity activity;
    private ImageView closeButton;
    private ImageView charge3Button;
    ChargeDialog selfRef;

    public ChargeDialog(GameActivity activity) {
        super(activity, R.style.Chat_Fullscreen);
        this.activity = activity;
    }

    // Buys the item directly when enough gems are held, otherwise offers an SMS charge for the shortfall.
    static void buyGold(ChargeDialog dialog, int itemIndex, int gemPrice) {
        int gems = GameApplication.getInstance().getRoomCount();
        if (gems < gemPrice) {
            // The shortfall is always positive in this branch. For example, a price of 30 with 12
            // gems held passes 18, and the returned amount is cast to int.
            int chargeAmount = (int) CommonTool.findSuitableAmount(gemPrice - gems);
            // The price and charge amount are spliced into fixed message text, and the amount is
            // also passed on its own as the last argument.
            dialog.activity.showChargeDialog("\u8d2d\u4e70\u8be5\u91d1\u5e01\u9700\u8981" + gemPrice
                    + "\u679a\u5b9d\u77f3\uff0c\u60a8\u7684\u5b9d\u77f3\u4e0d\u8db3\uff0c\u60a8\u5c06\u901a\u8fc7\u77ed\u4fe1\u65b9\u5f0f\u83b7\u5f97"
                    + chargeAmount + "\u679a\u5b9d\u77f3\u7528\u4e8e\u8d2d\u4e70\uff0c1\u5143=1\u5b9d\u77f3, (" + chargeAmount
                    + "\u5143/\u6761\uff0c\u4e0d\u542b\u901a\u8baf\u8d39)\u5982\u6709\u95ee\u9898\uff0c\u8bf7\u62e8\u6253\u6295\u8bc9\u7535\u8bdd\uff1a4000000000, \u53d6\u6d88\u4e0d\u6263\u8d39\uff0c\u786e\u8ba4\u8d2d\u4e70?",
                    chargeAmount);
        } else {
            dialog.activity.getGameController().getSessionManager().sendReady(itemIndex);
            dialog.activity.dismissPromptDialog();
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_playcharge);
        charge1Button = (ImageView) findViewById(R.id.iv_play_charge1);
        // Each option button gets its own listener instance, constructed with this dialog.
        DialogOptionFourListener clickListener1 = new DialogOptionFourListener(this);
        charge1Button.setOnClickListener(clickListener1);
        charge2Button = (ImageView) findViewById(R.id.iv_play_charge2);
        DialogOptionFiveListener clickListener2 = new DialogOptionFiveListener(this);
        charge2Button.setOnClickListener(clickListener2);
        charge3Button = (ImageView) findViewById(R.id.iv_play_charge3);
        DialogOptionSixListener clickListener3 = new DialogOptionSixListener(this);
        charge3Button.setOnClickListener(clickListener3);
        closeButton = (ImageView) findViewById(R.id.iv_play_charge_close);
        DialogDismissListener closeListener = new DialogDismissListener(this);
        closeButton.setOnClickListener(closeListener);
        // Assigned last, after every view and listener is in place.
        selfRef = this;
    }
}
