/*
 * Adds no behaviour to BaseLotsmixnewDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsmixnewDAO;

public class LotsmixnewDAO extends BaseLotsmixnewDAO {

    public LotsmixnewDAO() {
        super();
    }
    
}
