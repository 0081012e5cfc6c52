/*
 * Gives the user's name and the id of the person behind it.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A user of the program.
 */
public interface IUser {

	String getName();

	Integer getIdPerson();
}
