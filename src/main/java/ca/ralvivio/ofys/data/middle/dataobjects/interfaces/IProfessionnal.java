/*
 * Gives the id, name, code and display text, and the person behind the professional.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A health professional.
 */
public interface IProfessionnal {

	Integer getId();

	String getName();

	String getCode();

	String getText();

	IPerson getPerson();
}
