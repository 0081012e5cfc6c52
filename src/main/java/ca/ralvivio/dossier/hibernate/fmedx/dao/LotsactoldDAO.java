/*
 * Adds no behaviour to BaseLotsactoldDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsactoldDAO;

public class LotsactoldDAO extends BaseLotsactoldDAO {

    public LotsactoldDAO() {
        super();
    }
    
}
