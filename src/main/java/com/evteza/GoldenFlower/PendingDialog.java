/*
 * Plain holder with no logic. pending starts false and message null, and each is set on its own,
 * so readers check isPending before using getMessage.
 */
package com.evteza.GoldenFlower;

/**
 * A result message kept for the lobby to show on its next resume.
 */
public final class PendingDialog {

	private boolean pending = false;

	private String message;

	public final boolean isPending() {
		return pending;
	}

	public final void setPending(boolean pending) {
		this.pending = pending;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}
}
