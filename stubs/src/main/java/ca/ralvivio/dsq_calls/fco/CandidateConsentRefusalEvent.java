/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a period during which a patient refused consent, with its reason.
 */
package ca.ralvivio.dsq_calls.fco;

import ca.ralvivio.dsq_calls.sqim.Code;

import java.io.Serializable;

public class CandidateConsentRefusalEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	public Code reasonCode;
	public Long effectiveTimeLow;
	public Long effectiveTimeHigh;
}
