/*
 * Interface for outgoing messages that adds nothing to JsonParsable.
 */
package com.evteza.message;

public interface Request extends JsonParsable{
	
	
}
