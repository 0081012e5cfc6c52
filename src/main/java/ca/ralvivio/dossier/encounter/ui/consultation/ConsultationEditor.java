/*
 * Drives the tabs of the consultation control. Load shows each tab's consultation, save writes
 * each one through the control, cancel reloads the stored ones, and validation gathers each tab's
 * errors into szErrors for getErrorMessage. The hasRecords flag follows whether any tab holds a
 * stored consultation.
 */
package ca.ralvivio.dossier.encounter.ui.consultation;

import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;

/**
 * Sub-editor of the consultations of one encounter anchor, one tab each.
 */
public class ConsultationEditor extends BaseConsultationEditor {

	protected void dirtyChanged(boolean dirty) {
	}

	public boolean doSave() {
		saveControls();
		// Dirty is cleared once every tab is written, and the save always reports success.
		setDirty(false);
		return true;
	}

	/**
	 * The widgets write straight into the consultations, so each stored one is read again from
	 * the database before it is shown.
	 */
	public void doCancel() {
		for (BaseConsultationControl.TabConsultation tabConsult : consultationControl.tabConsultationList) {
			// A consultation without an id was never stored, so there is nothing to refresh; it is
			// only shown again.
			if (tabConsult.currentConsultation.getId() != null) {
				BaseConsultationDAO.getInstance().refresh(tabConsult.currentConsultation, BaseConsultationDAO.getInstance().getSession());
			}
			consultationControl.showCurrentConsultation(tabConsult);
		}
		setDirty(false);
	}

	@Override
	protected Consultation[] getCurrentConsultations() {
		return consultationControl.currentConsultations.toArray(new Consultation[consultationControl.currentConsultations.size()]);
	}

	/**
	 * An empty consultation is not saved; the editor has records once one consultation is stored.
	 */
	@Override
	protected void saveControls() {
		// Starts from the current flag, so a save never clears hasRecords once it is set.
		boolean hasRecords = hasRecords();
		for (BaseConsultationControl.TabConsultation tabConsult : consultationControl.tabConsultationList) {
			consultationControl.doSaveConsultation(tabConsult);
			if (tabConsult.currentConsultation.getId() != null) {
				hasRecords = true;
			}
		}
		setHasRecords(hasRecords);
	}

	/**
	 * Every consultation is checked; the message gathers the errors of each one that fails.
	 */
	@Override
	public boolean validControls() {
		boolean valid = true;
		// Reset on each call so errors from an earlier check do not carry over; for example, two
		// failing tabs give their two messages joined in tab order.
		szErrors = new String();
		for (BaseConsultationControl.TabConsultation tabConsult : consultationControl.tabConsultationList) {
			if (!consultationControl.validConsultation(tabConsult)) {
				szErrors += consultationControl.getErrors();
				valid = false;
			}
		}
		return valid;
	}

	@Override
	public String getErrorMessage() {
		return szErrors;
	}

	public void load() {
		// Starts from false, unlike saveControls, because a load works out the flag afresh from
		// the tabs shown.
		boolean hasRecords = false;
		for (BaseConsultationControl.TabConsultation tabConsult : consultationControl.tabConsultationList) {
			consultationControl.showCurrentConsultation(tabConsult);
			if (tabConsult.currentConsultation.getId() != null) {
				hasRecords = true;
			}
		}
		setHasRecords(hasRecords);
	}

	public void doLog(String action) {
	}

}
