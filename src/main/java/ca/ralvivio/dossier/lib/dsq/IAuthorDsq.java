/*
 * Gives access to the Person behind a DSQ transaction author.
 */
package ca.ralvivio.dossier.lib.dsq;

import ca.ralvivio.dossier.hibernate.Person;

/**
 * The author of the transactions sent to the Quebec drug record (DSQ): a person with its
 * alias and NIU.
 */
public interface IAuthorDsq {
	public Person getPerson();
}
