/*
 * Concrete facility form that forwards dirty-state changes to registered edition listeners. It
 * delegates saving, validation and error text to the HealthCareFacility it displays.
 * setCurrentFacility binds the entity and fills the fields, and the base class listeners then push
 * edits back into it.
 */
package ca.ralvivio.dossier.facility.ui.facility;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FacilityControl extends BaseFacilityControl {

	public FacilityControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	protected void setDirty(boolean b, boolean c) {
		// Passes both flags unchanged to each registered listener, in registration order.
		for (int i=0;i < lstListener.size();i++) {
			((IEditionListener)lstListener.get(i)).editionStateChanged(b,c);
		}
	}

	public void addEditionListener(IEditionListener listener) {
		if (lstListener == null) {
			lstListener = new ArrayList();
		}
		lstListener.add(listener);
	}



	protected void setFacilityDirty(boolean b, boolean c) {
		// Listeners are notified before facilityDirty changes, so a listener that reads the field
		// still sees the previous value.
		setDirty(b, c);
		this.facilityDirty = b;
	}

	public void showCurrentFacility() {
		txtNameFacility.setText(currentFacility.getName());
		txtNote.setText(currentFacility.getNote());
		if ( DossierHibernatePlugin.getCurrentUser().isAdmin() ) {
			cmbActif.select((currentFacility.getIsDeleted().intValue() == 0 ? 1 : 0));
		}
	}

	public void doSaveFacility() {
		currentFacility.save();
		// Clearing the state after a save notifies listeners with false, false.
		setFacilityDirty(false,false);
	}

	public boolean validFacility() {
		return currentFacility.validFacility();
	}

	public String getErrors() {
		return currentFacility.getErrorFacility();
	}

	public void setFirstFocus() {
		
	}
	
	public void setFirstFocusWithPaint() {
		// Gives focus to the name field only on the first call; later calls leave focus where the
		// user put it.
		if (!boolIsPaintBefore) {
			txtNameFacility.setFocus();
			boolIsPaintBefore = true;
		}
	}

	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			// Hands the selected note text to the proposal type so the editor receives it. When
			// the editor reports a changed list, the note's proposals are replaced wholesale and
			// the stored proposalListener is attached again.
			String text = txtNote.getStyledText().getSelectionText();
			type.setText(text);
		
			ICompletionEditor theEditor = (ICompletionEditor) ControlsPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
							
				public void proposalListChanged(List lstProposals) {
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}
			});	
		} catch (PartInitException e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
	}

	public void addProposalListener(IProposalListener listener) {
		proposalListener = listener;
		txtNote.addProposalListener(proposalListener);
	}

	public void setIsDrugStore(boolean selection) {
		// Does not store the selection argument; the call only marks the facility dirty.
		setFacilityDirty(true, false);
	}

	public void setCurrentFacility(HealthCareFacility facility) {
		currentFacility = facility;
		// Filling the fields fires the modify listeners, but without focus they do not mark the
		// form dirty.
		showCurrentFacility();
	}

}
