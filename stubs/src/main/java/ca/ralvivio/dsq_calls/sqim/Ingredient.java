/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * an ingredient of a medication: DIN code, name and quantity.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class Ingredient implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;
	public String name;
	public Quantity quantity;

	public String toString() {
		return (code == null ? "" : code + " ") + name + (quantity == null ? "" : " " + quantity);
	}
}
