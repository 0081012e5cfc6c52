/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a request to record a device prescription of a patient.
 */
package ca.ralvivio.dsq_calls.sqim.createdeviceprescriptionrequest;

import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceDetails;

import java.io.Serializable;

public class CreateDevicePrescriptionCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final ICandidate candidate;
	public final PrescriptionDeviceDetails prescription;
	public final CandidateConsentDirective directive;

	public CreateDevicePrescriptionCriteria(ICandidate candidate, PrescriptionDeviceDetails prescription, CandidateConsentDirective directive) {
		this.candidate = candidate;
		this.prescription = prescription;
		this.directive = directive;
	}
}
