/*
 * Adds only constructors to the base class, each forwarding its arguments to super, plus
 * validation and save methods that return null and change no state.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseBilledProfessionnal;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class BilledProfessionnal extends BaseBilledProfessionnal {
	
	private static final long serialVersionUID = 1L;

	public BilledProfessionnal() {		
	}

	public BilledProfessionnal(Integer id) {
		super(id);		
	}

	/**
	 * Passes the id and the linked Professionnal straight to the matching base constructor.
	 */
	public BilledProfessionnal(Integer id, Professionnal professionnal) {
		super(id, professionnal);		
	}

	public IStatus valid() {
		return null;
	}

	public IStatus validQuestion() {
		return null;
	}

	public MultiStatus save() {
		return null;
	}
}
