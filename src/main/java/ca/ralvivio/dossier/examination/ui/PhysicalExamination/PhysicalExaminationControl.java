/*
 * Handles the physical examination notes of one encounter and switches between a list and an
 * editor for a single note. createNewItem and editItem fill the editor and open an edition.
 * btnSaveSelected validates the note, copies it into the current item, and hands the item to save
 * or updated; btnCancelSelected drops the edition instead. isTableVisible records which view is
 * showing, and physicalExaminationDirty records whether an edition is open. Before anything is
 * written, doSavePhysicalExamination closes any open edition. fillPhysicalExaminationList rebuilds
 * the list from the stored chain.
 */
package ca.ralvivio.dossier.examination.ui.PhysicalExamination;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.PhysicalExamination;
import ca.ralvivio.dossier.hibernate.base.BasePhysicalExaminationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The physicalExaminations of an encounter: the list, in the order the user keeps, and the edition of one.
 * Edits are kept in the status list and written by doSavePhysicalExamination.
 */
public class PhysicalExaminationControl extends BasePhysicalExaminationControl {

	private static final String AVERTISSEMENT = Messages.getString("PhysicalExaminationControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String AUCUNE_VALEUR = Messages.getString("PhysicalExaminationControl.AUCUNE_VALEUR"); //$NON-NLS-1$

	public PhysicalExaminationControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, toolkit, encounterAnchor);
	}

	protected void createNewItem() {
		currentPhysicalExamination = new PhysicalExamination();
		// A new item starts with an empty note, which validData refuses until some text is typed.
		physicalExaminationEditorControl.setTxtNote(""); //$NON-NLS-1$
		physicalExaminationEditorControl.setFocusOnFirst();
		isNew = true;
		isTableVisible = false;
		setPhysicalExaminationDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		// The selected list item itself is edited, so the values saved later land on that same
		// object.
		currentPhysicalExamination = (PhysicalExamination) selection;
		physicalExaminationEditorControl.setTxtNote(currentPhysicalExamination.getNote());
		physicalExaminationEditorControl.setFocusOnFirst();
		isNew = false;
		isTableVisible = false;
		setPhysicalExaminationDirty(true, true);
	}

	/**
	 * Leaves the edition without keeping it and shows the list again.
	 */
	public void btnCancelSelected() {
		if (!isTableVisible) {
			setPhysicalExaminationDirty(false, true);
			switchFocus();
			isTableVisible = true;
		}
	}

	/**
	 * Keeps the item edited in the status list when it is valid, then goes back to the list
	 * (boolSwitch) or starts a new item; an invalid item stays in the edition with its errors
	 * shown.
	 */
	protected void btnSaveSelected(boolean boolSwitch, boolean flag) {
		// validData runs first so that szErrors is refreshed before the else branch reads it. When
		// no edition is open, nothing is kept.
		if (validData() && physicalExaminationDirty) {
			try {
				currentPhysicalExamination.setNote(physicalExaminationEditorControl.getTxtNote());
				// The patient and anchor are set on every save, for an edited item as well as a
				// new one.
				currentPhysicalExamination.setPatient(currentEncounterAnchor.getEncounter().getPatient());
				currentPhysicalExamination.setEncounterAnchor(currentEncounterAnchor);
				if (isNew)
					save(currentPhysicalExamination);
				else
					updated();
				// The control stays dirty until doSavePhysicalExamination, the edition no longer is.
				setPhysicalExaminationDirty(true, false);
			}
			catch (Exception e) {
				// A failure is logged, and the view still changes below.
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			// With boolSwitch true the list comes back. With false a fresh item opens at once in
			// the editor.
			if (boolSwitch) {
				switchFocus();
				isTableVisible = true;
			}
			else
				createNewItem();
		}
		else if (!getErrors().equals("")) { //$NON-NLS-1$
			// The message shows every error found, one per line, because validData ends each one
			// with '\r'.
			MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(getErrors());
			msgBox.open();
		}
	}

	/**
	 * (true, true) opens an edition, (false, true) leaves it, (true, false) follows a save: the
	 * control stays dirty while the edition is done.
	 */
	protected void setPhysicalExaminationDirty(boolean state, boolean temp) {
		// The base control always receives the state as given, and only the local flag differs.
		// (true, true) sets the flag true, (false, true) sets it false, and (true, false) sets it
		// false while setDirty still receives true.
		setDirty(state, temp);
		if (state && !temp)
			physicalExaminationDirty = false;
		else
			physicalExaminationDirty = state;
	}

	/**
	 * Only an edition under way is checked; an empty note is refused.
	 */
	public boolean validData() {
		boolean valid = true;
		if (physicalExaminationDirty) {
			// The errors are reset on each check, so only the result of the latest check is shown.
			szErrors = new String();
			// A note made only of spaces counts as empty once trimmed.
			if (physicalExaminationEditorControl.getTxtNote().trim().length() == 0) {
				szErrors = szErrors.concat(AUCUNE_VALEUR + '\r');
				valid = false;
			}
		}
		return valid;
	}

	public String getErrors() {
		return szErrors;
	}

	/**
	 * Writes the items kept in the status list; an edition under way is kept first.
	 */
	public boolean doSavePhysicalExamination() {
		// A pending edition is saved through btnSaveSelected(true, false), which returns to the
		// list. An edition with nothing pending only switches the view.
		if (!isTableVisible) {
			if (physicalExaminationDirty)
				btnSaveSelected(true, false);
			else
				switchFocus();
		}
		// Clearing the list after its operations run means a second call writes nothing more.
		boolean hasRecords = getStatusList().doOperations();
		getStatusList().clear();
		return hasRecords;
	}

	/**
	 * Shows the items of the encounter, following the chain from the first one.
	 */
	public boolean fillPhysicalExaminationList() {
		boolean hasRecords = false;
		try {
			clearList();
			// The list shows the items in the order of the stored chain, starting from the
			// encounter's first item.
			PhysicalExamination item = BasePhysicalExaminationDAO.getInstance().findFirstPhysicalExamination(currentEncounterAnchor);
			while (item != null) {
				addItem(item);
				hasRecords = true;
				item = item.getNextPhysicalExamination();
			}
		}
		catch (Exception e) {
			// A load failure is logged. The items added before it stay in the list, and the result
			// tells whether any item was reached.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hasRecords;
	}

	public void addProposalListener(IProposalListener listener) {
		// Proposals come from the editor control, not from the list.
		physicalExaminationEditorControl.addProposalListener(listener);
	}

}
