/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the unique identifier of a patient in the registry of users.
 */
package ca.ralvivio.dsq_calls.ru;

import java.io.Serializable;

public class NIU_U implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String value;

	public NIU_U(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public String toString() {
		return value;
	}
}
