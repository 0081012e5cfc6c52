/*
 * Loads, validates, saves and cancels the section controls of an encounter's summary, and writes
 * an access log entry on open and on save. When the global preference hasOnlyRightPrescription is
 * true, load, save and cancel handle only the allergy, intolerance and medication controls. Load
 * and save each OR together whether any control reported records and pass the result to
 * setHasRecords. validControls gathers the error text of every failing control into szErrors,
 * which getErrorMessage then returns.
 */
package ca.ralvivio.dossier.encounter.ui.Summary;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.login.EditorLog;

import java.util.Calendar;

public class SummaryEditor extends BaseSummaryEditor {

	private static final String VOUS_DEVEZ_OUVRIR_LA_SECTION_POUR_VOIR_LES_DONNEES = Messages.getString("SummaryEditor.VOUS_DEVEZ_OUVRIR_LA_SECTION_POUR_VOIR_LES_DONNEES"); //$NON-NLS-1$


	@Override
	protected EncounterAnchor getCurrentEncounterAnchor() {
		// The editor input must be an EncounterAnchor, otherwise the cast throws
		// ClassCastException.
		return (EncounterAnchor) getEditorInput();
	}

	protected void dirtyChanged(boolean dirty) {

	}

	/**
	 * Does not call validControls itself and always reports success; the dirty flag is cleared
	 * only after saveControls returns.
	 */
	public boolean doSave() {
		
		saveControls();
		setDirty(false);
		
		return true;
		
	}
	


	protected void saveControls() {
		// Starts from the current flag, so an editor that already had records keeps it true even
		// when no control saves anything now.
		boolean hasRecords = hasRecords();
		if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
			if (diagnosticControl.doSaveDiagnostic()) hasRecords = true;
			if (surgeryControl.doSaveSurgery()) hasRecords = true;
			if (familyHistoryControl.doSaveFamilyHistory()) hasRecords = true;
			if (lifeHabitControl.doSaveLifeHabit()) hasRecords = true;
			if (immunizationControl.doSaveImmunization()) hasRecords = true;
		}
		
