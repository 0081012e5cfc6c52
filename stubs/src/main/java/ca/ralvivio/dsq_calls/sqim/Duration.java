/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a duration with its unit (d: days).
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class Duration implements Serializable {
	private static final long serialVersionUID = 1L;

	public Integer value;
	public String unit;

	public Duration(Integer value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	public String toString() {
		return value + " " + unit;
	}
}
