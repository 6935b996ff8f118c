/*
 * Builds the outgoing packet for a player's turn. One of fold, check, bet, raise or showCards sets
 * the action code, and setFlag sets the card count. getBody writes these after player 0's ids,
 * which it takes from GameNetController at encode time.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.net2.Packet;
import com.evteza.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PlayerActionMessage extends Packet {

    private byte actionType;
    private int betNum;
    private byte cardNum;

    @Override
    public final byte[] getBody() {

        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        try {
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getUserId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getRoomId(), 2));
            outputBuffer.write(ByteUtils.int2Bytes(
                    GameNetController.getPlayer(0).getTableId(), 2));
            
            // These two fixed ints are always sent as 0 and 30 between the table id and
            // the card count.
            outputBuffer.write(ByteUtils.int2Bytes(0, 2));
            outputBuffer.write(ByteUtils.int2Bytes(30, 2));

            // 设置操作的牌数
            outputBuffer.write(cardNum);

            // 设置操作行为
            outputBuffer.write(actionType);

            // 下注
            outputBuffer.write(ByteUtils.int2Bytes(betNum, 2));

        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputBuffer.toByteArray();
    }

    public final void setFlag(byte cardNum) {
        this.cardNum = cardNum;
    }
       
    
    /**弃牌
     */
    public final void fold() {
    	// Only the action code changes, so betNum keeps whatever an earlier check, bet or raise
    	// set, and that value is still encoded.
    	actionType = 0;
    }
    
    /**过牌
     */
    public final void check() {
    	actionType = 1;
    	betNum = 0;
    }
    
    /**跟注
     * @param newAmount 要下注的金额
     */
    public final void bet(int newAmount) {
    	actionType = 2;
    	betNum = newAmount;
    }
    
    /**加注
     * @param addAmount 要加的金额
     */
    public final void raise(int addAmount) {
    	// For example, raise(100) followed by getBody writes action byte 8, then 100 through
    	// int2Bytes.
    	actionType = 8;
    	betNum = addAmount;
    }
    
    /**开牌
     */
    public final void showCards() {
    	// Like fold, this leaves betNum at its last set value.
    	actionType = 4;
    }
}
