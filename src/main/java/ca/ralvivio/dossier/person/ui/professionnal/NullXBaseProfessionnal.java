/*
 * Empty entry for ProfessionalCombo: a Professionnal with id -1 and an empty name and search text,
 * which the combo's getSelection reports as null.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.dossier.hibernate.Professionnal;

final class NullXBaseProfessionnal extends Professionnal {
	
	private static final long serialVersionUID = 1L;
	
	public NullXBaseProfessionnal() {
		setId(new Integer(-1));
	}

	@Override
	public Integer getId() {
		return -1;
	}
	
	public String getSearchText() {
		return "";
	}

	@Override
	public String getName() {
		return "";
	}
}
