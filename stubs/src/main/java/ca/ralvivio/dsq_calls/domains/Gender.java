/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the administrative gender of a patient (registry of users).
 */
package ca.ralvivio.dsq_calls.domains;

public enum Gender {
	MALE("M"), FEMALE("F");

	public final String code;

	private Gender(String code) {
		this.code = code;
	}
}
