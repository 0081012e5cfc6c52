/*
 * Adds no behaviour to BaseLotsfixnewDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsfixnewDAO;

public class LotsfixnewDAO extends BaseLotsfixnewDAO {

    public LotsfixnewDAO() {
        super();
    }
    
}
