/*
 * Adds a label, an ordering by error code then no_enten, and a save shortcut through
 * BaseMsg_err_manuelDAO's saveOrUpdate to BaseMsg_err_manuel.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_manuel;
import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_manuelDAO;

public class Msg_err_manuel extends BaseMsg_err_manuel implements Comparable
{
	private static final long serialVersionUID = 1L;
    public Msg_err_manuel () {
    }
    
	public Msg_err_manuel (Long pkid) {
		super(pkid);
    }
	
	/**
	 * Shows no_enten, "-", cod_err, ": " and the description.
	 */
	public String  toString() {
	    return new StringBuffer(508).
		append(getNo_enten()).append("-").
		append(getCod_err()).append(": "). //$NON-NLS-1$
		append(getDesc_err()). 
		toString();
	}
	
	/**
	 * The key puts cod_err before no_enten with no separator, so the error code leads the sort
	 * even though the label shows no_enten first; "1"+"23" and "12"+"3" tie.
	 */
	public int compareTo(Object o) {
		Msg_err_manuel ad = (Msg_err_manuel) o;
		int lastCmp = new StringBuffer(5).
    	append(getCod_err()).
    	append(getNo_enten()).
    	toString().
    	compareTo(new StringBuffer(5).append(ad.getCod_err()).
    			 append(ad.getNo_enten()).toString() );
		return lastCmp;
	}
	
	public void save()
	{
		BaseMsg_err_manuelDAO.getInstance().saveOrUpdate(this);
	}

}
