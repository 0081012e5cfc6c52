/*
 * Adds an ordering by description, a localized label and a save shortcut to BaseForf_oblig. The
 * label's field captions come from Messages, and save goes through BaseForf_obligDAO's
 * saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.valid.base.BaseForf_oblig;
import ca.ralvivio.dossier.hibernate.valid.base.BaseForf_obligDAO;

public class Forf_oblig extends BaseForf_oblig implements Comparable
{
	private static final long serialVersionUID = 1L;
	public Forf_oblig() {
    }
	
	public Forf_oblig (Long pkid) {
		super(pkid);
    }
	
	/**
	 * Sorts on descript, not on the act code, so two rows with equal descriptions compare as 0.
	 */
	public int compareTo(Object o) {
		Forf_oblig ad = (Forf_oblig) o;
		return getDescript().compareTo(ad.getDescript());
	}
	
	/**
	 * descript is trimmed and must not be null; cod_acte, modif, mod_forf and groupe each follow
	 * their Messages caption and show "null" when absent.
	 */
	public String toString() {
        StringBuffer s = new StringBuffer(170);
		return s.append(getDescript().trim())
		.append(Messages.getString("Forf_oblig.CODE")). //$NON-NLS-1$
		append(getCod_acte())
		.append(Messages.getString("Forf_oblig.MOD")). //$NON-NLS-1$
		append(getModif())
		.append(Messages.getString("Forf_oblig.MOD_FOR")). //$NON-NLS-1$
		append(getMod_forf())
		.append(Messages.getString("Forf_oblig.GROUP_URG")). //$NON-NLS-1$
		append(getGroupe())
		.toString();
	}
	
	public void save()
	{
		BaseForf_obligDAO.getInstance().saveOrUpdate(this);
	}

}
