/*
 * Adds no behaviour to BaseLotshoroldDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotshoroldDAO;

public class LotshoroldDAO extends BaseLotshoroldDAO {

    public LotshoroldDAO() {
        super();
    }
    
}
