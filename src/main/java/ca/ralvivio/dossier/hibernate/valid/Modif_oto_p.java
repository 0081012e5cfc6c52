/*
 * Adds a child list of Modif_oto_c rows to BaseModif_oto_p and fetches it through
 * BaseModif_oto_cDAO.findByModifOtoP the first time it is needed. The add and remove helpers
 * change that cached list. save goes through BaseModif_oto_pDAO's saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_pDAO;

import java.util.List;

public class Modif_oto_p extends BaseModif_oto_p {
	private static final long serialVersionUID = 1L;
	/**
	 * Cache of child rows; null means not loaded yet.
	 */
	private List modif_oto_cs;
	public Modif_oto_p() {
		super();
    }
	public Modif_oto_p (String pkidc) {
		super(pkidc);
    }
	
	/**
	 * Returns descrip as is, so the label is null when descrip is null.
	 */
	public String toString() {
		return getDescrip();
	}

	/**
	 * Both helpers go through the getter, so the first call loads the children before changing the
	 * list.
	 */
	public void addModif_oto_cs(Modif_oto_c set) {
	    getModif_oto_cs().add(set);
	}
	public void removeModif_oto_cs(Modif_oto_c set) {
	    getModif_oto_cs().remove(set);
	}
	// Loaded lazily on first access.
	public List getModif_oto_cs() {
	    // Only null causes a query, so an empty result is kept and setModif_oto_cs(null) makes the
	    // next call reload.
	    if (modif_oto_cs == null) {
	        modif_oto_cs = 
	        	BaseModif_oto_cDAO.
	        		getInstance().
	        		findByModifOtoP(this);
	    }
	    return modif_oto_cs;
	}

	public void setModif_oto_cs(List modif) {
	    modif_oto_cs = modif;
	}
	
	public void save()
	{
		BaseModif_oto_pDAO.getInstance().saveOrUpdate(this);
	}

}
