/*
 * Adds no behaviour to BaseLotsfixoldDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsfixoldDAO;

public class LotsfixoldDAO extends BaseLotsfixoldDAO {

    public LotsfixoldDAO() {
        super();
    }
    
}
