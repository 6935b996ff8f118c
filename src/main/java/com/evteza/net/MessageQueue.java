/*
 * Holds a first-in, first-out list of raw byte-array messages backed by a LinkedList. init must
 * run before any other method because it creates the list. enqueue and poll lock the list, so one
 * thread can add while another removes, and poll returns null once the list is empty.
 */
package com.evteza.net;

import java.util.LinkedList;
import java.util.Queue;

/** 
     消息队列
 */
public final class MessageQueue {

   private Queue queue = null; 
	 
   public final void init(){
	  queue = new LinkedList();
	}
	 
	 
   public final void enqueue(byte[]msg){
	  synchronized(queue){
	     queue.add(msg);
	  }
   }
   
   public final void clear(){
	   queue.clear();
   }
	 
   public final byte[] poll(){
	  synchronized(queue){
	     byte[] msg  = (byte[])queue.poll();
	     if(msg!=null){
	        return msg;
	     }
	     return null;
	   } 
    }
}
