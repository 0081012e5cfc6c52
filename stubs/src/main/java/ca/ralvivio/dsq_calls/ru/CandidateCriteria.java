/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a search of the registry of users by NIU, by NAM, or by names, birth date and gender.
 */
package ca.ralvivio.dsq_calls.ru;

import ca.ralvivio.dsq_calls.domains.Gender;

import java.io.Serializable;

public class CandidateCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final NIU_U niu;
	public final NAM nam;
	public final String firstName;
	public final String lastName;
	public final Long birthDate;
	public final Gender gender;

	public CandidateCriteria(NIU_U niu) {
		this(niu, null, null, null, null, null);
	}

	public CandidateCriteria(NAM nam) {
		this(null, nam, null, null, null, null);
	}

	public CandidateCriteria(String firstName, String lastName, Long birthDate, Gender gender) {
		this(null, null, firstName, lastName, birthDate, gender);
	}

	private CandidateCriteria(NIU_U niu, NAM nam, String firstName, String lastName, Long birthDate, Gender gender) {
		this.niu = niu;
		this.nam = nam;
		this.firstName = firstName;
		this.lastName = lastName;
		this.birthDate = birthDate;
		this.gender = gender;
	}
}
