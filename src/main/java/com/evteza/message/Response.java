/*
 * Incoming message contract: filled from JSON and exposing the type string used to choose a
 * listener.
 */
package com.evteza.message;

public interface Response extends JsonParsable {
  
  public String getType();
  
}
