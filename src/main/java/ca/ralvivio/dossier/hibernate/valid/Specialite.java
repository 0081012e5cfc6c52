/*
 * Adds a "code: description" label, an ordering by cod_spec and a save shortcut through
 * BaseSpecialiteDAO's saveOrUpdate to BaseSpecialite.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseSpecialite;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSpecialiteDAO;

public class Specialite extends BaseSpecialite implements Comparable<Specialite> {

	private static final long serialVersionUID = 1L;

	public Specialite () {
	}

	public Specialite (String cod_spec) {
		super(cod_spec);
    }
	
	/**
	 * 49 is only the starting capacity; a null descrip shows as "null".
	 */
	public String  toString() {
	    return new StringBuffer(49).
		append(getCod_spec()).
		append(": ").  //$NON-NLS-1$
		append(getDescrip()). 
		toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Specialite o) {
		// Orders by cod_spec text alone, and a null code on this object throws
		// NullPointerException.
		return getCod_spec().compareTo(o.getCod_spec());
	}

	public void save()
	{
		BaseSpecialiteDAO.getInstance().saveOrUpdate(this);
	}

}
