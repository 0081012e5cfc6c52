/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a request for the details of one dispense of a patient.
 */
package ca.ralvivio.dsq_calls.sqim.getsingledrugdispensedetails;

import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ri.Author;
import ca.ralvivio.dsq_calls.ru.ICandidate;

import java.io.Serializable;

public class CandidateSingleDrugDispenseCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String dispenseId;
	public final ICandidate candidate;
	public final Author author;
	public final CandidateConsentDirective directive;

	public CandidateSingleDrugDispenseCriteria(String dispenseId, ICandidate candidate, Author author, CandidateConsentDirective directive) {
		this.dispenseId = dispenseId;
		this.candidate = candidate;
		this.author = author;
		this.directive = directive;
	}
}
