/*
 * Marks a persistent object that can return the next modification entry of the same kind.
 */
package ca.ralvivio.ofys.data.server.hibernate;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;

public interface IHaveANextModificationEntry <T extends IHibernateObject> extends IHibernateObject  {
	public IHaveANextModificationEntry<T> getNextModificationEntry ();
}
