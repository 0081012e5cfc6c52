/*
 * Data access for Modif_group entities; all behavior comes from BaseModif_groupDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_groupDAO;

public class Modif_groupDAO extends BaseModif_groupDAO {

}
