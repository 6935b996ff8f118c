/*
 * Additive checksums: each byte is added as an unsigned value from 0 to 255, and the total is
 * truncated to a byte, short or int. For {0xFF, 0x02} the int sum is 257, the short is 257 and the
 * byte is 1. An empty range gives 0.
 */
package com.evteza.utils;

public class CheckSum{
    
    public static byte getByte(byte[] data){
        return getByte(data,0,data.length);
    }

    public static short getShort(byte[] data){
        return getShort(data,0,data.length);
    }
    
    public static int getInt(byte[] data){
        return getInt(data,0,data.length);
    }
    
    public static byte getByte(byte[] data,int offset,int length){
        byte ret = 0x00;
        // offset+length must stay within data, or the loop throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<length;i++){
            ret +=((int)data[offset+i]&0xFF);
        }
        return ret;
    }

    public static short getShort(byte[] data,int offset,int length){
        short ret = 0x00;
        for(int i=0;i<length;i++){
            ret +=((int)data[offset+i]&0xFF);
        }
        return ret;
    } 
    
    public static int getInt(byte[] data,int offset,int length){
        int ret = 0x00;
        for(int i=0;i<length;i++){
            ret +=((int)data[offset+i]&0xFF);

        }
        return ret;
    }    
}
