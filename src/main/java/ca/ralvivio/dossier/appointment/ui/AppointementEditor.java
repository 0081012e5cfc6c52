/*
 * Provides the single appointment page of the appointment multi-editor and delegates all field
 * editing, validation and saving to the GeneralControl built by BaseAppointementEditor. The
 * appointment itself is the parent multi-editor's input, so every read goes through
 * parent.getEditorInput() and a cancel replaces that shared input. Saving also stores the chosen
 * department id in the dialog settings, and each action can be written to the editor log.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;

import java.util.Calendar;

public class AppointementEditor extends BaseAppointementEditor {

	private final static String RENDEZVOUS_EN_DATE_DU_ = Messages.getString("AppointementEditor.RENDEZVOUS_EN_DATE_DU_"); //$NON-NLS-1$

	public AppointementEditor(AppointementMultiEditor parent) {
		super(parent);
	}

	protected Appointment getCurrentAppointment() {
		return (Appointment) parent.getEditorInput();
	}

	/**
	 * Only writes when the general control reports pending changes, so a save with nothing edited
	 * skips the control's save.
	 */
	@Override
	protected void saveControls() {
		if (generalControl.appointmentDirty)
			generalControl.doSaveGeneral();
	}

	@Override
	public boolean validControls() {

		boolean valid = true;

		// Errors are reset on every call so messages from an earlier failed validation do not pile
		// up.
		this.szErrors = new String();

		if (!generalControl.validGeneral()) {

			this.szErrors += generalControl.getErrors();

			valid = false;
		}

		return valid;
	}

	@Override
	protected void dirtyChanged(boolean bDirty) {
	}

	@Override
	public void doCancel() {
		// A saved appointment is reloaded from the DAO, dropping unsaved edits; an unsaved one is
		// rebuilt keeping only its date and times, with an empty patient and person.
		if (getCurrentAppointment().getId() != null) {
			parent.setInput(BaseAppointmentDAO.getInstance().get(getCurrentAppointment().getId()));
		} else {
			Appointment newAppointment = new Appointment();
			newAppointment.setDate(getCurrentAppointment().getDate());
			newAppointment.setStartTime(getCurrentAppointment().getStartTime());
			newAppointment.setEndTime(getCurrentAppointment().getEndTime());
			newAppointment.setPatient(new Patient());
			newAppointment.getPatient().setPerson(new Person());
			parent.setInput(newAppointment);
		}
		// The control is refocused and refilled only after the parent input has been replaced, so
		// it shows the restored appointment.
		generalControl.setFirstFocus();
		showCurrentAppointment();
		setDirty(false);
	}

	public boolean doSave() {
		saveControls();
		if (!generalControl.hasCancelled) {
			this.setDirty(false);
			// -1 is stored when no department is chosen; createMyControl only restores values
			// above -1.
			int value = generalControl.currentDepartment == null ? -1 : generalControl.currentDepartment.getId();
			dsinfo.put("etabl", value); //$NON-NLS-1$
			setDialogSettingFile(dsinfo, null);
			this.setPartName(getCurrentAppointment().getAppointmentTextProfessionnal());
			return true;
		}

		return false;
	}

	public String getErrorMessage() {
		return this.szErrors;
	}

	/**
	 * Faire l'enregistrement du log
	 */
	@Override
	public void doLog(String action) {
		EditorLog editorLog = new EditorLog();

		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		// The log text is the message prefix, the formatted appointment date, the appointment name
		// and the action, separated by spaces.
		editorLog.setValue(RENDEZVOUS_EN_DATE_DU_ + DateUtil.dtoc(getCurrentAppointment().getDate().getDateCalendar()) + " " + getCurrentAppointment().getName() + " " + action);

		// The patient id is logged as null when the appointment has no patient.
		editorLog.setIdPatient(getCurrentAppointment().getPatient() != null ? getCurrentAppointment().getPatient().getId() : null);
		editorLog.save();
	}

	protected void showCurrentAppointment() {
		generalControl.setCurrentAppointment(getCurrentAppointment());
	}
}
