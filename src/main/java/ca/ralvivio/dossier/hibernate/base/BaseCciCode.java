/*
 * Abstract subtype of Code that adds no members beyond a serialization version.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Code;

public abstract class BaseCciCode extends Code {

	private static final long serialVersionUID = 1L;

}
