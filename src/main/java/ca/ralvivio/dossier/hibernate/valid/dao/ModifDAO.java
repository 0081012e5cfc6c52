package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModifDAO;

/**
 * Un DAO de classe Modif
 */
public class ModifDAO extends BaseModifDAO {

  /**
   * Only calls the base constructor; all behaviour comes from BaseModifDAO.
   */
  public ModifDAO () {
    super();
  }

}
