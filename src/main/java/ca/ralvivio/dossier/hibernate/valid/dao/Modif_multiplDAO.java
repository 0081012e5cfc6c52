/*
 * Data access for Modif_multipl entities; all behavior comes from BaseModif_multiplDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_multiplDAO;

public class Modif_multiplDAO extends BaseModif_multiplDAO {

}
