/*
 * Contract for a view listing professionals, adding, clearing and returning tree elements, with
 * queries for treating-professional mode and whether an editor should open.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

public interface IProfessionnalList {
	
	public void addProfessionnal(final Professionnal prof);

	public ITreeElements getElementToRefresh();
	
	public void clear();
	
	public ITreeElements getProfessionnal(final Professionnal prof, boolean availableOnly);
	
	public boolean isTreatingProfessionnal();
	
	public boolean shouldOpenEditor();

}
