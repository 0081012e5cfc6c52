/*
 * Adds a code-based ordering, a trimmed "code - description" label and a save shortcut to
 * BaseCod_activite; save goes through BaseCod_activiteDAO's saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_activite;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_activiteDAO;

public class Cod_activite extends BaseCod_activite
{
	private static final long serialVersionUID = 1L;

	public Cod_activite() {
    }
	
	public Cod_activite (String codeact) {
		super(codeact);
    }

	/**
	 * Orders by codeact alone, and this object's codeact must not be null.
	 */
	public int compareTo(Object o) {
		Cod_activite ad = (Cod_activite) o;
		return getCodeact().compareTo(ad.getCodeact());
	}
	
	/**
	 * trim drops the padding at the outer ends, so a blank descrip leaves "code -" with no
	 * trailing space.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer(79);
		return s.append(getCodeact())
		.append(" - ").append(getDescrip()) //$NON-NLS-1$
		.toString()
		.trim();
	}
	
	public void save()
	{
		BaseCod_activiteDAO.getInstance().saveOrUpdate(this);
	}

}
