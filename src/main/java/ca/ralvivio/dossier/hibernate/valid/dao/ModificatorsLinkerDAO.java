/*
 * Data access for ModificatorsLinker entities; all behavior comes from BaseModificatorsLinkerDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModificatorsLinkerDAO;

public class ModificatorsLinkerDAO extends BaseModificatorsLinkerDAO
{

}
