/*
 * Fixed Professionnal created with id -1 and deleted false, whose name and search text both come
 * from the SO message.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.controls.Messages;
import ca.ralvivio.dossier.hibernate.Professionnal;

public final class SOXBaseProfessionnal extends Professionnal {
	
	private static final long serialVersionUID = 1L;

	public SOXBaseProfessionnal (){
	 setId(-1);
	 setIsDeleted(false);
	}

	/**
	 * Overridden so the id stays -1 even if setId is later called with another value.
	 */
	@Override
	public Integer getId(){
		return -1;
	}
	

	public String getSearchText(){
		return Messages.getString("SO");		 //$NON-NLS-1$
	}
	
	@Override
	public String getName(){
		return Messages.getString("SO");		 //$NON-NLS-1$
	}
}
