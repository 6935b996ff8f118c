/*
 * Holds one table seat's per-hand state and draws it each frame. Incoming data reaches it through
 * setters. setSeatState turns a code into a SeatState, setStateCode picks an outcome overlay,
 * addCard and loadCards build the small card row, and applyPlayerInfo and applyScoreInfo fill
 * nickname, role, rank, bet and colour. Seat 0 is special: many setters also drive PlayBoard
 * buttons or post handler messages, and only seat 0 shows three large cards from cardIds via
 * refreshCardFaces. The helper animators are created here, updated by dispose and painted by draw.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.message.GameStatsResponse;
import com.evteza.GoldenFlower.game.message.PlayerProfileResponse;
import com.evteza.GoldenFlower.util.TagLog;

public final class PlayerSeat {
    /**
     * Last code passed to setStateCode.
     */
    private int stateCode;
    public int seatIndex;
    /**
     * True for seats 0..2 and false for higher indexes; set once in the constructor.
     */
    public boolean mirrored;

    public int bet;
    public int chips;
    private String nickname;
    private byte role;
    public int rank;
    /**
     * A colour int from GameBitmaps.seatColor, not a numeric score.
     */
    public int score;
    public String displayName;

    public int turnTimer;
    /**
     * Set by state code 1 and cleared by reset. For seat 0 it makes draw show cardFaces instead of
     * cardBack.
     */
    private boolean cardsRevealed;
    /**
     * While true, draw skips cards, overlay and badges. dispose clears it unless the play board
     * reports compare.
     */
    boolean hidden;
    boolean blind;

    private SeatState seatState;
    /**
     * Values 8 and 4 select the two badge bitmaps in draw; reset sets it back to 0.
     */
    int lastAction;
    /**
     * Cards added this hand, 0..3. It bounds handCards and handImages, and reset needs it to know
     * which images to release.
     */
    private int cardCount;

    /**
     * Seat 0's three card ids. updateCardIds and setCardIds replace the array reference with the
     * caller's array.
     */
    private byte[] cardIds = new byte[3];
    private byte[] handCards = new byte[3];
    /**
     * Created only for seat 0, so it stays null for other seats and getCardImage returns null
     * there.
     */
    private Bitmap[] cardFaces;
    private Bitmap[] handImages = new Bitmap[3];

    private Bitmap avatarBase = null;
    private Bitmap cardBack = null;
    private Bitmap readyBadge = null;
    private Bitmap overlay = null;

    private boolean inGame;
    private int rowY;
    private GameActivity activity;
    private GameBitmaps tableImages;

    private PlayerAvatarPanel avatarPanel;
    private ChipFlight chipAnimator;
    private ChatBubble chatBubble;
    private NumberPopupText timerBar;
    private EmoteBubble cardHand;
    public EggFlyAnimation actionSender;

    private int peekCount;
    private int raiseCount;
    private int betCount;

    /**
     * Chip count from the latest sendAction, read later by the follow-up callback.
     */
    int pendingValue;

    public PlayerSeat(GameActivity activity, GameBitmaps imgs, int seatIndex) {

        // Returns before any field is set, leaving activity and every helper null.
        if (activity == null || activity.isFinished) {
            return;
        }

        this.activity = activity;
        this.seatIndex = seatIndex;
        this.tableImages = imgs;
        avatarPanel = new PlayerAvatarPanel(activity, imgs, this);
        chipAnimator = new ChipFlight(activity, seatIndex);
        chatBubble = new ChatBubble(activity, imgs, seatIndex);
        timerBar = new NumberPopupText(activity, imgs, seatIndex);
        cardHand = new EmoteBubble(activity, imgs, this);
        actionSender = new EggFlyAnimation(activity);

        if (2 >= seatIndex) mirrored = true;
        else mirrored = false;
        // Seat 0 starts with all three faces showing cardBack, drawn rowY pixels above its origin.
        // Other seats instead draw avatarBase at their chip spot.
        if (0 == seatIndex) {
            cardBack = imgs.pokerAlt;
            rowY = 83;
            cardFaces = new Bitmap[3];
            java.util.Arrays.fill(cardFaces, cardBack);
        } else {
            avatarBase = imgs.pokerNormal;
        }
        // New seats start as S_GETOUT, so isSeated is false and the avatar panel draws nothing
        // until a state arrives.
        seatState = SeatState.S_GETOUT;
    }

    public void setStateCode(int code) {

        boolean transitioned = false;
        // Every call first drops the previous overlay. A code outside 1..4 leaves none.
        overlay = null;
        this.stateCode = code;

        switch (code) {

            case 1:
                cardsRevealed = true;
                if(seatIndex == 0){
                	activity.getHandler().sendEmptyMessage(7);
                	 activity.getSoundManager().play(10);
                    activity.getGameController().getPlayBoard().enableRaiseButton();
                    // In match mode, extra button 1 is enabled only once peekCount has reached 2;
                    // otherwise this code disables it.
                    if(activity.isMatch() && peekCount >= 2){
                    	activity.getGameController().getPlayBoard().setExtraButton(1,true);
                    }else{
                    	 activity.getGameController().getPlayBoard().setExtraButton(1,false);
                    }
                }else{
                	 // Seat 0 gets no overlay for code 1 and updates the play board instead; other
                	 // seats show status[0].
                	 overlay = tableImages.status[0];
                }
                break;
            case 2:
                transitioned = true;
                overlay = tableImages.status[1];
                if(seatIndex == 0){
                	activity.getGameController().getPlayBoard().enableAllButtons();
                }
                activity.getSoundManager().play(12);
                break;
            case 3:
                transitioned = true;
                overlay = tableImages.status[2];
                break;
            case 4:
                transitioned = true;
                overlay = tableImages.status[3];
                break;
            case 0:
                // Case 0 restores pokerNormal and then falls through to default.
                avatarBase = tableImages.pokerNormal;
            default:

                break;
        }

        // Codes 2..4 switch other seats' card image to pokerFail; seat 0 keeps its own.
        if (transitioned && seatIndex != 0) {
            avatarBase = tableImages.pokerFail;
        }
    }

    public void reset() {
        // Clears per-hand state between hands; setStateCode(0) also restores pokerNormal and drops
        // the overlay.
        turnTimer = 0;
        lastAction = 0;
        blind = false;
        cardsRevealed = false;
        hidden = false;
        chipAnimator.stop();
        cardHand.hide();
        setStateCode(0);
        inGame = false;
        // Runs before cardCount is zeroed, because cardCount says how many handImages were loaded.
        for (int i = 0; i < cardCount; ++i) {
            GameActivity.recycleBitmap(handImages[i]);
            handImages[i] = null;
        }
        cardCount = 0;
        if (0 == seatIndex) {
            java.util.Arrays.fill(cardFaces, cardBack);
        }
    }

    public void addCard(byte cardId) {
        // Cards beyond the third are ignored.
        if (cardCount < 3) {
            handCards[cardCount] = cardId;
            ++cardCount;
            if(this.seatIndex == 0){
            	activity.getGameController().getPlayBoard().getCardView().hide();
            	if(activity.isMatch()){
            		// peekCount counts every card added in match mode and is never cleared, so
            		// button 1 is enabled from the second card onward. Outside match mode the
            		// button is enabled on a hand's third card.
            		peekCount++;
            		if(peekCount >= 2){
            			activity.getGameController().getPlayBoard().setExtraButton(1,true);
            		}
            	}else{
	            	if(cardCount == 3){
	            		activity.getGameController().getPlayBoard().setExtraButton(1,true);
	            	}
            	}
            }
            final int seatIndex = this.seatIndex;
            // Posts message seatIndex + 8; seat 3, for example, posts 11.
            activity.getHandler().sendEmptyMessage(seatIndex + 8);
        }
    }

    public void setSeatState(int serverState) {
        // readyBadge is cleared first, so it shows only after an S_READY code.
        readyBadge = null;
        // serverState is a SeatState ordinal, so it must be 0..7. Any other value throws
        // ArrayIndexOutOfBoundsException. S_FREE has no case, so it leaves inGame unchanged.
        seatState = SeatState.values()[serverState];
        switch(seatState) {
            case S_GETOUT:
                TagLog.logInfo("gamePlay","------ 玩家[" + seatIndex + "] 离开");
                inGame = false;
                setBet(0);
                // Leaving resets other seats' avatars to the role default; seat 0 keeps its own.
                if (0 != seatIndex) {
                    avatarPanel.setAvatar(null);
                }
                break;
            case S_SIT:
                TagLog.logInfo("gamePlay","------ 玩家[" + seatIndex + "] 坐下");
                inGame = false;
                break;
            case S_READY:
                TagLog.logInfo("gamePlay","------ 玩家[" + seatIndex + "] 准备");
                readyBadge = tableImages.readyBitmap;
                if(role == 1){
                	 activity.getSoundManager().play(37);
                }else{
                	 activity.getSoundManager().play(27);
                }
                break;
            case S_PLAYING:
                TagLog.logInfo("gamePlay","------ 玩家[" + seatIndex + "] 游戏中");
                inGame = true;
                break;
            case S_GETOUTATPLAYING:
                TagLog.logInfo("gamePlay","------ 玩家[" + seatIndex + "] 离开了还在游戏中");
                break;
            case S_OFFLINE:
                TagLog.logInfo("gamePlay","------ 玩家[" + seatIndex + "] 断线");
                break;
            case S_LOOKON:
                TagLog.logInfo("gamePlay","------ 玩家[" + seatIndex + "] 旁观");
        }
    }

    public void setBet(int newBet) {
        // Negative bets clamp to 0, so -5 becomes 0.
        bet = newBet < 0 ? 0 : newBet;
    }

    public void setAction(int actionCode) {
        // Stored for draw's badge. For seat 0 in match mode, raiseCount also counts each call.
        lastAction = actionCode;
        if(seatIndex == 0){
        	if(activity.isMatch()){
        		this.raiseCount++;
        	}
        	activity.getGameController().getPlayBoard().getChipView().hide();
        	 activity.getGameController().getPlayBoard().setExtraButton(2,true);
        }
    }

    public void setChipLevel(int amount, int slot) {
        // Amounts of 0 or less start no chip animation.
        if (amount > 0) {
            chipAnimator.start(amount, slot);
        }

    }

    public void sendAction(int chipCount, int direction, byte sendEgg) {
        pendingValue = chipCount;
        // A sendEgg of 1 also notifies the table manager and chains a second animation with
        // direction 6 when the first calls back. pendingValue is read only at callback time, so a
        // newer sendAction before then changes that second value.
        if (sendEgg == 1) {
        	activity.getTableManager().onAddFriendResult(this.seatIndex,chipCount);
            actionSender.start(this.seatIndex, chipCount, direction, new Callback() {
                @Override
                public void perform() {
                    actionSender.start(PlayerSeat.this.seatIndex, pendingValue, 6, null);
                }
            });
        } else {
            actionSender.start(this.seatIndex, chipCount, direction, null);
        }

    }

    public void draw(Canvas canvas, Paint paint) {
        // Paint order sets overlap: avatar panel, then cards and badges, then the ready badge,
        // with chips, chat and timer on top.
        avatarPanel.draw(canvas, paint);
        // Cards, overlay, banker marker and hand type show only in STATE_PLAY while the seat is in
        // the hand.
        if (activity.getGameController().getState() == GameState2.STATE_PLAY && inGame) {
            if (cardCount > 0) {
                for (int i = 0; i < cardCount; ++i) {
                    // Small cards step 15 px to the right, so card 2 sits 30 px right of card 0.
                    activity.getSettings().drawBitmap(handImages[i], GameBitmaps.bubbleX[seatIndex] + i * 15, GameBitmaps.bubbleY[seatIndex], canvas, paint);
                }
            }

            if (!hidden) {
                if (0 == seatIndex) {
                    // Seat 0's large cards sit 65 px apart and rowY (83) pixels above the seat
                    // origin.
                    for (int i = 0; i < 3; ++i) {
                        if (cardsRevealed) {
                        	 activity.getSettings().drawBitmap(cardFaces[i], GameBitmaps.seatX[0] + i * 65, GameBitmaps.seatY[0] - rowY, canvas, paint);
                        } else {
                        	 activity.getSettings().drawBitmap(cardBack, GameBitmaps.seatX[0] + i * 65, GameBitmaps.seatY[0] - rowY, canvas, paint);
                        }
                    }
                } else {
                	activity.getSettings().drawBitmap(avatarBase, GameBitmaps.chipX[seatIndex], GameBitmaps.chipY[seatIndex], canvas, paint);
                }

                if (overlay != null) {
                	activity.getSettings().drawBitmap(overlay, GameBitmaps.cardX[seatIndex], GameBitmaps.cardY[seatIndex], canvas, paint);
                }

                if (blind) {
                	activity.getSettings().drawBitmap(tableImages.avodBitmap, GameBitmaps.nameX[seatIndex], GameBitmaps.nameY[seatIndex], canvas, paint);
                }

                if (lastAction == 8) {
                	activity.getSettings().drawBitmap(tableImages.doubleEightBitmap, GameBitmaps.scoreX[seatIndex], GameBitmaps.scoreY[seatIndex], canvas, paint);
                } else if (lastAction == 4) {
                	activity.getSettings().drawBitmap(tableImages.doubleFourBitmap, GameBitmaps.scoreX[seatIndex], GameBitmaps.scoreY[seatIndex], canvas, paint);
                }
            }

            // Marks the seat the money board reports as banker.
            if (activity.getGameController().getMoneyBoard().getBanker() == seatIndex) {
            	activity.getSettings().drawBitmap(tableImages.dBitmap, GameBitmaps.avatarX[seatIndex], GameBitmaps.avatarY[seatIndex], canvas, paint);
            }
            cardHand.draw(canvas,paint);
        }

        if (readyBadge != null) {
        	activity.getSettings().drawBitmap(readyBadge, GameBitmaps.cardX[seatIndex], GameBitmaps.cardY[seatIndex], canvas, paint);
        }

        chipAnimator.draw(canvas, paint);
        chatBubble.draw(canvas, paint);
        timerBar.draw(canvas, paint);
    }

    public void applyPlayerInfo(PlayerProfileResponse playerInfo) {
        String userName = playerInfo.getNickname();
        if (userName != null) {
            // Names longer than 6 characters keep the first 6 plus "..", so "abcdefgh" becomes
            // "abcdef..". A null name keeps the previous nickname.
            this.nickname = userName.length() > 6 ? userName.substring(0, 6) + ".." : userName;
        }
        role = playerInfo.getGender();
        // The profile's vip level is passed to setSeatState as a SeatState ordinal.
        setSeatState((int) playerInfo.getVipLevel());
        final short rankLevel = playerInfo.getLevel();
        // Levels outside 0..4 leave rank unchanged.
        if (rankLevel < 5 && rankLevel >= 0) {
            rank = rankLevel;
        }
        activity.getGameController().getBettingPanel().requestHead(this.seatIndex);
    }

    public void applyScoreInfo(GameStatsResponse scoreInfo) {
        // Until the end panel is settled, the bet shows the score value. Level name and text
        // colour are derived from the score on every call.
        if (!activity.getGameController().getGameEndPanel().isSettled()) {
            setBet(scoreInfo.getScore());
        }
        int score = scoreInfo.getScore();
        displayName = GameApplication.getLevelName(score);
        final int levelIndex = GameApplication.getInstance().levelIndexOf(score);
        this.score = GameBitmaps.seatColor(levelIndex);
    }

    public void showChat(String text) {
        chatBubble.showText(text);
    }

    public void updateCardIds(byte[] newIds) {
        // Only seat 0 keeps ids. It stores the given array itself and posts message 7 on every
        // call.
        if (0 == seatIndex) {
            boolean changed = false;
            for (int idx = 0; idx < 3; ++idx) {
                boolean found = false;
                for (int other = 0; other < 3; ++other) {
                    if (cardIds[idx] == newIds[other]) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    changed = true;
                    break;
                }
            }
            cardIds = newIds;
            activity.getHandler().sendEmptyMessage(7);
        }
    }

    public void release() {

        if (avatarPanel != null) {
            avatarPanel.release();
        }

    }

    public void setBlind(byte blindFlag) {
        // Any nonzero flag means blind. For seat 0 it enables compare, counts betCount in match
        // mode, hides the result view and enables extra button 3.
        blind = blindFlag != 0;
        if(0 == seatIndex){
        	if(blind){
        		activity.getGameController().getPlayBoard().enableCompareButton();
        		if(activity.isMatch()){
        			this.betCount++;
        		}
        	}
        	activity.getGameController().getPlayBoard().getResultView().hide();
        	activity.getGameController().getPlayBoard().setExtraButton(3,true);
        }
    }

    public void setCardIds(byte[] newIds) {
        cardIds = newIds;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void updateHandValue(byte typeValue) {
        cardHand.show(typeValue);
    }

    public int getPeekCount() {
        return peekCount;
    }

    public Bitmap getCardImage(int cardIndex) {
        // Returns null for non-zero seats and for indexes 3 and above; a negative index throws.
        return cardIndex < 3 && cardFaces != null ? cardFaces[cardIndex] : null;
    }

    public int getRaiseCount() {
        return raiseCount;
    }

    public int getBetCount() {
        return betCount;
    }

    public void setBubbleIndex(int bubbleIndex) {
        chatBubble.showPresetChat(bubbleIndex);
    }

    public void loadCards() {
    	 activity.getSoundManager().play(10);
        // Loads images only for the cards added so far, so it must follow addCard calls to show
        // them.
        for (int i = 0; i < cardCount; ++i) {
            handImages[i] = activity.getCardBitmapAlt(handCards[i]);
        }
    }

    public void setTurnTimer(int turnTimer) {
        this.turnTimer = turnTimer;
        timerBar.show(turnTimer);
    }

    public PlayerAvatarPanel getAvatarPanel() {
        return avatarPanel;
    }

    public String getNickname() {
        return nickname;
    }

    public byte getRole() {
        return role;
    }

    public boolean isCardsRevealed() {
        return cardsRevealed;
    }

    public boolean canAct() {
        // False while blind; otherwise true only in S_PLAYING or S_OFFLINE.
        return !blind && isPlaying();
    }

    public boolean isSeated() {
        return seatState != SeatState.S_GETOUT;
    }

    public boolean isInGame() {
        return inGame;
    }

    public boolean isPlaying() {
        return seatState == SeatState.S_PLAYING || seatState == SeatState.S_OFFLINE;
    }

    public void refreshCardFaces() {
        // Seat 0 only: rebuilds faces from cardIds. It passes them to the effect layer only when
        // that layer is initialized and at stage 0.
        if (0 == seatIndex) {
            for (int i = 0; i < 3; ++i) {
                cardFaces[i] = activity.getCardBitmap(cardIds[i]);
            }
            if (activity.getGameController().getEffectLayer().isInitialized() && activity.getGameController().getEffectLayer().getStage() == 0) {
                for (int i = 0; i < 3; ++i) {
                    activity.getGameController().getEffectLayer().setResultCard(i, cardFaces[i]);
                }

            }
        }

    }

    public boolean isAnimating() {
        return chipAnimator.active;
    }

    public boolean isChatReady() {
        return chatBubble.chatReady;
    }

    public void showTooFastMessage() {
        chatBubble.showTooFastMessage();
    }

    public void dispose() {
        // Calls update on each helper once per call.
        chipAnimator.update();
        chatBubble.update();
        timerBar.update();
        cardHand.update();
        actionSender.update();
        // hidden stays set only while the play board reports compare.
        if(!activity.getGameController().getPlayBoard().isCompare()){
        	hidden = false;
        }
    }

    /**
     * True once the seat has readied, and while it plays the hand.
     */
    public boolean isReady() {
        return seatState == SeatState.S_READY || seatState == SeatState.S_PLAYING;
    }
}
