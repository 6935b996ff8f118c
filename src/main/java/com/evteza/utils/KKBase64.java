/*
 * A base-64 style codec over a 64-character alphabet, with one cached instance per edition number.
 * It encodes non-negative integers as digit strings with a minimum width, and encodes byte arrays
 * as 6-bit groups without padding. decode turns each four characters back into three bytes through
 * a reverse table built in the constructor.
 */
package com.evteza.utils;

import java.util.HashMap;
import java.util.Map;

public class KKBase64 {

	
	public static final int STAND_EDITION = 1;
	public static final int EVTEZA_EDITION = 2;
	
	private static final String SE_BASE_STR = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxzy0123456789!@";
	private static final String KE_BASE_STR = "LPfj6Czwl0m4t2S3o5sAWiqgZaNehQ1ObE7KJxYBTD@cHVkryMpFu!G98nURvIdX";
	private String baseString;
	private char[] encodeTable;
	private byte[] decodeTable;
	private static Map<Integer, KKBase64> instances = new HashMap<Integer, KKBase64>();
	
	/**
	 * One cached codec per edition number; any edition other than EVTEZA_EDITION uses the standard
	 * alphabet.
	 */
	public static synchronized KKBase64 getInstance(int edition) {
		KKBase64 instance = instances.get(edition);
		if(instance == null) {
			instance = new KKBase64(edition);
			instances.put(edition, instance);
		}
		return instance;
	}
	private KKBase64(int edition) {
		if(edition == EVTEZA_EDITION) {
			baseString = KKBase64.KE_BASE_STR;
		} else {
			baseString = KKBase64.SE_BASE_STR;
		}
	    init();
	}

	private void init() {
        encodeTable = baseString.toCharArray();
        decodeTable = new byte[128];
        int i;
        // Every slot starts at -1 to mark characters outside the alphabet, and isVaild rejects any
        // string that contains one.
        for (i = 0; i < decodeTable.length; i++){
            decodeTable[i] = -1;
        }
        for (i = 0; i < baseString.length(); i++)
            decodeTable[baseString.charAt(i)] = (byte) i;
    }
    /**
     * Emits digits least significant first, pads with the zero digit up to len, then reverses. For
     * example, n=65 and len=3 give digits 1, 1 and a pad 0, which the standard alphabet turns into
     * "ABB". n must be non-negative, since a negative remainder is not a valid table index.
     */
    public String encode(int n , int len) {
	    StringBuffer sb = new StringBuffer();
	    while(n / 64 > 0) {
	        sb.append(encodeTable[n % 64]);
	        n = n / 64; 
	    }
	    sb.append(encodeTable[n % 64]);
	    while(sb.length() < len) {
	    	sb.append(encodeTable[0]);
	    }
	    return sb.reverse().toString();
    }
    public String encode(byte[] bytes) {
	    StringBuffer sb = new StringBuffer();
	    // last following byte seen; kept when the current byte is the final one
	    byte nextByte = 0;
	    // Steps through the bits six at a time, so 3 bytes give 4 characters, 2 bytes give 3 and 1
	    // byte gives 2.
	    for(int pos=0; pos<bytes.length*8;pos+=6) {
	    	byte num = -1;
	    	if(pos%8 == 0) {
	    		num = (byte)(bytes[pos/8] >> 2);
	    	}
	    	else if(pos%8 == 2) {
	    		// Takes the low six bits of this byte; the 0x3F mask below drops the top two.
	    		num = (byte)bytes[pos/8];
	    	} 
	    	else if(pos%8 == 4) {
	    		if(pos/8+1<bytes.length) {
	    			nextByte = bytes[pos/8+1];
	    		}
	    		// Takes the low four bits of this byte followed by the top two bits of the next
	    		// byte.
	    		num = (byte)((bytes[pos/8] << 2) | ((nextByte>>6)&0x03));
	    	}
	    	else if(pos%8 == 6) {
	    		if(pos/8+1<bytes.length) {
	    			nextByte = bytes[pos/8+1];
	    		}
	    		// Takes the low two bits of this byte followed by the top four bits of the next
	    		// byte.
	    		num = (byte)((bytes[pos/8] << 4) | ((nextByte>>4)&0x0F));
	    	}
	    	sb.append(encodeTable[num & 0x3F]);
	    }
	    return sb.toString();
    }
    public byte[] decode(String str) {
	    if (!isVaild(str))
	        throw new RuntimeException("Not a vaild kkbase64 string.");
	    // The length is chars*6/8 rounded down, so 4 characters give 3 bytes, 3 give 2 and 2 give
	    // 1.
	    byte[] ret = new byte[str.length() * 6 / 8];
	    for (int i = 0; i < ret.length; i++) {
	        int part = (int) (i / 3);
	        switch (i % 3) {
		        case 0:
		            // Byte 0 of each group combines the first character's six bits with the top
		            // two bits of the second character.
		            ret[i] = (byte) ((decodeTable[str.charAt(part * 4)] << 2) |
		            ((decodeTable[str.charAt(part * 4 + 1)] >>> 4) & 0x0F));
		            break;
		        case 1:
		            ret[i] = (byte) ((decodeTable[str.charAt(part * 4 + 1)] << 4) |
		            ((decodeTable[str.charAt(part * 4 + 2)] >>> 2) & 0x3F));
		            break;
		        case 2:
		            ret[i] = (byte) ((decodeTable[str.charAt(part * 4 + 2)] << 6) |
		            decodeTable[str.charAt(part * 4 + 3)]);
		            break;
	        }
	    }
	    return ret;
    }
    private boolean isVaild(String str) {
        boolean ret = true;
        for(int i=0; i<str.length(); i++) {
            if(decodeTable[str.charAt(i)] == -1) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
