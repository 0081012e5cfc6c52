/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a request to record a drug prescription of a patient.
 */
package ca.ralvivio.dsq_calls.sqim.createdrugprescriptionrequest;

import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugDetails;

import java.io.Serializable;

public class CreateDrugPrescriptionCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final ICandidate candidate;
	public final PrescriptionDrugDetails prescription;
	public final CandidateConsentDirective directive;

	public CreateDrugPrescriptionCriteria(ICandidate candidate, PrescriptionDrugDetails prescription, CandidateConsentDirective directive) {
		this.candidate = candidate;
		this.prescription = prescription;
		this.directive = directive;
	}
}
