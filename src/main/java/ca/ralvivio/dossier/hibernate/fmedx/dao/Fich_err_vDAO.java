/*
 * Adds no behaviour to BaseFich_err_vDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_vDAO;

public class Fich_err_vDAO extends BaseFich_err_vDAO {

    public Fich_err_vDAO() {
        super();
    }
    
}
