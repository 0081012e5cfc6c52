/*
 * Adds no behaviour to BaseLotsmixoldDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsmixoldDAO;

public class LotsmixoldDAO extends BaseLotsmixoldDAO {

    public LotsmixoldDAO() {
        super();
    }
    
}
