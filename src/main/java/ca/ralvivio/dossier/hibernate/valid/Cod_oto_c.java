/*
 * Adds an ordering by cle, a combined billing id, a change counter for the ChildTableView contract
 * and a save shortcut to BaseCod_oto_c. The change counter only lives in memory and save goes
 * through BaseCod_oto_cDAO's saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.fmedx.ChildTableView;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_cDAO;

public class Cod_oto_c extends BaseCod_oto_c 
implements Comparable<Cod_oto_c>, ChildTableView
{
	private static final long serialVersionUID = 1L;

	public Cod_oto_c () {
		super();
    }
	
	public Cod_oto_c (String pkidc) {
		super(pkidc);
	}
	
	/**
	 * Change marker required by ChildTableView; nothing in this class sets it except setChanged.
	 */
	private int changed = 0;
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.fmedx.ChildTableView#getChanged()
	 */
	public int getChanged() {
		return changed;
	}
	public void setChanged(int changed) {
		this.changed = changed;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.fmedx.ChildTableView#copyTo(java.lang.Object)
	 */
	public void copyTo(Object toO) {
	}


	/**
	 * Compares cle strings, and this object's cle must be non-null.
	 */
	public int compareTo(Cod_oto_c o) {
		Cod_oto_c ad = o;
		return getCle().compareTo(ad.getCle());
	}

	/**
	 * Joins the trimmed cle and the trimmed fkidc with no separator, so "A1 " and " 07" give
	 * "A107"; a null in either field throws NullPointerException.
	 */
	public String getFacturationId() {
		return new StringBuilder(getCle().trim()).
		append(getFkidc().trim()).
		toString();
	}

	public void save()
	{
		BaseCod_oto_cDAO.getInstance().saveOrUpdate(this);
	}

}
