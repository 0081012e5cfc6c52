/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a request for the drugs dispensed to a patient in a period.
 */
package ca.ralvivio.dsq_calls.sqim.getdrugdispenses;

import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ri.Author;
import ca.ralvivio.dsq_calls.ru.ICandidate;

import java.io.Serializable;

public class CandidateDrugDispenseCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final ICandidate candidate;
	public final Author author;
	public final CandidateConsentDirective directive;
	public Long periodLow;
	public Long periodHigh;
	/** Only the latest dispense of each drug. */
	public boolean mostRecent = false;

	public CandidateDrugDispenseCriteria(ICandidate candidate, Author author, CandidateConsentDirective directive) {
		this.candidate = candidate;
		this.author = author;
		this.directive = directive;
	}
}
