/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a prescription, drug or device, in a list of prescriptions never dispensed.
 */
package ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed;

import java.util.List;

public interface IPrescriptionSummary {
	/** The pharmacists' refusals to fill this prescription. */
	public List<String> getRefusalsToFill();
}
