/*
 * Adds a "code: modifiers" label, an ordering by modmult and a save shortcut through
 * BaseModif_multiplDAO's saveOrUpdate to BaseModif_multipl.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_multipl;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_multiplDAO;

public class Modif_multipl extends BaseModif_multipl implements Comparable
{

	private static final long serialVersionUID = 1L;
	public Modif_multipl() {
    }
	public Modif_multipl (String modmult) {
		super(modmult);
    }

	/**
	 * Shows modmult, then the lesmod value after ": "; 14 is only the starting capacity.
	 */
	public String toString() {
	    return new StringBuffer(14).
		append(getModmult()).
		append(": ").  //$NON-NLS-1$
		append(getLesmod()). 
		toString();
	}
	
	/**
	 * Orders by modmult alone, and it must be non-null on this object.
	 */
	public int compareTo(Object o) {
		Modif_multipl ad = (Modif_multipl) o;
		return getModmult().compareTo(ad.getModmult());
	}
	
	public void save()
	{
		BaseModif_multiplDAO.getInstance().saveOrUpdate(this);
	}

}
