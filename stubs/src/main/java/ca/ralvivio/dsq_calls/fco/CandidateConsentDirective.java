/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the consent directive of a patient: accepted or refused, and until when it holds.
 */
package ca.ralvivio.dsq_calls.fco;

import java.io.Serializable;

public class CandidateConsentDirective implements Serializable {
	private static final long serialVersionUID = 1L;

	private final boolean accepted;
	private final Long expirationDatetime;

	public CandidateConsentDirective(boolean accepted, Long expirationDatetime) {
		this.accepted = accepted;
		this.expirationDatetime = expirationDatetime;
	}

	public boolean hasAccepted() {
		return accepted;
	}

	public Long getExpirationDatetime() {
		return expirationDatetime;
	}
}
