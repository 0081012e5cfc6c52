/*
 * Adds a "code: description" label, an ordering by cons_spec and a save shortcut through
 * BaseConsid_specDAO's saveOrUpdate to BaseConsid_spec.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseConsid_spec;
import ca.ralvivio.dossier.hibernate.valid.base.BaseConsid_specDAO;

public class Consid_spec extends BaseConsid_spec implements Comparable
{
	private static final long serialVersionUID = 1L;

	public Consid_spec() {
    }
	
	public Consid_spec (String cons_spec) {
		super(cons_spec);
	}
	
	public String toString() {
	    return new StringBuffer(257).
		append(getCons_spec()).
		append(": ").append(getDescr()). //$NON-NLS-1$
		toString();
	}
	
	/**
	 * Orders by cons_spec only; the argument must be a Consid_spec, or the cast throws.
	 */
	public int compareTo(Object o) {
		Consid_spec ad = (Consid_spec) o;
		return getCons_spec().compareTo(ad.getCons_spec());
	}

	public void save()
	{
		BaseConsid_specDAO.getInstance().saveOrUpdate(this);
	}

}
