/*
 * Adds no behaviour to BaseMdcodeDAO and declares only a no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseMdcodeDAO;

public class MdcodeDAO extends BaseMdcodeDAO {

    public MdcodeDAO() {
        super();
    }
    
}
