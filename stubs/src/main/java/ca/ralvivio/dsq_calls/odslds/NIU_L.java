/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the unique identifier of a health care location.
 */
package ca.ralvivio.dsq_calls.odslds;

import java.io.Serializable;

public class NIU_L implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String value;

	public NIU_L(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public String toString() {
		return value;
	}
}
