/*
 * Handles the respiration rates of one encounter and switches between a list and an editor for a
 * single rate. createNewItem and editItem fill the editor and open an edition. btnSaveSelected
 * validates the rate, copies rate, time and note into the current item, and hands it to save or
 * updated; btnCancelSelected drops the edition instead. isTableVisible and frequencyDirty track
 * the view and the open edition. doSaveFrequency closes any edition before the pending operations
 * run. Times use the four-digit "HHmm" text of toTimeText and isValidTime.
 */
package ca.ralvivio.dossier.examination.ui.frequency;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Frequency;
import ca.ralvivio.dossier.hibernate.base.BaseFrequencyDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The frequencys of an encounter: the list, in the order the user keeps, and the edition of one.
 * Edits are kept in the status list and written by doSaveFrequency.
 */
public class FrequencyControl extends BaseFrequencyControl {

	private static final String AVERTISSEMENT = Messages.getString("FrequencyControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String HEURE_INVALIDE = Messages.getString("FrequencyControl.HEURE_INVALIDE"); //$NON-NLS-1$
	private static final String AUCUNE_VALEUR = Messages.getString("FrequencyControl.AUCUNE_VALEUR"); //$NON-NLS-1$

	public FrequencyControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, toolkit, encounterAnchor);
	}

	protected void createNewItem() {
		currentFrequency = new Frequency();
		// A rate of 0 means no value, and validData refuses it until a non-zero rate is entered.
		frequencyEditorControl.setMskRepiration(new Integer(0));
		// The time field starts at the current time, e.g. 16:45 gives "1645".
		frequencyEditorControl.setMskTimeStamp(toTimeText(Calendar.getInstance()));
		frequencyEditorControl.setTxtNote(""); //$NON-NLS-1$
		frequencyEditorControl.setFocusOnFirst();
		isNew = true;
		isTableVisible = false;
		setFrequencyDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		// The selected list item itself is edited, so the values saved later land on that same
		// object.
		currentFrequency = (Frequency) selection;
		frequencyEditorControl.setMskRepiration(currentFrequency.getRespiration());
		// A rate without a time gives "", which isValidTime refuses, so that item cannot be saved
		// until a time is typed.
		frequencyEditorControl.setMskTimeStamp(toTimeText(currentFrequency.getTimeVitalSignCalendar()));
		frequencyEditorControl.setTxtNote(currentFrequency.getNote());
		frequencyEditorControl.setFocusOnFirst();
		isNew = false;
		isTableVisible = false;
		setFrequencyDirty(true, true);
	}

	/**
	 * Leaves the edition without keeping it and shows the list again.
	 */
	public void btnCancelSelected() {
		if (!isTableVisible) {
			setFrequencyDirty(false, true);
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
		if (validData() && frequencyDirty) {
			try {
				currentFrequency.setRespiration(frequencyEditorControl.getMskRepiration());
				currentFrequency.setTimeVitalSignCalendar(frequencyEditorControl.getMskTimeStamp());
				currentFrequency.setNote(frequencyEditorControl.getTxtNote());
				// The patient and anchor are set on every save, for an edited item as well as a
				// new one.
				currentFrequency.setPatient(currentEncounterAnchor.getEncounter().getPatient());
				currentFrequency.setEncounterAnchor(currentEncounterAnchor);
				if (isNew)
					save(currentFrequency);
				else
					updated();
				// The control stays dirty until doSaveFrequency, the edition no longer is.
				setFrequencyDirty(true, false);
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
	protected void setFrequencyDirty(boolean state, boolean temp) {
		// (true, false) leaves frequencyDirty false while setDirty still receives true. The other
		// pairs copy state into the flag.
		setDirty(state, temp);
		if (state && !temp)
			frequencyDirty = false;
		else
			frequencyDirty = state;
	}

	/**
	 * Only an edition under way is checked; no respiration rate is refused, as is a time that is not hours and minutes.
	 */
	public boolean validData() {
		boolean valid = true;
		if (frequencyDirty) {
			// The errors are reset on each check, so only the latest result is shown. The time is
			// checked before the rate.
			szErrors = new String();
			if (!isValidTime(frequencyEditorControl.getMskTimeStampText())) {
				szErrors = szErrors.concat(HEURE_INVALIDE + '\r');
				valid = false;
			}
			// Only a rate of exactly 0 is refused here. Any other value passes.
			if (frequencyEditorControl.getMskRepiration().intValue() == 0) {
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
	public boolean doSaveFrequency() {
		// A pending edition is saved and the list comes back. An edition with nothing pending only
		// switches the view.
		if (!isTableVisible) {
			if (frequencyDirty)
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
	public boolean fillFrequencyList() {
		boolean hasRecords = false;
		try {
			clearList();
			// The list follows the stored chain from the encounter's first rate.
			Frequency item = BaseFrequencyDAO.getInstance().findFirstFrequency(currentEncounterAnchor);
			while (item != null) {
				addItem(item);
				hasRecords = true;
				item = item.getNextFrequency();
			}
		}
		catch (Exception e) {
			// A load failure is logged. The rates added before it stay in the list.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hasRecords;
	}

	public void addProposalListener(IProposalListener listener) {
		frequencyEditorControl.addProposalListener(listener);
	}

	/**
	 * The time as the field holds it: hours and minutes on four digits, e.g. 9:05 gives "0905".
	 */
	static String toTimeText(Calendar time) {
		if (time == null) {
			return ""; //$NON-NLS-1$
		}
		// %02d pads each part to two digits, e.g. 0:07 gives "0007". Every result passes
		// isValidTime.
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
