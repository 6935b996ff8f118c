/*
 * Callback contract for status notifications and plain text messages.
 */
package com.evteza.callback;

public interface StatusListener {
    public void onNotify(String status, String type, String message);
    public void onMessage(String message);
}
