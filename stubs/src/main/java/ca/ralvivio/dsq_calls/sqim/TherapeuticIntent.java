/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a therapeutic intent (reason) of a prescription, by rank.
 */
package ca.ralvivio.dsq_calls.sqim;

import java.io.Serializable;

public class TherapeuticIntent implements Serializable {
	private static final long serialVersionUID = 1L;

	public Integer rank;
	public String text;

	public TherapeuticIntent(Integer rank, String text) {
		this.rank = rank;
		this.text = text;
	}
}
