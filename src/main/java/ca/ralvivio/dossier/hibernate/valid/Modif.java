/*
 * Adds a "code: description" label, an ordering by mo_mod and a save shortcut through
 * BaseModifDAO's saveOrUpdate to BaseModif.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModif;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModifDAO;

public class Modif extends BaseModif implements Comparable
{
	private static final long serialVersionUID = 1L;
	public Modif () {
    }
	
	public Modif (Long pkid) {
		super(pkid);
    }
	
	public String toString() {
	    return new StringBuffer(259).
		append(getMo_mod()).
		append(": ").append(getMo_desc()). //$NON-NLS-1$
		toString();
	}
	/**
	 * Compares only mo_mod strings; this object's mo_mod must not be null.
	 */
	public int compareTo (Object o) {
		Modif ad = (Modif) o;
		int lastCmp = getMo_mod().compareTo(ad.getMo_mod());
		
		return lastCmp;
	}
	
	public void save()
	{
		BaseModifDAO.getInstance().saveOrUpdate(this);
	}

}
