/*
 * Decodes a game-event packet whose fifth int picks the kind of sub-message that follows. The same
 * reader is then handed to that sub-message's constructor, so it keeps parsing from the current
 * position. Each setBody call builds at most one sub-message, and callers use getMessageType to
 * choose the matching getter. The packet is receive-only, so getBody returns null.
 */
package com.evteza.GoldenFlower.game.message;

import com.evteza.GoldenFlower.util.BinaryReader;
import com.evteza.net2.Packet;

public class DispatchMessage extends Packet {

	private GameStartMessage gsm;
	private CardDealMessage cdm;
	private BetActionMessage bam;
	private CountdownMessage dwm;
	private GameOverMessage gom;
	private PotUpdateMessage pum;
	private GameInitMessage gim;
	private DealMessage dm;
	private PlayerLeaveMessage plm;
	private ChatMessage cm;
	
	private int i0, i1;

	@Override
    public final void setBody(byte[] buf) {

        BinaryReader reader = new BinaryReader(buf);

        // The first three ints are read only to move the reader forward, and their values are
        // dropped.
        reader.readInt();
        reader.readInt();
        reader.readInt();
        i0 = reader.readInt();     
        i1 = reader.readInt();
               
        // 按消息类型解析后续内容
        switch (i1) {
        	// Each case builds one sub-message from where the reader now stands; for example, type
        	// 3 builds a BetActionMessage. An unknown type builds nothing. On a reused instance,
        	// fields filled by an earlier setBody for another type keep their old values.
        	case 21:
        		dm = new DealMessage(reader);
        		break;
        	case 1:
        		gsm = new GameStartMessage(reader);
        		break;
        	case 20:
        		gim = new GameInitMessage(reader);
        		break;
        	case 2:
        		cdm =  new CardDealMessage(reader);
        		break;
        	case 3:
        		bam = new BetActionMessage(reader);
        		break;
        	case 4:
        		dwm = new CountdownMessage(reader);
        		break;
        	case 6:
        		gom = new GameOverMessage(reader);
        		break;
        	case 5:
        		pum = new PotUpdateMessage(reader);
        		break;
        	case 7:
        		plm = new PlayerLeaveMessage(reader);
        		break;
            case 8:
                cm = new ChatMessage(reader);
                break;
            default:
        }
    }

    @Override
    public final byte[] getBody() {
        return null;
    }
    
    /**
     * Each getter returns null on a fresh instance unless the decoded type built that sub-message.
     */
    public final GameStartMessage getGameStart() {
    	return gsm;
    }
    
    public final CardDealMessage getCardDeal() {
    	return cdm;
    }
    
    public final BetActionMessage getBet() {
    	return bam;
    }
    
    public final CountdownMessage getShowdown() {
    	return dwm;
    }
    
    public final GameOverMessage getPlayerJoin() {
    	return gom;
    }
    
    public final PotUpdateMessage getPotUpdate() {
    	return pum;
    }
    
    public final GameInitMessage getReconnect() {
    	return gim;
    }
    
    public final DealMessage getReady() {
    	return dm;
    }
    
    public final PlayerLeaveMessage getPlayerLeave() {
    	return plm;
    }
    
    public final ChatMessage getChat() {
        return cm;
    }
    
    public final int getMessageType() {
    	return i1;
    }
}
