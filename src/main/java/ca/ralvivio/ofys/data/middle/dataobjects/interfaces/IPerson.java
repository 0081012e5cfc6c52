/*
 * XIPerson implements it for unstored names: a null id, gender and birth date, and 0 for deleted.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import java.util.Calendar;

/**
 * A person: patient, professional or employee.
 */
public interface IPerson {

	Integer getId();

	String getName();

	String getFirstName();

	String getLastName();

	String getGender();

	Calendar getBirthDate();

	/** 1 when the person is deleted. */
	Integer getIsDeleted();
}
