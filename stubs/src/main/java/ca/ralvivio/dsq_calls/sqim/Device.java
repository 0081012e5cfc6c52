/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the device of a device prescription.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class Device implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public Code code;
}
