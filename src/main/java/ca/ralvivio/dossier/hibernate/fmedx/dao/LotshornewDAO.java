/*
 * Adds no behaviour to BaseLotshornewDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotshornewDAO;

public class LotshornewDAO extends BaseLotshornewDAO {

    public LotshornewDAO() {
        super();
    }
    
}
