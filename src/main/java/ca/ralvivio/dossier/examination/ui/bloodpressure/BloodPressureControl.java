/*
 * Handles the blood pressure readings of one encounter and switches between a list and an editor
 * for a single reading. createNewItem and editItem fill the editor and open an edition.
 * btnSaveSelected validates the reading, copies systolic, diastolic, pulse, time and note into the
 * current item, and hands it to save or updated; btnCancelSelected drops the edition instead.
 * isTableVisible and bloodPressureDirty track the view and the open edition. doSaveBloodPressure
 * closes any edition before the pending operations run. toTimeText and isValidTime share one
 * four-digit "HHmm" time format.
 */
package ca.ralvivio.dossier.examination.ui.bloodpressure;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressureDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The bloodPressures of an encounter: the list, in the order the user keeps, and the edition of one.
 * Edits are kept in the status list and written by doSaveBloodPressure.
 */
public class BloodPressureControl extends BaseBloodPressureControl {

	private static final String AVERTISSEMENT = Messages.getString("BloodPressureControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String HEURE_INVALIDE = Messages.getString("BloodPressureControl.HEURE_INVALIDE"); //$NON-NLS-1$
	private static final String AUCUNE_VALEUR = Messages.getString("BloodPressureControl.AUCUNE_VALEUR"); //$NON-NLS-1$

	public BloodPressureControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, toolkit, encounterAnchor);
	}

	protected void createNewItem() {
		currentBloodPressure = new BloodPressure();
		// Zero in all three fields means no value, and validData refuses the item until at least
		// one of them is non-zero.
		bloodPressureEditorControl.setMskPressureSystolic(new Integer(0));
		bloodPressureEditorControl.setMskPressureDiastolic(new Integer(0));
		bloodPressureEditorControl.setMskPulse(new Integer(0));
		// The time field starts at the current time, e.g. 14:07 gives "1407". Any hour and minute
		// give text that isValidTime accepts.
		bloodPressureEditorControl.setMskTimeStamp(toTimeText(Calendar.getInstance()));
		bloodPressureEditorControl.setTxtNote(""); //$NON-NLS-1$
		bloodPressureEditorControl.setFocusOnFirst();
		isNew = true;
		isTableVisible = false;
		setBloodPressureDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		// The selected list item itself is edited, so the values saved later land on that same
		// object.
		currentBloodPressure = (BloodPressure) selection;
		bloodPressureEditorControl.setMskPressureSystolic(currentBloodPressure.getSystolic());
		bloodPressureEditorControl.setMskPressureDiastolic(currentBloodPressure.getDiastolic());
		bloodPressureEditorControl.setMskPulse(currentBloodPressure.getPulse());
		// A reading without a time gives "", which isValidTime refuses, so that item cannot be
		// saved until a time is typed.
		bloodPressureEditorControl.setMskTimeStamp(toTimeText(currentBloodPressure.getTimeVitalSignCalendar()));
		bloodPressureEditorControl.setTxtNote(currentBloodPressure.getNote());
		bloodPressureEditorControl.setFocusOnFirst();
		isNew = false;
		isTableVisible = false;
		setBloodPressureDirty(true, true);
	}

	/**
	 * Leaves the edition without keeping it and shows the list again.
	 */
	public void btnCancelSelected() {
		if (!isTableVisible) {
			setBloodPressureDirty(false, true);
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
		if (validData() && bloodPressureDirty) {
			try {
				currentBloodPressure.setSystolic(bloodPressureEditorControl.getMskPressureSystolic());
				currentBloodPressure.setDiastolic(bloodPressureEditorControl.getMskPressureDiastolic());
				currentBloodPressure.setPulse(bloodPressureEditorControl.getMskPulse());
				// The time text was checked as "HHmm" by validData before this value is read.
				currentBloodPressure.setTimeVitalSignCalendar(bloodPressureEditorControl.getMskTimeStamp());
				currentBloodPressure.setNote(bloodPressureEditorControl.getTxtNote());
				// The patient and anchor are set on every save, for an edited item as well as a
				// new one.
				currentBloodPressure.setPatient(currentEncounterAnchor.getEncounter().getPatient());
				currentBloodPressure.setEncounterAnchor(currentEncounterAnchor);
				if (isNew)
					save(currentBloodPressure);
				else
					updated();
				// The control stays dirty until doSaveBloodPressure, the edition no longer is.
				setBloodPressureDirty(true, false);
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
	protected void setBloodPressureDirty(boolean state, boolean temp) {
		// (true, false) leaves bloodPressureDirty false while setDirty still receives true. The
		// other pairs copy state into the flag.
		setDirty(state, temp);
		if (state && !temp)
			bloodPressureDirty = false;
		else
			bloodPressureDirty = state;
	}

	/**
	 * Only an edition under way is checked; no pressure nor pulse is refused, as is a time that is not hours and minutes.
	 */
	public boolean validData() {
		boolean valid = true;
		if (bloodPressureDirty) {
			// The errors are reset on each check, so only the latest result is shown. The time is
			// checked first, so both messages can appear together with the time message on top.
			szErrors = new String();
			if (!isValidTime(bloodPressureEditorControl.getMskTimeStampText())) {
				szErrors = szErrors.concat(HEURE_INVALIDE + '\r');
				valid = false;
			}
			// The reading is refused only when all three values are zero. For example, systolic
			// 120 with diastolic and pulse at 0 passes.
			if (bloodPressureEditorControl.getMskPressureSystolic().intValue() == 0 && bloodPressureEditorControl.getMskPressureDiastolic().intValue() == 0 && bloodPressureEditorControl.getMskPulse().intValue() == 0) {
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
	public boolean doSaveBloodPressure() {
		// A pending edition is saved and the list comes back. An edition with nothing pending only
		// switches the view.
		if (!isTableVisible) {
			if (bloodPressureDirty)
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
	public boolean fillBloodPressureList() {
		boolean hasRecords = false;
		try {
			clearList();
			// The list follows the stored chain from the encounter's first reading.
			BloodPressure item = BaseBloodPressureDAO.getInstance().findFirstBloodPressure(currentEncounterAnchor);
			while (item != null) {
				addItem(item);
				hasRecords = true;
				item = item.getNextBloodPressure();
			}
		}
		catch (Exception e) {
			// A load failure is logged. The readings added before it stay in the list.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hasRecords;
	}

	public void addProposalListener(IProposalListener listener) {
		bloodPressureEditorControl.addProposalListener(listener);
	}

	/**
	 * The time as the field holds it: hours and minutes on four digits, e.g. 9:05 gives "0905".
	 */
	static String toTimeText(Calendar time) {
		if (time == null) {
			return ""; //$NON-NLS-1$
		}
		// %02d pads each part to two digits, so 23:59 gives "2359" and 0:00 gives "0000".
		return String.format("%02d%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)); //$NON-NLS-1$
	}

	/**
	 * Four digits, hours below 24 and minutes below 60: "2359" is valid, "2400", "0960" and "93"
	 * are not.
	 */
	static boolean isValidTime(String text) {
		// matches must cover the whole text. The hour alternatives allow 00 to 19 and 20 to 23,
		// then the minutes allow 00 to 59.
		return text != null && text.matches("([01]\\d|2[0-3])[0-5]\\d"); //$NON-NLS-1$
	}

}
