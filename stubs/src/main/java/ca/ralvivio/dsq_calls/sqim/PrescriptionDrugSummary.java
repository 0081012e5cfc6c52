/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a drug prescription in a list of prescriptions never dispensed.
 */
package ca.ralvivio.dsq_calls.sqim;

import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.IPrescriptionSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrescriptionDrugSummary implements IPrescriptionSummary, Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public Medication medication;
	public String dosageText;
	public List<String> refusalsToFill = new ArrayList<String>();

	public List<String> getRefusalsToFill() {
		return refusalsToFill;
	}
}
