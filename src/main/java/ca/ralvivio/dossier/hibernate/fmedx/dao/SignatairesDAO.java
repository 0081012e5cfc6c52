/*
 * Adds no behaviour to BaseSignatairesDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSignatairesDAO;

public class SignatairesDAO extends BaseSignatairesDAO {

    public SignatairesDAO() {
        super();
    }
    
}
