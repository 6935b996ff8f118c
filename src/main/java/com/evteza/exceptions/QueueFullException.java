/*
 * Unchecked exception with a fixed message, thrown when a queue is full.
 */
package com.evteza.exceptions;

public class QueueFullException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public QueueFullException() {
		super("Queue is full.");
	}
}
