/*
 * Concrete DAO inheriting everything from BaseBaseModificatorDAO, with no added members.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseBaseModificatorDAO;

public class BaseModificatorDAO extends BaseBaseModificatorDAO{

}
