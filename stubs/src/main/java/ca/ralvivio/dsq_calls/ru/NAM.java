/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a health insurance number (4 letters, 8 digits).
 */
package ca.ralvivio.dsq_calls.ru;

import java.io.Serializable;

public class NAM implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String value;

	public NAM(String value) {
		this.value = value == null ? null : value.trim().toUpperCase();
	}

	public String value() {
		return value;
	}

	public boolean isValid() {
		return value != null && value.matches("[A-Z]{4}[0-9]{8}");
	}

	public String toString() {
		return value;
	}
}
