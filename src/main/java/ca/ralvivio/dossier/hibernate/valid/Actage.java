/*
 * Adds a readable label and a save shortcut to the BaseActage entity; save hands the object to the
 * shared BaseActageDAO instance through saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActage;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActageDAO;

public class Actage extends BaseActage {
	private static final long serialVersionUID = 1L;
	public Actage () {
    }

	public Actage (Long pkid) {
		super(pkid);
    }
	
    /**
     * Builds act code, " - ", no_enten, then start year, start day, end year and end day, each
     * after a label fetched from Messages; 15 is only the starting buffer capacity, which grows as
     * needed.
     */
    public String toString() {
        return new StringBuffer(15).
        		append(getCod_acte()).
        		append(" - ").append(getNo_enten()).
        		append(Messages.getString("Actage.AN_DEB")).append(String.valueOf(getAn_deb())). //$NON-NLS-1$
        		append(Messages.getString("Actage.JR_DEB")).append(String.valueOf(getJr_deb())). //$NON-NLS-1$
        		append(Messages.getString("Actage.AN_FIN")).append(String.valueOf(getAn_fin())). //$NON-NLS-1$
        		append(Messages.getString("Actage.JR_FIN")).append(String.valueOf(getJr_fin())). //$NON-NLS-1$
        		toString();
    }
    
	public void save()
	{
		BaseActageDAO.getInstance().saveOrUpdate(this);
	}

}
