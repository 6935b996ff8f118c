/*
 * Checked exception that carries a message about a database failure.
 */
package com.evteza.exceptions;

public class DatabaseException extends Exception {

	private static final long serialVersionUID = -1L;

	public DatabaseException(String msg) {
		super(msg);
	}
}
