/*
 * Gives an id, a name and a list text, and takes the id of its person.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A patient.
 */
public interface IPatient {

	Integer getId();

	String getName();

	void setIdPerson(Integer idPerson);

	String getListText();
}
