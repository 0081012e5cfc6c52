/*
 * Adds two orderings, a label and a save shortcut to the BaseActari entity. The natural order and
 * the ENTCODSPECTYP_DATE comparator build the same string key from four fields, and only the
 * comparator breaks ties by start date. save hands the object to BaseActariDAO's saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseActari;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActariDAO;

import java.util.Comparator;

public class Actari extends BaseActari implements Comparable
{
	private static final long serialVersionUID = 1L;
	
	public Actari () {
    }

	public Actari (Long pkid) {
		super(pkid);
    }

	/**
	 * Concatenates no_enten, cod_acte, cod_spec and typ_val with no separator and compares the
	 * strings, so field boundaries are lost: values "1" and "23" give the same key "123" as "12"
	 * and "3". Each cast throws ClassCastException for a non-Actari argument.
	 */
	static final Comparator ENTCODSPECTYP_DATE = new Comparator() {
		public int compare (final Object o1, final Object o2) {
		    Actari r1 = (Actari) o1;
		    Actari r2 = (Actari) o2;
		    int c1 = new StringBuffer(10).
		    append(r1.getNo_enten()).
		    append(r1.getCod_acte()).
		    append(r1.getCod_spec()).
		    append(r1.getTyp_val()).
		    toString().
		    compareTo(new StringBuffer(10).
		    		append(r2.getNo_enten()).
		    		append(r2.getCod_acte()).
		    		append(r2.getCod_spec()).
		    		append(r2.getTyp_val()).
		    		toString());
		    // Only on an equal key is dat_deb compared, and r1's start date must not be null at
		    // that point.
		    return c1 == 0 ?
		    		(r1.getDat_deb().compareTo(r2.getDat_deb())) :
		    			c1;
		}
	};
	
	
	/**
	 * Uses the same four-field key as ENTCODSPECTYP_DATE but has no date step, so rows that differ
	 * only in dat_deb compare as 0 here.
	 */
	public int compareTo(Object o) {
		Actari ad = (Actari) o;
		int lastCmp = new StringBuffer(10).
		append(getNo_enten()).
		append(getCod_acte()).
		append(getCod_spec()).
		append(getTyp_val()).
		toString().
		compareTo(new StringBuffer(10).
				append(ad.getNo_enten()).
				append(ad.getCod_acte()).
				append(ad.getCod_spec()).
				append(ad.getTyp_val()).
				toString());
		
		return lastCmp;
	}
	
	/**
	 * Null fields appear as "null", because StringBuffer.append writes that text for a null
	 * reference.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer(45);
		return s.append(getNo_enten())
		.append(" ").append(getCod_acte()) //$NON-NLS-1$
		.append(" ").append(getCod_spec()) //$NON-NLS-1$
		.append(": L=").append(getTyp_lieu()) //$NON-NLS-1$
		.append(", ").append(getDat_deb()) //$NON-NLS-1$
		.append(", ").append(getDat_fin()) //$NON-NLS-1$
		.append(", Type V=").append(getTyp_val()) //$NON-NLS-1$
		.toString();
	}
	
	public void save()
	{
		BaseActariDAO.getInstance().saveOrUpdate(this);
	}

}
