/*
 * Holds one speaker message's text and its type code for display.
 */
package com.evteza.db.chat;

public final class SpeakerItem {
	String text;
	int type;
	
	public SpeakerItem(String text, int type) {
		this.text = text;
		this.type = type;
	}
}
