/*
 * Adds an ordering by cle, an in-memory change counter and a save shortcut through
 * BaseModif_oto_cDAO's saveOrUpdate to BaseModif_oto_c.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_c;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_cDAO;

public class Modif_oto_c extends BaseModif_oto_c implements Comparable
{
	/**
	 * Held only in memory and changed only through setChanged.
	 */
	private int changed = 0;
	private static final long serialVersionUID = 1L;

	public Modif_oto_c() {
		super();
    }
	
	public Modif_oto_c (String pkidc) {
		super(pkidc);
	}

	/**
	 * Orders by cle; the argument must be a Modif_oto_c, or the cast throws.
	 */
	public int compareTo(Object o) {
		Modif_oto_c ad = (Modif_oto_c) o;
		return getCle().compareTo(ad.getCle());
	}
	
	public int getChanged() {
		return changed;
	}
	
	public void setChanged(int changed) {
		this.changed = changed;
	}
	
	public void save()
	{
		BaseModif_oto_cDAO.getInstance().saveOrUpdate(this);
	}

}
