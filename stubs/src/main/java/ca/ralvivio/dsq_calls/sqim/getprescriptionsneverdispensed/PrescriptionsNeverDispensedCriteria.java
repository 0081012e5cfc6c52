/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a request for the prescriptions of a patient never dispensed, made in a period.
 */
package ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed;

import ca.ralvivio.dsq_calls.ru.ICandidate;

import java.io.Serializable;

public class PrescriptionsNeverDispensedCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final ICandidate candidate;
	public boolean onlyActive = false;
	public Long periodLow;
	public Long periodHigh;

	public PrescriptionsNeverDispensedCriteria(ICandidate candidate) {
		this.candidate = candidate;
	}

	public void setOnlyActive(boolean onlyActive) {
		this.onlyActive = onlyActive;
	}

	public void setAdministrationEffectivePeriod(Long low, Long high) {
		this.periodLow = low;
		this.periodHigh = high;
	}
}
