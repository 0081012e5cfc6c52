/*
 * Concrete DAO for Actiben that inherits everything from BaseActibenDAO, adding nothing.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseActibenDAO;

public class ActibenDAO extends BaseActibenDAO {
}
