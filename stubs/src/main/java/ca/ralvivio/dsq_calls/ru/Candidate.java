/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a patient found in (or sent to) the registry of users.
 */
package ca.ralvivio.dsq_calls.ru;

import ca.ralvivio.dsq_calls.domains.Gender;

import java.io.Serializable;

public class Candidate implements ICandidate, Serializable {
	private static final long serialVersionUID = 1L;

	private final NIU_U niu;
	private final NAM nam;
	private final String firstName;
	private final String lastName;
	private final Long birthDate;
	private final Gender gender;

	public Candidate(NIU_U niu, NAM nam, String firstName, String lastName) {
		this(niu, nam, firstName, lastName, null, null);
	}

	public Candidate(NIU_U niu, NAM nam, String firstName, String lastName, Long birthDate, Gender gender) {
		this.niu = niu;
		this.nam = nam;
		this.firstName = firstName;
		this.lastName = lastName;
		this.birthDate = birthDate;
		this.gender = gender;
	}

	public NIU_U getNiu() {
		return niu;
	}

	public NAM getNam() {
		return nam;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Long getBirthDate() {
		return birthDate;
	}

	public Gender getGender() {
		return gender;
	}
}
