/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a quantity with its unit.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class Quantity implements Serializable {
	private static final long serialVersionUID = 1L;

	public Number value;
	public String unit;

	public Quantity(Number value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	public String toString() {
		return value + " " + unit;
	}
}