		if (allergyControl.doSaveAllergy()) hasRecords = true;
		if (intoleranceControl.doSaveAllergy()) hasRecords = true;
		if (medicationControl.doSaveMedication()) hasRecords = true;
		// Save is logged only when some records exist, unlike load, which logs every time.
		if (hasRecords)
			doLog("Sauvegarde"); //$NON-NLS-1$
		setHasRecords(hasRecords);
	}

	public boolean validControls() {
		boolean valid = true;
		// Reset on each call so errors from an earlier validation do not carry over.
		szErrors = new String();

		// Only some controls are null-checked; allergy, intolerance and medication are used
		// directly and must exist.
		if (lifeHabitControl != null && !lifeHabitControl.validLifeHabit()) {
			szErrors += lifeHabitControl.getErrors();
			valid = false;
		}
		
		if (immunizationControl != null && !immunizationControl.validImmunization()) {
			szErrors += immunizationControl.getErrors();
			valid = false;
		}
		if (familyHistoryControl != null && !familyHistoryControl.validFamilyHistory()) {
			szErrors += familyHistoryControl.getErrors();
			valid = false;
		}
		
		if (!allergyControl.validData()) {
			szErrors += allergyControl.getErrors();
			valid = false;
		}
		
		if (!intoleranceControl.validData()) {
			szErrors += intoleranceControl.getErrors();
			valid = false;
		}
		
		if (diagnosticControl != null && !diagnosticControl.validData()) {
			szErrors += diagnosticControl.getErrors();
			valid = false;
		}
		
		if (!medicationControl.validMedication()) {
			szErrors += medicationControl.getErrors();
			valid = false;
		}
		
		if (surgeryControl != null && !surgeryControl.validSurgery()) {
			szErrors += surgeryControl.getErrors();
			valid = false;
		}
		
		// Every control is checked even after a failure, so all of their error texts end up
		// concatenated in szErrors.
		return valid;
	}

	public String getErrorMessage() {
		return szErrors;
	}

	public void doCancel() {
		if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
			// A control whose table is hidden is first sent btnCancelSelected before its list is
			// refilled.
			if (!diagnosticControl.isTableVisible) {
				diagnosticControl.btnCancelSelected();
			}

			// Diagnostic, allergy and intolerance lists are refilled only when modified; the other
			// lists are always refilled.
			if (diagnosticControl.isModified) 
				diagnosticControl.fillDiagnosticList();

			if (!lifeHabitControl.isTableVisible) {
				lifeHabitControl.btnCancelSelected();
			}
			lifeHabitControl.fillLifeHabitList();

			if (!immunizationControl.isTableVisible) {
				immunizationControl.btnCancelSelected();
			}
			immunizationControl.fillImmunizationList();

			if (!familyHistoryControl.isTableVisible) {
				familyHistoryControl.btnCancelSelected();
			}
			familyHistoryControl.fillFamilyHistoryList();
			surgeryControl.fillSurgeryList();
			if (!surgeryControl.isTableVisible) {
				surgeryControl.btnCancelSelected();
			}
		}

		if (!allergyControl.isTableVisible) {
			allergyControl.btnCancelSelected();
		}

		if (allergyControl.isModified) 
			allergyControl.fillAllergyList();

		if (!intoleranceControl.isTableVisible) {
			intoleranceControl.btnCancelSelected();
		}

		if (intoleranceControl.isModified) 
			intoleranceControl.fillAllergyList();

		if (!medicationControl.isTableVisible) {
			medicationControl.btnCancelSelected();
		}

		medicationControl.fillMedicationList();
		
		
		// Cleared last, after every control has been reset.
		setDirty(false);
	}

	public void load() {
		// The same tooltip constant is set on every section.
		String toolTip = VOUS_DEVEZ_OUVRIR_LA_SECTION_POUR_VOIR_LES_DONNEES;
		boolean hasRecords = false;
		
		if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
			// Each fill call returns whether its list had records; any true makes the editor
			// report records.
			if (diagnosticControl.fillDiagnosticList()) hasRecords = true;
			sectionDiagnostic.setToolTipText(toolTip);
	
			if (familyHistoryControl.fillFamilyHistoryList()) hasRecords = true;
			sectionPersonFamillyHistory.setToolTipText(toolTip);
	
			if (immunizationControl.fillImmunizationList()) hasRecords = true;
			sectionImmunization.setToolTipText(toolTip);
	
			if (lifeHabitControl.fillLifeHabitList()) hasRecords = true;
			sectionLifeHabit.setToolTipText(toolTip);
			
			if (surgeryControl.fillSurgeryList()) hasRecords = true;
			sectionSurgery.setToolTipText(toolTip);
			
			// Each section ends collapsed, matching the tooltip that asks the user to open it to
			// see the data.
			sectionDiagnostic.setExpanded(true);
			sectionDiagnostic.setExpanded(false);
			
			sectionLifeHabit.setExpanded(true);
			sectionLifeHabit.setExpanded(false);
			
			sectionPersonFamillyHistory.setExpanded(true);
			sectionPersonFamillyHistory.setExpanded(false);
			
			sectionImmunization.setExpanded(true);
			sectionImmunization.setExpanded(false);
			
			sectionSurgery.setExpanded(true);
			sectionSurgery.setExpanded(false);
		}

		if (allergyControl.fillAllergyList()) hasRecords = true;
		sectionAllergy.setToolTipText(toolTip);
		
		if (intoleranceControl.fillAllergyList()) hasRecords = true;
		sectionIntolerance.setToolTipText(toolTip);
		
		if (medicationControl.fillMedicationList()) hasRecords = true;
		sectionMedication.setToolTipText(toolTip);

		sectionAllergy.setExpanded(true);
		sectionAllergy.setExpanded(false);
		
		sectionIntolerance.setExpanded(true);
		sectionIntolerance.setExpanded(false);
		
		sectionMedication.setExpanded(true);
		sectionMedication.setExpanded(false);
		
		setHasRecords(hasRecords);
		
		// Logged on every load, with or without records.
		doLog("Ouverture"); //$NON-NLS-1$

	}

	/**
	 * The log value joins a fixed prefix, the patient name, the encounter date formatted by
	 * DateUtil.dtoc, the reason and the action, separated by single spaces.
	 */
	public void doLog(String action) {
		EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		// Stored as epoch milliseconds taken from the current time.
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		editorLog.setValue(new StringBuilder("Sommaire dans éditeur rencontre: ") //$NON-NLS-1$
		.append(getCurrentEncounterAnchor().getEncounter().getPatient().getName())
		.append(" ") //$NON-NLS-1$
		.append(DateUtil.dtoc(currentEncounterAnchor.getEncounter().getDate()))
		.append(" ") //$NON-NLS-1$
		.append(currentEncounterAnchor.getEncounter().getReason())
		.append(" ") //$NON-NLS-1$
		.append(action).toString());
		editorLog.save();
	}
	
}
