/*
 * Holds the local seat's in-game controls: five main action buttons, three item buttons, the
 * countdown, the raise panel, the compare view, three item dialogs and, in match rooms, the bonus
 * coin view. The state field selects what draw shows and which widgets onTouch consults. Turn
 * messages arrive through onDeal and onResult, which restart the countdown, apply the button mask
 * and slot flags, and move to STATE_MY_OPERATE on the local seat's turn. Transitions go through
 * setState because entering waiting or operate also resets buttons and the raise-panel flag.
 * updateFrame advances the animations once per frame.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.message.CardDealMessage;
import com.evteza.GoldenFlower.game.message.DealMessage;
import com.evteza.GoldenFlower.game.message.GameNetController;
import com.zjh.cmge.R;

/**
 * 负责管理用户对牌局的操作
 */
public final class GameTable {
    GameActivity activity;
    /**
     * True while the raise panel is open; ShowCardsListener sets it and every entry to
     * STATE_MY_OPERATE clears it.
     */
    boolean chipsRevealed;
    CompareView compareView;

    private GameState state;
    // 是否有额外奖励
    private boolean hasBonus;

    private ImageButton2 foldButton, showCardsButton, raiseButton, compareButton, checkButton;
    private ImageButton2 handCardButton, doubleButton, avodButton;
    private AddChipPanel addChipPanel;
    private CountdownView waitView;
    private WinCoinsView winCoinsView;
    CardSwapDialog cardView;
    DoubleCardPanel chipView;
    DiscountCardDialog resultView;

    public GameTable(GameActivity activity) {
        // With a null or finished activity, construction stops here and every widget stays null.
        if (activity == null || activity.isFinished)
            return;

        this.activity = activity;
        state = GameState.STATE_NONE;
        // Only match rooms create the bonus coin view; hasBonus guards each use of winCoinsView.
        hasBonus = this.activity.isMatch();
        compareView = new CompareView(this.activity);
        waitView = new CountdownView(this.activity);
        addChipPanel = new AddChipPanel(this.activity);

        // Main buttons share one row at y 426, 150 design units apart from x 30 to 630.
        foldButton = new ImageButton2(this.activity, R.drawable.game_mbtn1, R.drawable.game_mbtn2, R.drawable.game_mbtn3, 30, 426, new FoldListener(this));
        showCardsButton = new ImageButton2(this.activity, R.drawable.game_abtn1, R.drawable.game_abtn2, R.drawable.game_abtn3, 180, 426, new ShowCardsListener(this));
        raiseButton = new ImageButton2(this.activity, R.drawable.game_lbtn1, R.drawable.game_lbtn2, R.drawable.game_lbtn3, 330, 426, new RaiseListener(this));
        compareButton = new ImageButton2(this.activity, R.drawable.game_bbtn1, R.drawable.game_bbtn2, R.drawable.game_bbtn3, 480, 426, new CompareListener(this));
        checkButton = new ImageButton2(this.activity, R.drawable.game_gbtn1, R.drawable.game_gbtn2, R.drawable.game_gbtn3, 630, 426, new CheckListener(this));
        handCardButton = new ImageButton2(this.activity, R.drawable.game_dj_hp_card, 0, 0, 507, 337, new OpenCardListener(this));
        doubleButton = new ImageButton2(this.activity, R.drawable.game_dj_double, 0, 0, 571, 337, new OpenChipListener(this));
        avodButton = new ImageButton2(this.activity, R.drawable.game_dj_avod, 0, 0, 634, 337, new OpenResultListener(this));

        if (hasBonus)
            winCoinsView = new WinCoinsView(activity);

        cardView = new CardSwapDialog(this.activity);
        chipView = new DoubleCardPanel(this.activity);
        resultView = new DiscountCardDialog(this.activity);
    }

    /**
     * Each low bit of the mask drives one button: 0x01 fold, 0x02 show, 0x04 raise, 0x08 compare.
     * A clear bit sets the pressed flag and a set bit clears it; mask 0x05 clears it on fold and
     * raise and sets it on show and compare. The check button is not in the mask.
     */
    private void applyButtonMask(byte buttons) {
        foldButton.setPressed((buttons & 0x01) == 0);
        showCardsButton.setPressed((buttons & 0x02) == 0);
        raiseButton.setPressed((buttons & 0x04) == 0);
        compareButton.setPressed((buttons & 0x08) == 0);
    }

