/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a dosage instruction of a drug prescription.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.util.List;

import java.io.Serializable;

public class DosageInstruction implements Serializable {
	private static final long serialVersionUID = 1L;

	public Code routeCode;
	public List<Code> approachSiteCodes;
	public String text;
	public String additionnalInstructions;
}
