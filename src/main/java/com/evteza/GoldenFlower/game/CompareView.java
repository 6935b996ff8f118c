/*
 * Runs the local player's compare flow in three phases held in phase: 0 idle, 1 choosing an
 * opponent, 2 playing the VS animation. checkCompare works out whether the local seat can cover
 * the compare cost and lists eligible opponents. With exactly one it sends the request at once;
 * with more it enters phase 1, where draw shows bouncing arrows and onTouch maps taps on four seat
 * areas to a request. startCompare takes a result, switches to phase 2 and sets state code 3 on
 * the seat the result code selects. update drives either the arrow bounce or the animation each
 * frame.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evteza.GoldenFlower.game.message.GameNetController;
import com.zjh.cmge.R;

/**
 * 负责处理处理用户与其他玩家的比牌动画
 */
public final class CompareView {
    private Bitmap arrowBitmap, contrastBitmap;
    /**
     * Arrays are indexed 0 to 3 for seats 1 to 4; positions and box sizes are design units.
     */
    private int[] arrowX, arrowY, hitX, hitY;
    private int hitWidth, hitHeight, offsetY;
    private boolean[] selectable;
    private boolean bouncing;
    private int phase, compareCount, selectedSeat, targetSeat;
    private boolean canAfford;
    Rect[] hitRects;
    public VsAnimation animation;

    private GameActivity activity;

    public CompareView(GameActivity activity) {
        hitRects = new Rect[4];
        selectable = new boolean[4];

        arrowX = new int[] { 140, 155, 600, 610 };
        arrowY = new int[] { 220, 70, 70, 220 };

        hitX = new int[] { 15, 35, 580, 590 };
        hitY = new int[] { 235, 60, 60, 235 };
        hitWidth = 180;
        hitHeight = 130;

        offsetY = 0;
        bouncing = false;

        this.activity = activity;
        phase = 0;
        animation = new VsAnimation(this.activity);
        arrowBitmap = this.activity.loadBitmap(R.drawable.game_arrow);
        contrastBitmap = this.activity.loadBitmap(R.drawable.game_contrast);
        // Hit boxes are converted to screen pixels once, here, to match raw touch coordinates.
        for (int i = 0; i < 4; i++)
            hitRects[i] = new Rect(ScreenScaler.toPixelX(hitX[i]), ScreenScaler.toPixelY(hitY[i]), ScreenScaler.toPixelX(hitX[i] + hitWidth),
                    ScreenScaler.toPixelY(hitY[i] + hitHeight));
    }

    private void sendCompareRequest(int serverSeat) {
        // Phase drops to 0 before sending, so arrows stop drawing and taps are ignored until
        // startCompare brings phase 2.
        phase = 0;
        activity.getGameController().getSessionManager().sendAction((byte) 8, GameNetController.toUserSeat(serverSeat));
    }

    /**
     * Rebuilds selectable for seats 1 to 4 and counts them; selectedSeat ends as the last eligible
     * seat and is only used when exactly one qualifies.
     */
    private void refreshSelectable() {
        compareCount = 0;

        for (int i = 0; i < 4; i++) {
            PlayerSeat player = activity.getGameController().getSeatManager().getSeat(i + 1);

            // When the local seat can afford the compare, opponents must also pass canAct;
            // otherwise any seat still playing qualifies.
            if ((canAfford && player.canAct()) || (!canAfford && player.isPlaying())) {
                selectable[i] = true;
                selectedSeat = i + 1;
                compareCount++;
            }
            else
                selectable[i] = false;
        }
    }

    public final void checkCompare() {
        // The cost is the board's base value, doubled once the local seat's cards are revealed:
        // base 500 then needs a bet field of at least 1000.
        int requiredBet = activity.getGameController().getMoneyBoard().getBaseValue();
        if (activity.getGameController().getSeatManager().getSeat(0).isCardsRevealed())
            requiredBet *= 2;

        if (activity.getGameController().getSeatManager().getSeat(0).bet >= requiredBet) {
            canAfford = true;
        }
        else
            canAfford = false;

        refreshSelectable();
        if (compareCount > 0) {
            activity.getGameController().getPlayBoard().setState(GameState.STATE_COMPARE);

            // With a single eligible opponent no choice is shown and the request goes out straight
            // away.
            if (compareCount == 1) {
                sendCompareRequest(selectedSeat);
            }
            else
                phase = 1;
        }
        else
            activity.getGameController().getPlayBoard().enableCompareButton();
    }

    public final void startCompare(int sourceSeat, int targetSeat, int resultCode) {
        // Result code 1 selects the target seat; any other code selects the source seat.
        if (resultCode == 1)
            this.targetSeat = targetSeat;
        else
            this.targetSeat = sourceSeat;

        activity.getGameController().getPlayBoard().setState(GameState.STATE_COMPARE);
        phase = 2;

        // The animation receives the original targetSeat argument, not the field chosen above.
        animation.start(sourceSeat, targetSeat, resultCode);
        activity.getGameController().getSeatManager().getSeat(this.targetSeat).setStateCode(3);

        // When the selected seat is the local one (0), all of the board's buttons are enabled.
        if (this.targetSeat == 0)
            activity.getGameController().getPlayBoard().enableAllButtons();
    }

    public final void draw(Canvas canvas, Paint paint) {
        if (phase == 1) {
            for (int i = 0; i < 4; i++) {
                if (selectable[i]) {
                    activity.getSettings().drawBitmap(arrowBitmap, arrowX[i], arrowY[i] - offsetY, canvas, paint);
                    // The contrast badge sits at the opponent's chip position, shifted 5 units
                    // left.
                    activity.getSettings().drawBitmap(contrastBitmap, GameBitmaps.chipX[i + 1] - 5, GameBitmaps.chipY[i + 1], canvas, paint);
                }
            }
        }
        else if (phase == 2)
            animation.draw(canvas, paint);
    }

    public final boolean onTouch(int x, int y, boolean down) {
        // Only presses in phase 1 count, and the first selectable box containing the point wins.
        if (phase == 1 && down)
            for (int i = 0; i < 4; i++) {
                if (selectable[i] && hitRects[i].contains(x, y)) {
                    sendCompareRequest(i + 1);
                    return true;
                }
            }

        return false;
    }

    public final void update() {
        if (phase == 1) {
            // Eligibility is rechecked every frame while choosing. If every opponent drops out,
            // the flow cancels back to the operate state with the compare button enabled.
            refreshSelectable();
            if (compareCount == 0) {
                phase = 0;
                activity.getGameController().getPlayBoard().enableCompareButton();
                activity.getGameController().getPlayBoard().setState(GameState.STATE_MY_OPERATE);
            }
            else {
            	// The arrow offset rises one unit per frame to 20, then falls back to 0, and
            	// repeats.
            	if (!bouncing)
            		if (offsetY < 20)
            			offsetY++;
            		else
            			bouncing = true;
            	else if (offsetY > 0)
            		offsetY--;
            	else 
            		bouncing = false;
            }
        }
        else if (phase == 2)
            animation.update();
    }

}
