/*
 * Handles the body temperature readings of one encounter and switches between a list and an editor
 * for a single reading. createNewItem and editItem fill the editor and open an edition.
 * btnSaveSelected validates the reading, copies temperature, type, time and note into the current
 * item, and hands it to save or updated; btnCancelSelected drops the edition instead.
 * isTableVisible and bodyTemperatureDirty track the view and the open edition.
 * doSaveBodyTemperature closes any edition before the pending operations run. Times use the
 * four-digit "HHmm" text of toTimeText and isValidTime.
 */
package ca.ralvivio.dossier.examination.ui.bodytemperature;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.BodyTemperature;
import ca.ralvivio.dossier.hibernate.base.BaseBodyTemperatureDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The bodyTemperatures of an encounter: the list, in the order the user keeps, and the edition of one.
 * Edits are kept in the status list and written by doSaveBodyTemperature.
 */
public class BodyTemperatureControl extends BaseBodyTemperatureControl {

	private static final String AVERTISSEMENT = Messages.getString("BodyTemperatureControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String HEURE_INVALIDE = Messages.getString("BodyTemperatureControl.HEURE_INVALIDE"); //$NON-NLS-1$
	private static final String AUCUNE_VALEUR = Messages.getString("BodyTemperatureControl.AUCUNE_VALEUR"); //$NON-NLS-1$

	public BodyTemperatureControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, toolkit, encounterAnchor);
	}

	protected void createNewItem() {
		currentBodyTemperature = new BodyTemperature();
		// The temperature starts empty, and validData refuses an empty or zero temperature until a
		// value is typed.
		bodyTemperatureEditorControl.setMskTemperature(""); //$NON-NLS-1$
		// The type selector starts at 0.
		bodyTemperatureEditorControl.setCboBodyTemperatureType(new Integer(0));
		// The time field starts at the current time, e.g. 8:30 gives "0830", which isValidTime
		// accepts.
		bodyTemperatureEditorControl.setMskTimeStamp(toTimeText(Calendar.getInstance()));
		bodyTemperatureEditorControl.setTxtNote(""); //$NON-NLS-1$
		bodyTemperatureEditorControl.setFocusOnFirst();
		isNew = true;
		isTableVisible = false;
		setBodyTemperatureDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		// The selected list item itself is edited, so the values saved later land on that same
		// object.
		currentBodyTemperature = (BodyTemperature) selection;
		// A missing temperature is shown as empty text, and any other value as its toString, e.g.
		// 37.5 gives "37.5".
		bodyTemperatureEditorControl.setMskTemperature(currentBodyTemperature.getBodyTemperature() == null ? "" : currentBodyTemperature.getBodyTemperature().toString()); //$NON-NLS-1$
		bodyTemperatureEditorControl.setCboBodyTemperatureType(currentBodyTemperature.getBodyTemperatureType());
		// A reading without a time gives "", which isValidTime refuses, so that item cannot be
		// saved until a time is typed.
		bodyTemperatureEditorControl.setMskTimeStamp(toTimeText(currentBodyTemperature.getTimeVitalSignCalendar()));
		bodyTemperatureEditorControl.setTxtNote(currentBodyTemperature.getNote());
		bodyTemperatureEditorControl.setFocusOnFirst();
		isNew = false;
		isTableVisible = false;
		setBodyTemperatureDirty(true, true);
	}

	/**
	 * Leaves the edition without keeping it and shows the list again.
	 */
	public void btnCancelSelected() {
		if (!isTableVisible) {
			setBodyTemperatureDirty(false, true);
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
		if (validData() && bodyTemperatureDirty) {
			try {
				currentBodyTemperature.setBodyTemperature(bodyTemperatureEditorControl.getTxtTemperature());
				currentBodyTemperature.setBodyTemperatureType(bodyTemperatureEditorControl.getCboBodyTemperatureType());
				currentBodyTemperature.setTimeVitalSignCalendar(bodyTemperatureEditorControl.getMskTimeStamp());
				currentBodyTemperature.setNote(bodyTemperatureEditorControl.getTxtNote());
				// The patient and anchor are set on every save, for an edited item as well as a
				// new one.
				currentBodyTemperature.setPatient(currentEncounterAnchor.getEncounter().getPatient());
				currentBodyTemperature.setEncounterAnchor(currentEncounterAnchor);
				if (isNew)
					save(currentBodyTemperature);
				else
					updated();
				// The control stays dirty until doSaveBodyTemperature, the edition no longer is.
				setBodyTemperatureDirty(true, false);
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
	protected void setBodyTemperatureDirty(boolean state, boolean temp) {
		// (true, false) leaves bodyTemperatureDirty false while setDirty still receives true. The
		// other pairs copy state into the flag.
		setDirty(state, temp);
		if (state && !temp)
			bodyTemperatureDirty = false;
		else
			bodyTemperatureDirty = state;
	}

	/**
	 * Only an edition under way is checked; no temperature is refused, as is a time that is not hours and minutes.
	 */
	public boolean validData() {
		boolean valid = true;
		if (bodyTemperatureDirty) {
			// The errors are reset on each check, so only the latest result is shown. The time is
			// checked before the temperature.
			szErrors = new String();
			if (!isValidTime(bodyTemperatureEditorControl.getMskTimeStampText())) {
				szErrors = szErrors.concat(HEURE_INVALIDE + '\r');
				valid = false;
			}
			// The null test comes first, so doubleValue is never called on null. A temperature of
			// 0.0 is refused as no value, and any other number passes.
			if (bodyTemperatureEditorControl.getTxtTemperature() == null || bodyTemperatureEditorControl.getTxtTemperature().doubleValue() == 0) {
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
	public boolean doSaveBodyTemperature() {
		// A pending edition is saved and the list comes back. An edition with nothing pending only
		// switches the view.
		if (!isTableVisible) {
			if (bodyTemperatureDirty)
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
	public boolean fillBodyTemperatureList() {
		boolean hasRecords = false;
		try {
			clearList();
			// The list follows the stored chain from the encounter's first reading.
			BodyTemperature item = BaseBodyTemperatureDAO.getInstance().findFirstBodyTemperature(currentEncounterAnchor);
			while (item != null) {
				addItem(item);
				hasRecords = true;
				item = item.getNextBodyTemperature();
			}
		}
		catch (Exception e) {
			// A load failure is logged. The readings added before it stay in the list.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hasRecords;
	}

	public void addProposalListener(IProposalListener listener) {
		bodyTemperatureEditorControl.addProposalListener(listener);
	}

	/**
	 * The time as the field holds it: hours and minutes on four digits, e.g. 9:05 gives "0905".
	 */
	static String toTimeText(Calendar time) {
		if (time == null) {
			return ""; //$NON-NLS-1$
		}
		// %02d pads each part to two digits, e.g. 7:03 gives "0703". Every result passes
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
