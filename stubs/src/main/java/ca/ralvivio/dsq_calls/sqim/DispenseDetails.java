/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a dispense of a drug at a pharmacy, in detail.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class DispenseDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	/** the dispense, as listed */
	public DispenseSummary dispense;
	/** the prescription dispensed, as its prescriber sent it */
	public PrescriptionDrugDetails prescription;
}
