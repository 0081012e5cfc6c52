/*
 * Data access for Modif_unique entities; all behavior comes from BaseModif_uniqueDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_uniqueDAO;

public class Modif_uniqueDAO extends BaseModif_uniqueDAO {

}
