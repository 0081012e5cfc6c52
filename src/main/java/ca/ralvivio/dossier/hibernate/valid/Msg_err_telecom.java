/*
 * Adds a "number: description" label, an ordering by msgt_no and a save shortcut through
 * BaseMsg_err_telecomDAO's saveOrUpdate to BaseMsg_err_telecom.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_telecom;
import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_telecomDAO;

public class Msg_err_telecom extends BaseMsg_err_telecom implements Comparable
{
	private static final long serialVersionUID = 1L;
	public Msg_err_telecom () {
    }

    public Msg_err_telecom (String msgt_no) {
		super(msgt_no);
    }
    
	public String toString() {
        return new StringBuffer(105).
		append(getMsgt_no()).
		append(": ").append(getMsgt_desc()). //$NON-NLS-1$
		toString();
	}
	
	/**
	 * Compares the msgt_no strings, so the order is by characters: "10" sorts before "9".
	 */
	public int compareTo(Object o) {
		Msg_err_telecom ad = (Msg_err_telecom) o;
		int lastCmp = getMsgt_no().compareTo(ad.getMsgt_no());
		
		return lastCmp;
	}
	
	public void save()
	{
		BaseMsg_err_telecomDAO.getInstance().saveOrUpdate(this);
	}
}
