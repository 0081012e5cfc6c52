/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a coded value with its text.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class Code implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;
	public String text;

	public Code(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String toString() {
		return code + " " + text;
	}
}
