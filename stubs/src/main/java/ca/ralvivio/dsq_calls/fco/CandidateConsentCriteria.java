/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a request for the consent directive of a patient at a given time.
 */
package ca.ralvivio.dsq_calls.fco;

import ca.ralvivio.dsq_calls.ru.NIU_U;

import java.io.Serializable;

public class CandidateConsentCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final NIU_U niu;
	public final long time;

	public CandidateConsentCriteria(NIU_U niu, long time) {
		this.niu = niu;
		this.time = time;
	}
}
