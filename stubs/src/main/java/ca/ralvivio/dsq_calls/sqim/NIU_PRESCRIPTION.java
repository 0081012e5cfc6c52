/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the unique identifier the drug record gives a prescription.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class NIU_PRESCRIPTION implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String value;

	public NIU_PRESCRIPTION(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public String toString() {
		return value;
	}
}
