/*
 * Edits the measurements of one encounter through a list and an editor panel from
 * BaseMeasurementControl. createNewItem or editItem load the editor and hide the list,
 * btnSaveSelected copies the editor into currentMeasurement and hands it to save or updated, and
 * btnCancelSelected drops the edition. measurementDirty tracks the open edition while setDirty
 * tracks the control as a whole, and setMeasurementDirty keeps both in step. doSaveMeasurement
 * flushes an open edition, then performs and clears the pending operations.
 */
package ca.ralvivio.dossier.examination.ui.measurement;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The measurements of an encounter: the list, in the order the user keeps, and the edition of one.
 * Edits are kept in the status list and written by doSaveMeasurement.
 */
public class MeasurementControl extends BaseMeasurementControl {

	private static final String AVERTISSEMENT = Messages.getString("MeasurementControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String AUCUNE_VALEUR = Messages.getString("MeasurementControl.AUCUNE_VALEUR"); //$NON-NLS-1$

	public MeasurementControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, toolkit, encounterAnchor);
	}

	protected void createNewItem() {
		// The new Measurement gets no values until a save; the editor starts at zero everywhere,
		// which validData refuses until at least one measure is entered.
		currentMeasurement = new Measurement();
		measurationEditorControl.setTxtWeight(new Float(0));
		measurationEditorControl.setTxtHeight(new Float(0));
		measurationEditorControl.setTxtWaistMeasurement(new Float(0));
		measurationEditorControl.setTxtHeadCirc(new Float(0));
		measurationEditorControl.setTxtNote(""); //$NON-NLS-1$
		measurationEditorControl.setFocusOnFirst();
		// isNew makes btnSaveSelected call save for this item instead of updated.
		isNew = true;
		isTableVisible = false;
		setMeasurementDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		// fillMeasurementList adds only Measurement items, so the cast holds for the rows it
		// loaded.
		currentMeasurement = (Measurement) selection;
		measurationEditorControl.setTxtWeight(currentMeasurement.getWeight());
		measurationEditorControl.setTxtHeight(currentMeasurement.getHeight());
		measurationEditorControl.setTxtWaistMeasurement(currentMeasurement.getWaistMeasurement());
		measurationEditorControl.setTxtHeadCirc(currentMeasurement.getHeadCirc());
		measurationEditorControl.setTxtNote(currentMeasurement.getNote());
		measurationEditorControl.setFocusOnFirst();
		isNew = false;
		isTableVisible = false;
		setMeasurementDirty(true, true);
	}

	/**
	 * Leaves the edition without keeping it and shows the list again.
	 */
	public void btnCancelSelected() {
		if (!isTableVisible) {
			// Clearing measurementDirty keeps a later doSaveMeasurement from keeping the abandoned
			// values; currentMeasurement is untouched, since values are copied into it only on
			// save.
			setMeasurementDirty(false, true);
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
		// validData checks only while measurementDirty is set, so the measurementDirty test here
		// is what keeps an unchanged edition from being copied.
		if (validData() && measurementDirty) {
			try {
				currentMeasurement.setWeight(measurationEditorControl.getTxtWeight());
				currentMeasurement.setHeight(measurationEditorControl.getTxtHeight());
				currentMeasurement.setWaistMeasurement(measurationEditorControl.getTxtWaistMeasurement());
				currentMeasurement.setHeadCirc(measurationEditorControl.getTxtHeadCirc());
				currentMeasurement.setNote(measurationEditorControl.getTxtNote());
				currentMeasurement.setPatient(currentEncounterAnchor.getEncounter().getPatient());
				currentMeasurement.setEncounterAnchor(currentEncounterAnchor);
				if (isNew)
					save(currentMeasurement);
				else
					updated();
				// The control stays dirty until doSaveMeasurement, the edition no longer is.
				setMeasurementDirty(true, false);
			}
			catch (Exception e) {
				// A failure while copying or saving is only logged; the code below still leaves
				// the edition.
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			if (boolSwitch) {
				switchFocus();
				isTableVisible = true;
			}
			else
				createNewItem();
		}
		else if (!getErrors().equals("")) { //$NON-NLS-1$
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
	protected void setMeasurementDirty(boolean state, boolean temp) {
		setDirty(state, temp);
		// measurementDirty per case: (true, true) sets it, (false, true) clears it, and (true,
		// false) clears it while setDirty still receives true.
		if (state && !temp)
			measurementDirty = false;
		else
			measurementDirty = state;
	}

	/**
	 * Only an edition under way is checked; no measure is refused.
	 */
	public boolean validData() {
		boolean valid = true;
		if (measurementDirty) {
			szErrors = new String();
			// Only all four measures at 0 is refused: a waist of 80 with every other field at 0
			// passes.
			if (measurationEditorControl.getTxtWeight().floatValue() == 0 && measurationEditorControl.getTxtHeight().floatValue() == 0 && measurationEditorControl.getTxtWaistMeasurement().floatValue() == 0 && measurationEditorControl.getTxtHeadCirc().floatValue() == 0) {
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
	public boolean doSaveMeasurement() {
		// An open, dirty edition is kept first with boolSwitch true, so it reaches the status list
		// before doOperations runs and the list comes back; an invalid one shows its warning and
		// is not kept.
		if (!isTableVisible) {
			if (measurementDirty)
				btnSaveSelected(true, false);
			else
				switchFocus();
		}
		boolean hasRecords = getStatusList().doOperations();
		// Clearing after doOperations keeps the same operations from running again at the next
		// save.
		getStatusList().clear();
		return hasRecords;
	}

	/**
	 * Shows the items of the encounter, following the chain from the first one.
	 */
	public boolean fillMeasurementList() {
		boolean hasRecords = false;
		try {
			// Emptying the list first keeps a refill from duplicating rows.
			clearList();
			Measurement item = BaseMeasurementDAO.getInstance().findFirstMeasurement(currentEncounterAnchor);
			while (item != null) {
				addItem(item);
				hasRecords = true;
				// Each item names the next one, which gives the user's order; an encounter without
				// measurements returns false, and an error ends the walk with the items read so
				// far shown.
				item = item.getNextMeasurement();
			}
		}
		catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hasRecords;
	}

	public void addProposalListener(IProposalListener listener) {
		measurationEditorControl.addProposalListener(listener);
	}

}
