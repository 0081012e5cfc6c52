/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the medication of a drug prescription.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.util.List;

import java.io.Serializable;

public class Medication implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;
	public String name;
	public Code formCode;
	public List<Ingredient> ingredients;
}