    private void drawActionButtons(Canvas canvas, Paint paint) {
        if (handCardButton != null)
            handCardButton.draw(canvas, paint);
        if (doubleButton != null)
            doubleButton.draw(canvas, paint);
        if (avodButton != null)
            avodButton.draw(canvas, paint);

        foldButton.draw(canvas, paint);
        showCardsButton.draw(canvas, paint);
        raiseButton.draw(canvas, paint);
        compareButton.draw(canvas, paint);
        checkButton.draw(canvas, paint);
    }

    /**
     * Item buttons see the touch first and stop at the first that takes it; only after that do the
     * five main buttons, in row order, get a chance.
     */
    private boolean touchActionButtons(int x, int y, boolean down) {
        boolean pressed = false;
        if (handCardButton != null && handCardButton.handleTouch(x, y, down))
            pressed = true;
        else if (doubleButton != null && doubleButton.handleTouch(x, y, down))
            pressed = true;
        else if (doubleButton != null && avodButton.handleTouch(x, y, down))
            pressed = true;

        if (pressed)
            return true;

        if (foldButton.handleTouch(x, y, down)
                || showCardsButton.handleTouch(x, y, down)
                || raiseButton.handleTouch(x, y, down)
                || compareButton.handleTouch(x, y, down)
                || checkButton.handleTouch(x, y, down))
            return true;

        return false;
    }

    /**
     * Seat 0's isPlaying decides whether the action buttons are drawn and touchable while waiting.
     */
    private boolean isMyTurn() {
        return activity.getGameController().getSeatManager().getSeat(0).isPlaying();
    }

    /**
     * Restores the start-of-hand button flags and hides all three item dialogs. In match rooms the
     * second item button follows whether the local seat has raised at least twice, and the third
     * whether it has bet at least twice.
     */
    public final void reset() {
        foldButton.setPressed(true);
        showCardsButton.setPressed(true);
        raiseButton.setPressed(false);
        compareButton.setPressed(true);
        checkButton.setPressed(false);

        if (hasBonus) {
            setExtraButton(1, true);

            if (activity.getGameController().getSeatManager().getSeat(0).getRaiseCount() >= 2)
                setExtraButton(2, true);
            else
                setExtraButton(2, false);

            if (activity.getGameController().getSeatManager().getSeat(0).getBetCount() >= 2)
                setExtraButton(3, true);
            else
                setExtraButton(3, false);
        }
        else {
            setExtraButton(1, true);
            setExtraButton(2, false);
            setExtraButton(3, false);
        }

        cardView.hide();
        chipView.hide();
        resultView.hide();
    }

