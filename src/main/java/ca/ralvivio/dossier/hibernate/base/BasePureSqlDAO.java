/*
 * Lazily creates one shared PureSqlDAO: the first call to getInstance finds the static field null,
 * stores a new instance, and every later call returns it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.dao.PureSqlDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;

public abstract class BasePureSqlDAO <T extends IHibernateObject> extends _RootDAO<IHibernateObject> {

	public static PureSqlDAO instance;

	public static PureSqlDAO getInstance() {
		if (instance == null) {
			instance = new PureSqlDAO();
		}
		return instance;
	}

}
