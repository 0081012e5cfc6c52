/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a patient as the registry of users knows it.
 */
package ca.ralvivio.dsq_calls.ru;

public interface ICandidate {
	public NIU_U getNiu();
	public String getFirstName();
	public String getLastName();
}
