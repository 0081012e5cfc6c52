/*
 * Entity saved through its base DAO with saveOrUpdate, plus a static counter that hands out
 * sequential ints shared by every instance.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCodemaxlst;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCodemaxlstDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class Codemaxlst extends BaseCodemaxlst {
	private static final long serialVersionUID = 1L;
	
	private static int id = 0;
	
	public Codemaxlst () {
		super();
	}
	
	public Codemaxlst(java.lang.Integer pkid) {
		super(pkid);
	}
	
	public static int getNextId(){
		// Returns the current value and then increments it, so calls give 0, 1, 2 and so on,
		// starting again from 0 in each JVM.
		return id++;
	}
	
	public MultiStatus save() {
		BaseCodemaxlstDAO.getInstance().saveOrUpdate(this);
		return null;
	}
}
