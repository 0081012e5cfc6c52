/*
 * Stands for a person known only by first and last name: id, gender and birth date are null, and
 * it always reports not deleted (0).
 */
package ca.ralvivio.ofys.data.middle.dataobjects;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson;

import java.util.Calendar;

/**
 * A person known by first and last name only, not stored.
 */
public class XIPerson implements IPerson {

	private final String firstName;
	private final String lastName;

	public XIPerson(String firstName, String lastName) {
		this.firstName = firstName;
		this.lastName = lastName;
	}

	@Override
	public Integer getId() {
		return null;
	}

	/** "Last name, first name", as for a stored person. */
	@Override
	public String getName() {
		// First name "A" and last name "B" give "B, A"; a null part prints as "null".
		return lastName + ", " + firstName;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	@Override
	public String getGender() {
		return null;
	}

	@Override
	public Calendar getBirthDate() {
		return null;
	}

	@Override
	public Integer getIsDeleted() {
		return Integer.valueOf(0);
	}
}