    /**
     * which is 1, 2 or 3 for the card, double and third item button; other values do nothing.
     */
    public final void setExtraButton(int which, boolean toEnable) {
        switch (which) {
            case 1:
                if (handCardButton != null)
                    handCardButton.setPressed(toEnable);
                break;
            case 2:
                if (doubleButton != null)
                    doubleButton.setPressed(toEnable);
                break;
            case 3:
                if (avodButton != null)
                    avodButton.setPressed(toEnable);
                break;
            default:
                break;
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        // With no state only the seats are drawn; otherwise the bonus coins, the state's widgets
        // and then the three item dialogs are drawn.
        if (state != GameState.STATE_NONE) {
            if (hasBonus)
                winCoinsView.draw(canvas, paint);

            switch (state) {
                // While waiting the countdown is drawn under the seats, and buttons appear only if
                // seat 0 is playing; in the operate case the countdown is drawn above the seats.
                case STATE_WATING:
                    waitView.draw(canvas, paint);
                    if (isMyTurn())
                        drawActionButtons(canvas, paint);

                    activity.getGameController().getSeatManager().draw(canvas, paint);
                    break;
                case STATE_MY_OPERATE:
                    drawActionButtons(canvas, paint);
                    activity.getGameController().getSeatManager().draw(canvas, paint);

                    waitView.draw(canvas, paint);

                    // The raise panel is drawn last, so it covers the buttons.
                    if (chipsRevealed)
                        addChipPanel.draw(canvas, paint);
                    break;
                case STATE_COMPARE:
                    activity.getGameController().getSeatManager().draw(canvas, paint);
                    compareView.draw(canvas, paint);

                    break;
                case STATE_NONE:
                default:
                    break;
            }

            cardView.draw(canvas, paint);
            chipView.draw(canvas, paint);
            resultView.draw(canvas, paint);
        }
        else {
            activity.getGameController().getSeatManager().draw(canvas, paint);
        }
    }

    /**
     * 轮到下一个玩家
     */
    public final void onDeal(DealMessage message) {
        // The server seat is converted to a local index, where 0 is this player.
        int clientIndex = GameNetController.toLocalSeat(message.getSeat());

        // Entering waiting stops the previous countdown before start begins the new one; if these
        // two lines were swapped, the fresh countdown would be stopped at once.
        setState(GameState.STATE_WATING);
        waitView.start(clientIndex);

        // Operate mode needs both that seat 0 is playing and that the turn is seat 0's; the
        // server's button mask then overrides the flags waiting just set.
        if (isMyTurn() && clientIndex == 0) {
            byte buttons = message.getButtons();

            applyButtonMask(buttons);
            addChipPanel.setSlotLocked(message.getSlotStates());

            setState(GameState.STATE_MY_OPERATE);
        }
    }

    /**
     * 执行操作结束后的处理
     */
    public final void onResult(CardDealMessage message) {
    	int clientIndex = GameNetController.toLocalSeat(message.getSeat());
    	
    	setState(GameState.STATE_WATING);
        waitView.start(clientIndex);

        // Same follow-up as onDeal, but decided by the seat alone.
        if (clientIndex == 0) {
            applyButtonMask(message.getButtons());
            addChipPanel.setSlotLocked(message.getSlotStates());

            setState(GameState.STATE_MY_OPERATE);            
        }
    }

    /**
     * Entering waiting stops the countdown and sets the pressed flag on fold, show and compare;
     * entering operate closes the raise panel. The field is assigned only after these side
     * effects.
     */
    public final void setState(GameState state) {
        switch (state) {
            case STATE_WATING:
                waitView.stop();

                foldButton.setPressed(true);
                showCardsButton.setPressed(true);
                compareButton.setPressed(true);

                break;
            case STATE_MY_OPERATE:
                chipsRevealed = false;
                break;
            case STATE_COMPARE:
                break;
            case STATE_NONE:
            default:
                break;
        }

        this.state = state;
    }

    public final boolean onTouch(int x, int y, boolean down) {
        if (state != GameState.STATE_NONE) {
            // 优先处理附加的道具面板
            if (cardView.handleTouch(x, y, down)
                    || chipView.onTouch(x, y, down)
                    || resultView.handleTouch(x, y, down))
                return true;

            switch (state) {
                case STATE_WATING:
                    if (isMyTurn() && touchActionButtons(x, y, down))
                        return true;
                    break;
                case STATE_MY_OPERATE:
                    // While the raise panel is open it alone receives touches, and the buttons
                    // under it stay unreachable until it closes.
                    if (chipsRevealed) {
                        if (addChipPanel.onTouch(x, y, down))
                            return true;
                    }
                    else {
                        if (touchActionButtons(x, y, down))
                            return true;
                    }
                    break;
                case STATE_COMPARE:
                    if (compareView.onTouch(x, y, down))
                        return true;
                    break;
                case STATE_NONE:
                default:
                    return false;
            }
        }

        return false;
    }

    // 桌子界面需要刷新的整体元素
    public final void updateFrame() {
        if (hasBonus)
            winCoinsView.update();

        // The countdown bar advances every frame whatever the state; only compare has a per-state
        // update, which drives the arrows or the VS animation.
        waitView.tickBar();

        switch (state) {
            case STATE_COMPARE:
                compareView.update();
                break;
            case STATE_NONE:
            case STATE_MY_OPERATE:
            case STATE_WATING:
            default:
                break;
        }
    }

    public final GameState getState() {
        return state;
    }

    public final boolean isCompare() {
        return state == GameState.STATE_COMPARE;
    }

    public final CountdownView getWaitView() {
        return waitView;
    }

    public final CompareView getCompareView() {
        return compareView;
    }

    public final CardSwapDialog getCardView() {
        return cardView;
    }

    public final DoubleCardPanel getChipView() {
        return chipView;
    }

    public final DiscountCardDialog getResultView() {
        return resultView;
    }

    public final WinCoinsView getWinCoinsView() {
        return winCoinsView;
    }

    public final void enableAllButtons() {
        foldButton.setPressed(true);
        showCardsButton.setPressed(true);
        raiseButton.setPressed(true);
        compareButton.setPressed(true);
        checkButton.setPressed(true);
    }

    public final void enableRaiseButton() {
        raiseButton.setPressed(true);
    }

    public final void enableCompareButton() {
        compareButton.setPressed(true);
    }

}
