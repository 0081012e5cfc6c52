/*
 * Data access for Mode_rem entities; all behavior comes from BaseMode_remDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseMode_remDAO;

public class Mode_remDAO extends BaseMode_remDAO {

}
