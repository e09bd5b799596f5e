/*
 * Unchecked exception a Settings write throws to reject a value, carrying the message shown to the
 * user.
 */
package org.jalratec.droidtesla.electronics.editors;

public class ValueValidationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ValueValidationException() {	}

	public ValueValidationException(String s) {
		super(s);
	}

}
