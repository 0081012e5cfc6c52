/*
 * Shows and edits a patient's advanced GMF data (up to three disability codes, billing department
 * and follow-up date, representative, resident, inscription status and dates) and sends
 * inscription and modification requests to the RAMQ B2B web services. showCurrentPatient copies
 * currentPatient into the widgets, and b2bButtonEnable then enables the B2B buttons that fit the
 * stored inscription status. Each B2B action except sendModVuln first calls
 * doAutoSavePatientWithMsg, which checks that the patient is saved and schedules a background job
 * that keeps running until the action ends it. Each action builds its request with getCritSelec,
 * calls the service and reads the faults back through showWebServiceMessages or
 * showWebServiceMessagesModif. When the service asks questions, the action calls itself again with
 * the user's answers, and on success some actions store a new status through BasePatientDAO.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.gmf.B2bFautes;
import ca.ralvivio.dossier.gmf.GmfPlugin;
import ca.ralvivio.dossier.gmf.Inscription;
import ca.ralvivio.dossier.gmf.ModifierInscription;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DisabilityCode;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.dao.DisabilityCodeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.ramq.b2b.Domains;
import ca.ralvivio.ramq.b2b.Util;
import ca.ralvivio.util1.date.IPartialDate;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.ArrayOfquest;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Quest;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.RetouNouvInscr;
import ca.qc.gouv.ramq.modif.AjouCarSant;
import ca.qc.gouv.ramq.modif.CessInscr;
import ca.qc.gouv.ramq.modif.CritrSelec;
import ca.qc.gouv.ramq.modif.ModifCarSant;
import ca.qc.gouv.ramq.modif.ModifLieuSuiv;
import ca.qc.gouv.ramq.modif.ModifPriseEfetInscr;
import ca.qc.gouv.ramq.modif.ModifRepre;
import ca.qc.gouv.ramq.modif.ModifResid;
import ca.qc.gouv.ramq.modif.RetouGenrlInscr;
import ca.qc.gouv.ramq.modif.SuprsCarSant;
import ca.qc.gouv.ramq.modif.SuprsInscr;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Implements the hooks declared by BasePatientAdvanceControl. Its shared state is currentPatient,
 * the widget fields, patientDirty and the single job field, which each B2B action sets and ends.
 */
public class PatientAdvanceControl extends BasePatientAdvanceControl{
	/**
	 * These texts are read once from the Messages bundle when the class is initialized. AUCUN is
	 * the label text shown when no department, representative or resident is set.
	 */
	static final String AVERTISSEMENT = Messages.getString("PatientControl.AVERTISSEMENT");
	static final String VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE = Messages.getString("PatientControl.VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE");
	private static final String PERSONNE_PATIENT = Messages.getString("PatientControl.PERSONNE_PATIENT");
	protected static final String AUCUN = Messages.getString("AUCUN");
	protected static final String NON_SUCCES_MODIF = Messages.getString("PatientControl.NON_SUCCES_MODIF");
	protected static final String SUCCES_MODIF = Messages.getString("PatientControl.SUCCES_MODIF");


	/**
	 * The context chosen here decides behaviour throughout the class: PATIENT_EDITEUR saves
	 * through the patient itself, DPACTE saves through the DAO and enables the local save button.
	 */
	public PatientAdvanceControl(Composite parent, FormToolkit toolkit,
			CONTEXT context) {
		super(parent, toolkit, context);
	}


	/**
	 * Notifies each registered listener with both flags, in the order the listeners were added.
	 */
	protected void setDirty(boolean value, boolean isTemp){
		for (int i = 0; i < lstListener.size(); i++){
			lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}

	/**
	 * The list is created on first use. Duplicates are not filtered, so a listener added twice is
	 * notified twice.
	 */
	public void addEditionListener(IEditionListener listener){
		if (lstListener == null){
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}

	/**
	 * If getIsClientLidi is true, nothing is persisted, but the dirty state is still cleared. In
	 * the editor context the patient saves itself. In any other context only a patient that
	 * already has an id is updated through the DAO, and the save button is turned off. Every path
	 * ends with setPatientDirty(false, false), so listeners always hear of a clean state after
	 * this call.
	 */
	@Override
	public void doSavePatient(){
		
		boolean isClientLidi = DossierHibernatePlugin.getIsClientLidi();
		if (!isClientLidi) {
			if(context.equals(CONTEXT.PATIENT_EDITEUR)){
				currentPatient.save();
			}
			else if(currentPatient != null && currentPatient.getId() != null){
				BasePatientDAO.getInstance().update(currentPatient);
				cmdSavePatientAdvance.setEnabled(false);
			}
		}
		setPatientDirty(false,false);
	}



	/**
	 * With a patient, normalizes its three disability codes against the shared code list, builds
	 * the three vulnerability rows, fills the labels, combos and dates, and gates the B2B buttons.
	 * With null, blanks the form and disables its commands.
	 */
	@Override
	public void showCurrentPatient() {

		if (currentPatient != null) {
			boolean hasModifiedDisab = false;

			// A missing first code is filled from BaseDisabilityCodeDAO's findByCode lookup and
			// counts as a change, so a stored patient is marked dirty further down.
			if(currentPatient.getDisabilityCode() == null){

				currentPatient.setDisabilityCode(BaseDisabilityCodeDAO.getInstance().findByCode("00000"));
				hasModifiedDisab = true;
			}

			// Rebuilds lstDisability from the shared static list on every display, so the list
			// never keeps entries from an earlier patient.
			lstDisability.clear();

			// j always equals the current size of lstDisability, so add(j, ...) appends at the
			// end.
			int j =0;

			// Elimine les codes consecutifs en double
			for(int i = 0; i < BasePatientAdvanceControl.getListDisabilityCode().size(); i++)

			{
				// Only adjacent entries with equal codes are merged. A source list with codes A,
				// A, B, A yields A, B, A, so duplicates that are not adjacent remain.
				if ( i == 0 || !BasePatientAdvanceControl.getListDisabilityCode().get(i).getCode().equals(BasePatientAdvanceControl.getListDisabilityCode().get(i-1).getCode()))
				{
					lstDisability.add(j, BasePatientAdvanceControl.getListDisabilityCode().get(i));
					j++;
				}
			}

			// The match below compares the two-digit codes (getCode2chifres), not the ids. The ids
			// are compared afterwards to decide whether the patient must be re-pointed to the
			// list's own record.
			int iCurrentDisab = currentPatient.getDisabilityCode().getId();
			int jFoundDisab = -1;
			int iSelectDisab = -1;
			String disabCode = currentPatient.getDisabilityCode().getCode2chifres();
			DisabilityCode disability = null;
			for(int i = 0; i < lstDisability.size(); i++)
			{
				disability = lstDisability.get(i);

				if(disability.getCode2chifres().equals(disabCode))
				{
					iSelectDisab = i;
					jFoundDisab = (disability.getId());
					break;
				}
			}

			// Example: the patient holds a record with id 17, and the first list entry with the
			// same two-digit code has id 12. The patient is switched to record 12 and
			// hasModifiedDisab becomes true. If the ids are equal, nothing changes.
			if (iSelectDisab > -1)
			{
				if (jFoundDisab != iCurrentDisab)
				{
					currentPatient.setDisabilityCode(disability);
					hasModifiedDisab = true;
				}
			}


			ListVulnerabilites vuln1 = new ListVulnerabilites(1, disability, currentPatient.getDisabilityDate(), TODO.S_O);

			// Filling a missing second code does not by itself set hasModifiedDisab. Only a
			// re-pointing found by the scan below does.
			if(currentPatient.getDisabilityCode2() == null){

				currentPatient.setDisabilityCode2(BaseDisabilityCodeDAO.getInstance().findByCode("00000"));
			}

			// Same two-digit matching as for the first code, now applied to the second slot. The
			// loop variables are reset so that the result of the earlier scan cannot carry over.
			iCurrentDisab = currentPatient.getDisabilityCode2().getId();
			jFoundDisab = -1;
			iSelectDisab = -1;
			disabCode = currentPatient.getDisabilityCode2().getCode2chifres();
			disability = null;

			for(int i = 0; i < lstDisability.size(); i++)
			{
				disability = lstDisability.get(i);

				if(disability.getCode2chifres().equals(disabCode))
				{
					iSelectDisab = i;
					jFoundDisab = (disability.getId());
					break;
				}
			}

			if (iSelectDisab > -1)
			{
				if (jFoundDisab != iCurrentDisab)
				{
					currentPatient.setDisabilityCode2(disability);
					hasModifiedDisab = true;
				}
			}


			// Row 2 takes its date from getDisabilityDate2Calendar.
			ListVulnerabilites vuln2 = new ListVulnerabilites(2, disability, currentPatient.getDisabilityDate2Calendar(), TODO.S_O);



			// The third slot repeats the fill-and-match steps. As with the second slot, filling a
			// missing code alone does not count as a change.
			if(currentPatient.getDisabilityCode3() == null){

				currentPatient.setDisabilityCode3(BaseDisabilityCodeDAO.getInstance().findByCode("00000"));
			}

			iCurrentDisab = currentPatient.getDisabilityCode3().getId();
			jFoundDisab = -1;
			iSelectDisab = -1;
			disabCode = currentPatient.getDisabilityCode3().getCode2chifres();
			disability = null;

			for(int i = 0; i < lstDisability.size(); i++)
			{
				disability = lstDisability.get(i);

				if(disability.getCode2chifres().equals(disabCode))
				{
					iSelectDisab = i;
					jFoundDisab = (disability.getId());
					break;
				}
			}

			if (iSelectDisab > -1)
			{
				if (jFoundDisab != iCurrentDisab)
				{
					currentPatient.setDisabilityCode3(disability);
					hasModifiedDisab = true;
				}
			}

			// Row 3 takes its date from getDisabilityDate3Calendar.
			ListVulnerabilites vuln3 = new ListVulnerabilites(3, disability, currentPatient.getDisabilityDate3Calendar(), TODO.S_O);

			// Only a patient with a database id is marked dirty after normalization. A new,
			// unsaved patient does not turn on the save state merely because it was displayed.
			if (hasModifiedDisab && currentPatient.getId() != null){
				setPatientDirty(true, false);
			}





			setTodoInput();
			setDisabilityInput();


			// The rows are added in position order 1, 2, 3. transmettreInscription later reads
			// rows 0, 1 and 2 of the viewer input by index and relies on this order.
			List<ListVulnerabilites> lstVuln = new ArrayList<ListVulnerabilites>(3);
			lstVuln.add(vuln1);
			lstVuln.add(vuln2);
			lstVuln.add(vuln3);

			setVulnerabiliteInput(lstVuln);

			// Department: the patient's own department wins. In the DPACTE context, a patient
			// without a department shows the "etabldef" preference, and the label's data is the
			// department found under that code. The patient itself is not changed. In the editor
			// context the label shows AUCUN.
			String department = AUCUN;
			if(currentPatient.getDepartmentFacturation() != null){
				department = currentPatient.getDepartmentFacturation().getCode();
				lblTextDepartment.setData(currentPatient.getDepartmentFacturation());
			}
			else if(context.equals(CONTEXT.DPACTE)){
				department = LibPlugin.getDefault().getPreferenceStore().getString("etabldef");

				lblTextDepartment.setData(BaseDepartmentFacturationDAO.getInstance().findByCode(department));

			}

			// In the DPACTE context a missing follow-up date falls back to DateText.defaultDate.
			// In the editor context a missing date leaves the field as it is.
			if(currentPatient.getFollowUpLocationDateCalendar() != null){

				txtFollowUpLocationDate.setDate(currentPatient.getFollowUpLocationDateCalendar());
			}
			else if(context.equals(CONTEXT.DPACTE)){

				txtFollowUpLocationDate.setDate(DateText.defaultDate);
			}

			lblTextDepartment.setText(department);
			txtFollowUpLocationDate.setEnabled(true);

			// The label's data holds the representative Patient object, which openRepresentant
			// later opens in an editor.
			String representant = AUCUN;
			if(currentPatient.getPatientRepresentant() != null){
				representant = currentPatient.getPatientRepresentant().getName();
				lblTextRepresentant.setData(currentPatient.getPatientRepresentant());
			}
			lblTextRepresentant.setText(representant);

			// A null representative type shows as combo index 0. The stored integer is used
			// directly as the combo index by setCboType.
			Integer RepresType = new Integer(0);
			if(currentPatient.getPatientRepresentantType() != null){
				RepresType = currentPatient.getPatientRepresentantType();
			}

			setCboType(RepresType);
			cboType.setEnabled(true);

			String resident = AUCUN;
			if(currentPatient.getResident() != null){
				resident = currentPatient.getResident().getName();
				lblTextResident.setData(currentPatient.getResident());
			}
			lblTextResident.setText(resident);

			// The GMF status is used directly as the combo index. This class stores 1 after
			// pre-inscription, 2 after inscription and 0 after cessation, deletion or a cancelled
			// pre-inscription.
			cmbStatusInscription.select(currentPatient.getIsInscritGMF());
			txtDateInscription.setDate(currentPatient.getDateInscriptionCalendar());
			txtDateFinInscription.setDate(currentPatient.getDateFinInscriptionCalendar());

			// Each combo item keeps its CODE_RAISON as data under the key String.valueOf(index).
			// The item whose id equals the patient's getCodeRaisonStatut is selected, and index 0
			// is selected when none matches.
			boolean foundReason = false;
			for(int i = 0; i < cboRaisonArret.myCombo.getItemCount(); i++){
				if(cboRaisonArret.myCombo.getData(String.valueOf(i)) != null && ((CODE_RAISON)cboRaisonArret.myCombo.getData(String.valueOf(i))).getId().intValue() == currentPatient.getCodeRaisonStatut().intValue()){
					cboRaisonArret.select(i);
					foundReason = true;
					break;
				}
			}
			if (!foundReason){
				cboRaisonArret.select(0);
			}

			// The verification date is stored as a long and formatted with DateUtil.ttoc. The
			// field is emptied when no value is stored.
			String verDate = "";
			if (currentPatient.getVerifDateInscription() != null){
				verDate = DateUtil.ttoc(currentPatient.getVerifDateInscription().longValue(), true);
			}
			txtLastVerificationDateInscription.setText(verDate);



			// The B2B buttons need both the global hasRightB2bRamq right and a matching
			// inscription status, which b2bButtonEnable checks.
			b2bButtonEnable(DossierHibernatePlugin.getGlobalPreference().hasRightB2bRamq());
			btnSearchRepresentant.setEnabled(true);
			btnDelRepresentant.setEnabled(true);
			btnSearchResident.setEnabled(true);
			btnDelResident.setEnabled(true);
			btnSearchDepartment.setEnabled(true);
			btnDelDepartment.setEnabled(true);
		}
		else{

			// With no patient, the fields are blanked, and the B2B commands, the status combo, the
			// vulnerability table and the save button are disabled, so those actions cannot be
			// started against a null currentPatient.
			setTodoInput();
			// An empty row list is shown. The row indexing in transmettreInscription is only
			// reachable when a patient is loaded.
			List<ListVulnerabilites> lstVuln = new ArrayList<ListVulnerabilites>(3);

			setVulnerabiliteInput(lstVuln);

			lblTextDepartment.setText(AUCUN);
			lblTextDepartment.setData(null);
			txtFollowUpLocationDate.setDate((IPartialDate)null);
			txtFollowUpLocationDate.setEnabled(false);

			lblTextRepresentant.setText(AUCUN);
			lblTextRepresentant.setData(null);
			Integer RepresType = new Integer(0);

			setCboType(RepresType);
			cboType.setEnabled(false);

			lblTextResident.setText(AUCUN);
			lblTextResident.setData(null);
			cmbStatusInscription.select(0);
			txtDateInscription.setDate((IPartialDate)null);
			txtDateFinInscription.setDate((IPartialDate)null);

			cboRaisonArret.select(0);

			txtLastVerificationDateInscription.setText("");

			cmdPreInscrire.setEnabled(false);
			cmdConfirmPreInscr.setEnabled(false);
			cmdCancelPreInscr.setEnabled(false);
			cmdInscrire.setEnabled(false);
			cmdSupprimerInscr.setEnabled(false);
			cmdCesserInscription.setEnabled(false);

			cmdModifRepres.setEnabled(false);
			cmdSupprimerRepres.setEnabled(false);
			cmdModifierResident.setEnabled(false);
			cmdSupprimerResident.setEnabled(false);

			cmdAjouterLieuSuivi.setEnabled(false);
			cmdModifierLieuSuivi.setEnabled(false);
			cmdSupprimerLieuSuivi.setEnabled(false);

			cmdSendModVuln.setEnabled(false);
			cmbStatusInscription.setEnabled(false);
			listViewer.getTable().setEnabled(false);

			cmdSavePatientAdvance.setEnabled(false);

			btnSearchRepresentant.setEnabled(false);
			btnDelRepresentant.setEnabled(false);
			btnSearchResident.setEnabled(false);
			btnDelResident.setEnabled(false);
			btnSearchDepartment.setEnabled(false);
			btnDelDepartment.setEnabled(false);
		}
	}

	/**
	 * Maps the inscription status to buttons. Status 0 enables Pre-inscribe and Inscribe. Status 1
	 * enables only Confirm and Cancel pre-inscription. Status 2 enables the change, cessation and
	 * deletion commands. Pre-inscribe is enabled for any status other than 1 and 2, so status 3
	 * enables Pre-inscribe alone. Everything is off when enableB2b is false. currentPatient must
	 * be non-null here.
	 */
	private void b2bButtonEnable(boolean enableB2b){
		int inscr = currentPatient.getIsInscritGMF();
		cmdPreInscrire.setEnabled(enableB2b && inscr != 2 && inscr != 1);
		cmdConfirmPreInscr.setEnabled(enableB2b && inscr == 1);
		cmdCancelPreInscr.setEnabled(enableB2b && inscr == 1);
		cmdInscrire.setEnabled(enableB2b && inscr == 0);
		cmdChangeDate.setEnabled(enableB2b && inscr == 2);
		cmdSupprimerInscr.setEnabled(enableB2b && inscr == 2);
		cmdCesserInscription.setEnabled(enableB2b && inscr == 2);
		cmdModifRepres.setEnabled(enableB2b && inscr == 2);
		cmdSupprimerRepres.setEnabled(enableB2b && inscr == 2);
		cmdModifierResident.setEnabled(enableB2b && inscr == 2);
		cmdSupprimerResident.setEnabled(enableB2b && inscr == 2);
		cmdAjouterLieuSuivi.setEnabled(enableB2b && inscr == 2);
		cmdModifierLieuSuivi.setEnabled(enableB2b && inscr == 2);
		cmdSupprimerLieuSuivi.setEnabled(enableB2b && inscr == 2);
		cmdSendModVuln.setEnabled(enableB2b && inscr == 2);
	}


	/**
	 * Listeners are notified first. In the DPACTE context a dirty patient turns the save button
	 * on, and clearing the flag does not turn it off (doSavePatient does that). patientDirty is
	 * read by doAutoSavePatientWithMsg to decide whether to update the patient before a B2B call.
	 */
	@Override
	protected void setPatientDirty(boolean value, boolean isTemp){
		setDirty(value,isTemp);

		if(value && context.equals(CONTEXT.DPACTE)){
			cmdSavePatientAdvance.setEnabled(true);
		}

		patientDirty = value;
	}


	/**
	 * szErrors is reset on each call, so getErrors always reports the outcome of the latest
	 * validation. On failure, the patient errors are prefixed with PERSONNE_PATIENT, " ... " and a
	 * carriage return (char 13).
	 */
	@Override
	public boolean validPatient(){
		boolean valid = true;
		szErrors = new String();

		// Validation des donnees du Patient
		if (!currentPatient.validAdvance()){
			szErrors = szErrors.concat(currentPatient.getErrors());
			valid = false;
		}

		if (!valid){
			szErrors = PERSONNE_PATIENT + " ... " + (char)13  + szErrors;
		}

		return valid;
	}

	@Override
	public String getErrors(){
		return szErrors;
	}

	/**
	 * Replaces the patient and redraws the whole form at once. Passing null takes the branch of
	 * showCurrentPatient that blanks and disables the form.
	 */
	public void setCurrentPatient(Patient currentPatient) {
		this.currentPatient = currentPatient;
		showCurrentPatient();
	}

	/**
	 * Returns the combo's selection index, which SWT reports as -1 when nothing is selected.
	 */
	@Override
	public Integer getCboType(){
		return new Integer(cboType.getSelectionIndex());
	}

	/**
	 * SWT ignores an out-of-range index here, and select does not fire Selection events.
	 */
	@Override
	public void setCboType(Integer value){
		cboType.select(value);
	}


	/**
	 * Clears both the label and the patient's department. Without a patient, nothing happens.
	 */
	@Override
	protected void btnDelDepartmentSelected(){
		if(currentPatient != null){
			lblTextDepartment.setData(null);
			lblTextDepartment.setText(AUCUN);
			currentPatient.setDepartmentFacturation(null);
		}
	}


	/**
	 * Resetting the type to index 0 fires Selection by hand, for the same reason as in
	 * btnSearchRepresentantSelected. The event is sent only when the index actually changes.
	 */
	@Override
	protected void btnDelRepresentantSelected(){
		if(currentPatient != null){
			lblTextRepresentant.setData(null);
			lblTextRepresentant.setText(AUCUN);
			currentPatient.setPatientRepresentant(null);
			if (cboType.getSelectionIndex() != 0){
				cboType.select(0);
				cboType.notifyListeners(SWT.Selection, new Event());
			}
		}

	}


	/**
	 * Unlike the department and representative delete handlers, this one notifies the edition
	 * listeners directly. patientDirty itself is not changed.
	 */
	@Override
	protected void btnDelResidentSelected(){
		if(currentPatient != null){
			lblTextResident.setData(null);
			lblTextResident.setText(AUCUN);
			currentPatient.setResident(null);
			setDirty(true,false);
		}
	}


	/**
	 * Opens the department search view with lblTextDepartment as its target label.
	 */
	@Override
	protected void btnSearchDepartmentSelected(){
		BaseSearchView.openView(DepartmentFacturationSearchView.class, lblTextDepartment);
	}

	/**
	 * A representative search with no type chosen (index 0) first switches the type to index 1, so
	 * the patient never gets a representative with no type.
	 */
	@Override
	protected void btnSearchRepresentantSelected(){
		if (cboType.getSelectionIndex() == 0){
			cboType.select(1);
			// select() fires nothing: the combo's listeners store the type and mark the patient dirty
			cboType.notifyListeners(SWT.Selection, new Event());
		}
		BaseSearchView.openView(PatientSearchView.class, lblTextRepresentant);
	}

	@Override
	protected void btnSearchResidentSelected(){
		BaseSearchView.openView(ProfessionnalSearchView.class, lblTextResident);
	}


	/**
	 * Opens the facility of the department stored in the label's data. If the editor cannot be
	 * opened, the error is logged and the form stays as it is.
	 */
	@Override
	protected void openDepartment(){

		if(lblTextDepartment.getData() != null){
			try{
				ControlsPlugin.getDefault().openEditor(((DepartmentFacturation)lblTextDepartment.getData()).getFacility(),"ca.ralvivio.dossier.facility.ui.FacilityEditor");
			} catch (PartInitException e){

				LibPlugin.log("Erreur", e);
			}
		}


	}

	/**
	 * The label data is the representative Patient set by showCurrentPatient or by the search
	 * view.
	 */
	@Override
	protected void openRepresentant(){
		if(lblTextRepresentant.getData() != null){
			try{
				ControlsPlugin.getDefault().openEditor((Patient)lblTextRepresentant.getData(),"ca.ralvivio.dossier.person.ui.PatientMultiEditor");
			} catch (PartInitException e){

				LibPlugin.log("Erreur", e);
			}
		}

	}

	/**
	 * The label data is the resident Professionnal. Opening errors are logged only.
	 */
	@Override
	protected void openResident(){
		if(lblTextResident.getData() != null){
			try{
				ControlsPlugin.getDefault().openEditor((Professionnal)lblTextResident.getData(),"ca.ralvivio.dossier.person.ui.PersonMultiEditor");
			} catch (PartInitException e){

				LibPlugin.log("Erreur", e);
			}
		}

	}

	/**
	 * Sends a new inscription or pre-inscription for currentPatient under the configured GMF
	 * number. The answers to service questions are fed back by recursion. After a successful
	 * exchange the status and dates are updated, the patient is persisted, a summary is shown and
	 * the returned form is saved as a PDF and opened. This method never ends the job; its callers
	 * do.
	 */
	private void transmettreInscription(boolean preInscrit, ArrayOfquest arrayOfquest) {

		Inscription service = new Inscription(GmfPlugin.getIdUtilisateurGmf(),
				GmfPlugin.getIdMachine(), GmfPlugin.getPassword());

		// The preInscrit flag selects the user context code sent to the service: Preinscription or
		// Inscription.
		RetouNouvInscr result = service.transmettreInscription(currentPatient,
				GmfPlugin.getGmf(false).getNoGMF(),
				(preInscrit ? Domains.CodContxUtil.Preinscription
						: Domains.CodContxUtil.Inscription), arrayOfquest);

		// arrQst collects the answers that showWebServiceMessages builds from this round's
		// questions, for the next call.
		ArrayOfquest arrQst = new ArrayOfquest();
		List<B2bFautes> lstFautes = service.getFautes();

		// Une reponse negative a une question arrete la transmission
		if (arrayOfquest != null && arrayOfquest.getQuest().size() > 0) {
			// The answers checked here are the ones sent with this call, after the service has
			// replied. Example: the user declines a question, the recursive call carries an "N"
			// answer, and that call returns here without showing faults, changing the status or
			// saving the PDF.
			for (Quest q : arrayOfquest.getQuest()) {
				if (q.getTxtRep().equals("N")) {
					return;
				}

			}

		}

		// A fatal fault stops everything. showWebServiceMessages clears the fatal flag when the
		// user answers any question with yes.
		boolean hasFatalFaute = showWebServiceMessages(arrQst, lstFautes);

		if (hasFatalFaute){ return; }

		// New questions start another round with the answers. That inner call performs the success
		// steps, so this frame must return without repeating them.
		if (arrQst.getQuest().size() > 0) {

			transmettreInscription(preInscrit, arrQst);
			return;
		}



		// The combo index (1 or 2) matches the status value stored further down.
		cmbStatusInscription.select((preInscrit ? 1 : 2));
		// The dates are read back from currentPatient after the service call.
		txtDateInscription.setDate(currentPatient.getDateInscriptionCalendar());
		txtFollowUpLocationDate.setDate(currentPatient.getFollowUpLocationDateCalendar());
		boolean hasModifiedListView = false;

		// The viewer input must be a WritableList holding the three rows built by
		// showCurrentPatient. A row's empty date is filled from the patient, and a date already
		// shown is kept. The table is refreshed only when a row changed.
		WritableList input = (WritableList) listViewer.getInput();
		if (currentPatient.getDisabilityDate() != null && ((ListVulnerabilites)input.get(0)).date == null){
			((ListVulnerabilites)input.get(0)).date = currentPatient.getDisabilityDate();
			listViewer.update(input.get(0), null);
			hasModifiedListView = true;
		}
		if (currentPatient.getDisabilityDate2Calendar() != null && ((ListVulnerabilites)input.get(1)).date == null){
			((ListVulnerabilites)input.get(1)).date = currentPatient.getDisabilityDate2Calendar();
			listViewer.update(input.get(1), null);
			hasModifiedListView = true;
		}
		if (currentPatient.getDisabilityDate3Calendar() != null && ((ListVulnerabilites)input.get(2)).date == null){
			((ListVulnerabilites)input.get(2)).date = currentPatient.getDisabilityDate3Calendar();
			listViewer.update(input.get(2), null);
			hasModifiedListView = true;
		}
		if (hasModifiedListView){
			listViewer.refresh();
		}
		// Persists the new status (1 or 2) and recomputes the buttons. B2B is assumed allowed,
		// since the action could only start from an enabled button.
		currentPatient.setIsInscritGMF(new Integer((preInscrit ? 1 : 2)));
		BasePatientDAO.getInstance().update(currentPatient);
		b2bButtonEnable(true);


		// The summary lines need a treating professional. getTreatingProfessionnal must be
		// non-null at this point.
		List<String> s = new ArrayList<String>();

		s.add("Patient: " + currentPatient.getName());
		s.add("M\ufffddecin: " + currentPatient.getTreatingProfessionnal().getName());
		s.add("Car Sant\ufffd: " + currentPatient.getAllDisabilityCodes());
		if (preInscrit){
			s.add("- - - Succ\ufffds de la pr\ufffd inscription - - -");
		}
		else{
			s.add("- - - Succ\ufffds de l'inscription - - -");
		}
		showInfoWindow(s,true);




		// On sauve le retour en format PDF
		String strResultFile = System.getProperty("user.home") + "/gmf/" + "inscription_gmf_" + Calendar.getInstance().getTimeInMillis() + ".pdf";
		// The file name uses the current epoch milliseconds, so each transmission writes a new
		// file. With user.home set to /home/u and a time of 123 ms, the file is
		// /home/u/gmf/inscription_gmf_123.pdf.
		byte[] objAttach = result.getTxtFormlGener();

		// The gmf folder is created only when the service returned a non-empty attachment.
		if (objAttach != null && objAttach.length > 0) {
			File file = new File(System.getProperty("user.home") + "/gmf/");
			if (!file.exists()) {
				file.mkdirs();
			}
			 
			// Program.launch opens the file with the system's default program. A write or launch
			// failure is only printed, and the stream is closed in finally, with close errors
			// ignored.
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(strResultFile);
				outputStream.write(objAttach, 0, objAttach.length);
				Program.launch(strResultFile);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Transmet la pre-inscription du patient
	 */
	@Override
	protected void preInscription() {

		// doAutoSavePatientWithMsg has scheduled a job. It is ended here, after transmission, by
		// cancel, setActive(false) and done(OK_STATUS), which stops the job's polling loop and
		// releases the lock on further B2B actions.
		if (doAutoSavePatientWithMsg()) {
			transmettreInscription(true, null);

			if (job != null) {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}
	}

	/**
	 * Transmet l'inscription du patient
	 */
	@Override
	protected void inscription() {

		// Same sequence as preInscription, with a full inscription. The job is ended only if the
		// pre-check passed.
		if (doAutoSavePatientWithMsg()) {

			transmettreInscription(false,null);
			if (job != null) {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}

	}


	@Override
	protected void cesserInscription(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest, CODE_RAISON_FIN raison, Calendar date) {
		// A null reason defaults to CR3, and a null date defaults to now. The request carries the
		// selection criteria, any answers, the reason id and the end date.
		if (doAutoSavePatientWithMsg()) {

			if (raison == null){
				raison = CODE_RAISON_FIN.CR3;
			}
			if (date == null){
				date = Calendar.getInstance();
			}
			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());

			CessInscr modif = new CessInscr();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}


			modif.setCodRaisSta(raison.getId().toString());
			modif.setDatFinInscr(Util.getXMLDate(date));

			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.mettreFinInscr, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				// Returning inside try still runs finally, so the job is ended even on a fatal
				// fault.
				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					// The job is ended before recursing because doAutoSavePatientWithMsg refuses
					// to start while a job is active. The recursive call then schedules its own
					// job.
					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					cesserInscription(arrQst, raison, date);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					// On OUI the local state mirrors the cessation: status 0, no inscription date,
					// end date set to now. It is persisted, and the buttons are recomputed so that
					// only the inscription commands remain.
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);

						currentPatient.setIsInscritGMF(new Integer(0));
						currentPatient.setDateInscription(null);
						currentPatient.setDateFinInscriptionCalendar(Calendar.getInstance());
						txtDateInscription.setDate((IPartialDate)null);
						cmbStatusInscription.select(0);
						txtDateFinInscription.setDate(currentPatient.getDateFinInscriptionCalendar());
						BasePatientDAO.getInstance().update(currentPatient);
						b2bButtonEnable(true);

					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}else if (job != null && !job.isActive()){

			// When the pre-check refuses, a leftover job that is no longer active is still
			// cancelled and marked done.
			job.cancel();
			job.setActive(false);
			job.done(Status.OK_STATUS);
		}
	}


	/**
	 * Confirme la pré-inscription
	 *
	 * @param questions
	 */
	@Override
	protected void confirmPreInscription(ArrayOfquest questions) {
		// Confirmation and cancellation share preInscriptionCC and differ only in the transaction
		// type: TANSMETTRE here, DETRUIRE in cancelPreInscription.
		preInscriptionCC(questions, Domains.TypTrx.TANSMETTRE);

	}


	/**
	 * Annule la pré-inscription
	 *
	 * @param questions
	 */
	@Override
	protected void cancelPreInscription(ArrayOfquest questions) {
		preInscriptionCC(questions, Domains.TypTrx.DETRUIRE);
	}

	/**
	 * Unlike the other actions, the success indicator is checked first, and faults and questions
	 * are read only after an OUI result. The job is ended on every path past the pre-check,
	 * including a null or NON result.
	 */
	private void preInscriptionCC(ArrayOfquest questions, Domains.TypTrx typTrx) {

		if (doAutoSavePatientWithMsg()) {
			// On appel le Web Service...
			Inscription service = new Inscription(GmfPlugin.getIdUtilisateurGmf(), GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
			ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.RetouGenrlInscr result = service.transmettrePreInscrExist(currentPatient, GmfPlugin.getGmf(false).getNoGMF(),
					typTrx, questions);

			if (result!=null && result.getIndReustTrx()!=null){
				if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
					showErrorWindow(NON_SUCCES_MODIF);
				} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
					showInfoWindow(SUCCES_MODIF, false);
					ArrayOfquest arrQst = new ArrayOfquest();
					List<B2bFautes> lstFautes = service.getFautes();


					boolean hasFatalFaute =showWebServiceMessages(arrQst, lstFautes);

					if (hasFatalFaute){
						job.cancel();
						job.setActive(false);
						job.done(Status.OK_STATUS);
						return;
					}

					if (arrQst.getQuest().size() > 0){
						job.cancel();
						job.setActive(false);
						job.done(Status.OK_STATUS);
						preInscriptionCC(arrQst, typTrx);
						return;
					}


					// DETRUIRE stores status 0 and clears the inscription date. TANSMETTRE stores
					// status 2 and keeps the date. The combo index follows the same rule.
					currentPatient.setIsInscritGMF(new Integer(typTrx.equals(Domains.TypTrx.DETRUIRE) ? 0 : 2));

					if (typTrx.equals(Domains.TypTrx.DETRUIRE)){
						currentPatient.setDateInscription(null);
						txtDateInscription.setDate(currentPatient.getDateInscriptionCalendar());
					}
					cmbStatusInscription.select((typTrx.equals(Domains.TypTrx.DETRUIRE) ? 0 : 2));

					BasePatientDAO.getInstance().update(currentPatient);
					b2bButtonEnable(true);

				}
			}
			job.cancel();
			job.setActive(false);
			job.done(Status.OK_STATUS);
		}
	}

	@Override
	protected void supprimerInscription(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {
		// Same flow as cesserInscription, with a SuprsInscr request and no reason or date. On
		// success, status 0 and a cleared inscription date are stored, and the end date is left
		// unchanged.
		if (doAutoSavePatientWithMsg()) {

			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());

			SuprsInscr modif = new SuprsInscr();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}


			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.supprimerInscr, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					supprimerInscription(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);

						currentPatient.setIsInscritGMF(new Integer(0));
						currentPatient.setDateInscription(null);
						txtDateInscription.setDate((IPartialDate)null);
						cmbStatusInscription.select(0);
						BasePatientDAO.getInstance().update(currentPatient);
						b2bButtonEnable(true);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}

	}


	/**
	 * Envoie de la modification de la date de prise d'effet de l'inscription
	 */
	@Override
	protected void changeDate(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {
		// The new effective date comes from txtDateInscription. With no date entered, the job is
		// ended and nothing is sent. Success only shows a message, and the patient is not changed
		// here.
		if (doAutoSavePatientWithMsg()) {
			//On prend la date de debut d'inscription
			Calendar now = txtDateInscription.getDateCalendar();
			if (now != null) {
				ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());

				ModifPriseEfetInscr modif = new ModifPriseEfetInscr();
				modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

				CritrSelec crit = getCritSelec();

				modif.setCritrSelec(crit);

				// change la date au debut de la journee
				now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, 0);
				// Calendar.set(y, m, d, h, min, s) keeps the old milliseconds, so they are cleared
				// separately. A time of 14:35:20.500 becomes 00:00:00.000 on the same day.
				now.set(Calendar.MILLISECOND, 0);

				if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
					modif.setQuest(arrayOfquest);
				}

				modif.setDatPriseEfetInscr(Util.getXMLDate(now));

				try {
					// Execute la modification
					RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.modifierDatPriseEfetInscr, modif);
					ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
					List<B2bFautes> lstFautes = service.getFautes();

					// Verifie la presence d'erreurs
					boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

					if (hasFatalFaute){
						return;
					}

					// cas d'une question
					if (arrQst.getQuest().size() > 0) {


						job.cancel();
						job.setActive(false);
						job.done(Status.OK_STATUS);
						changeDate(arrQst);
						return;


					}

					// Cas d'un resultat
					if (result!=null && result.getIndReustTrx()!=null){
						if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
							showErrorWindow(NON_SUCCES_MODIF);
						} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
							showInfoWindow(SUCCES_MODIF, false);
						}
					}


				} catch (Exception ex) {
					LibPlugin.log("", ex);
				} finally {
					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
				}
			} else {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}
	}



	/**
	 * Envoie les modifications des caractéristiques de santé
	 * @param arrayOfquest
	 */
	@Override
	protected void sendModVuln(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest){

		// On permet la modification seulement si le patient est déjà sauvegardé
		boolean okToContinue = true;
		// Both branches refuse a patient without an id and show the same warning. Display.syncExec
		// runs the dialog on the UI thread and waits for it to close.
		if ((context.equals(CONTEXT.DPACTE) && currentPatient == null) || currentPatient.getId() == null){
			okToContinue = false;
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run()
				{
					MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE);
				}});
		}
		else if ((context.equals(CONTEXT.PATIENT_EDITEUR) && currentPatient == null) || currentPatient.getId() == null){
			okToContinue = false;

			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run()
				{
					MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT,
							VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE);
				}});

		}

		if (okToContinue) {
			boolean changed = false;

			// getModifiedVuln supplies the rows to send. Each row gets its own service, criteria
			// object and empty answer list, so one row's answers never reach another row's
			// request.
			List<ListVulnerabilites> lstModVuln = getModifiedVuln();

			try{
				for(ListVulnerabilites vuln : lstModVuln){

					// Each planned call is written to standard output before it is sent.
					System.out.println("Would call WS for " + currentPatient.getName() + ": " + vuln.position + ", " + vuln.disCode.getCode2chifres() + " (prev=" + vuln.prevDisCode.getCode2chifres() + "), " + vuln.toDo.getToDo());

					ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
					CritrSelec crit = getCritSelec();
					ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
					boolean succes = false;
					// Dispatch on the row's pending action. Any other state, such as S_O, skips
					// the row.
					if(vuln.toDo.equals(TODO.ADD)){
						succes = ajouterCarSante(vuln, service, crit, arrQst);
					}
					else if(vuln.toDo.equals(TODO.MOD)){
						succes = modifierCarSante(vuln, service, crit, arrQst);
					}
					else if(vuln.toDo.equals(TODO.DEL)){

						succes = supprimerCarSante(vuln, service, crit, arrQst);
					}
					else{

						continue;
					}
					// After a success the row returns to S_O, so a later send skips it. A deleted
					// row falls back to the DAO's default code with no date. The viewer is updated
					// at once, so the table shows the new state before the next row is sent.
					if (succes){
						List<String> s = new ArrayList<String>();
						s.add("Patient: " + currentPatient.getName());
						s.add("-> Modification d'une caract\ufffdristique de sant\ufffd");
						// Underscores in the action name become spaces, so the line reads like
						// "ADD: " followed by the two-digit code.
						s.add(vuln.toDo.name().replace('_', ' ') + ": " + vuln.disCode.getCode2chifres());
						s.add("- - - Succ\ufffds - - -");
						showInfoWindow(s,true);

						changed = true;
						if(vuln.toDo.equals(TODO.DEL)){

							vuln.disCode = DisabilityCodeDAO.getDEFAULT_DISABILITY_CODE();
							vuln.date = null;
						}

						vuln.toDo = TODO.S_O;
						listViewer.update(vuln, null);
						listViewer.refresh();
					}
				}
			} catch (Exception ex) {
				// An exception stops the remaining rows. The job is ended if one exists; this
				// method never schedules one itself.
				LibPlugin.log("", ex);
			} finally {
				if (job != null){
					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
				}

			}
			// After at least one successful row the patient is saved through doSavePatient, which
			// also clears the dirty state.
			if (changed){

				doSavePatient();
			}

		}
	}

	/**
	 * Returns true only when the service answers OUI. The previous code is sent as an integer
	 * string, so "07" becomes "7", and prevDate must be non-null here.
	 */
	private boolean supprimerCarSante(ListVulnerabilites vuln, ModifierInscription service, CritrSelec crit, ca.qc.gouv.ramq.modif.ArrayOfquest arrQst) {
		boolean succes = false;
		crit.setCodCarSant(new StringBuilder().append(Integer.parseInt(vuln.prevDisCode.getCode2chifres())).toString());

		Calendar c = vuln.prevDate;

		// Builds yyyy-MM-dd by hand. Calendar months start at 0, hence the +1: month index 2 and
		// day 5 give "...-03-05".
		String s = new StringBuffer(10).append(
				String.valueOf(c.get(Calendar.YEAR))).append("-")
				.append(DateUtil.padL((c.get(Calendar.MONTH) + 1), 2))
				.append("-").append(DateUtil.padL(c.get(Calendar.DAY_OF_MONTH), 2))
				.toString();

		crit.setDatDebCarSant(s);

		SuprsCarSant scs = new SuprsCarSant();
		scs.setIdUtil(GmfPlugin.getIdUtilisateurGmf());
		scs.setCritrSelec(crit);

		// Answers are attached only from the second round on. The first call receives the empty
		// list created in sendModVuln.
		if (arrQst.getQuest() != null && !arrQst.getQuest().isEmpty()) {
			scs.setQuest(arrQst);
		}

		// The same criteria object is reused for every round, and its code and date are set again
		// on each call.
		RetouGenrlInscr reponse = service.modifInscription(ModifierInscription.ModifTask.supprimerCarSant, scs);


		List<B2bFautes> lstFautes = service.getFautes();

		ca.qc.gouv.ramq.modif.ArrayOfquest nouvQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
		boolean hasFatalFaute = showWebServiceMessagesModif(nouvQst, lstFautes);

		if (hasFatalFaute){
			return succes;
		}


		// cas d'une question
		if (nouvQst.getQuest().size() > 0) {

			// The question round's result becomes this call's result, so only the final round
			// decides success.
			return supprimerCarSante(vuln, service, crit, nouvQst);

		}


		// Cas d'un resultat
		if (reponse != null && reponse.getIndReustTrx() != null){
			// NON shows the failure window, OUI means success, and any other indicator returns
			// false without a message.
			if (reponse.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
				showErrorWindow(NON_SUCCES_MODIF);
			} else if (reponse.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
				System.out.println("SUCCES!!!");
				succes = true;
			}
		}

		return succes;
	}

	private boolean modifierCarSante(ListVulnerabilites vuln, ModifierInscription service, CritrSelec crit, ca.qc.gouv.ramq.modif.ArrayOfquest arrQst) {
		boolean succes = false;
		// Selects the existing code as an integer string. Unlike the delete path, the start-date
		// criterion is sent only when prevDate is present.
		crit.setCodCarSant(new StringBuilder().append(Integer.parseInt(vuln.prevDisCode.getCode2chifres())).toString());
		Calendar c = vuln.prevDate;

		if(c != null){

			String s = new StringBuffer(10).append(
					String.valueOf(c.get(Calendar.YEAR))).append("-")
					.append(DateUtil.padL((c.get(Calendar.MONTH) + 1), 2))
					.append("-").append(DateUtil.padL(c.get(Calendar.DAY_OF_MONTH), 2))
					.toString();

			crit.setDatDebCarSant(s);
		}

		ModifCarSant mcs = new ModifCarSant();
		mcs.setIdUtil(GmfPlugin.getIdUtilisateurGmf());
		mcs.setCodProfiSantNouv(Domains.CodProfiSant.Clientele_vulnerable.value);
		// The new code is parsed as an integer, so a code that is not numeric throws
		// NumberFormatException to sendModVuln, which stops the loop.
		mcs.setCodCarSantNouv(Integer.parseInt(vuln.disCode.getCode2chifres()));


		// Date de fin au 1er janvier de l'an 1
		Calendar cal1 = Calendar.getInstance();
		// Month 0 is January. MILLISECOND is cleared because this set overload keeps the current
		// milliseconds.
		cal1.set(1, 0, 1, 0, 0, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		mcs.setDatFinSituSant(Util.getXMLDate(cal1));
		// The new situation starts at the row's own date.
		mcs.setDatDebSituSantNouv(Util.getXMLDate(vuln.date));
		mcs.setCritrSelec(crit);

		if (arrQst.getQuest() != null && !arrQst.getQuest().isEmpty()) {
			mcs.setQuest(arrQst);
		}


		RetouGenrlInscr reponse = service.modifInscription(ModifierInscription.ModifTask.modiferCarSant, mcs);

		List<B2bFautes> lstFautes = service.getFautes();
		ca.qc.gouv.ramq.modif.ArrayOfquest nouvQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
		boolean hasFatalFaute = showWebServiceMessagesModif(nouvQst, lstFautes);

		if (hasFatalFaute){
			return succes;
		}


		// cas d'une question
		if (nouvQst.getQuest().size() > 0) {

			return modifierCarSante(vuln, service, crit, nouvQst);

		}

		// Cas d'un resultat
		if (reponse != null && reponse.getIndReustTrx() != null){
			if (reponse.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
				showErrorWindow(NON_SUCCES_MODIF);
			} else if (reponse.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
				System.out.println("SUCCES!!!");
				succes = true;
			}
		}

		return succes;
	}

	private boolean ajouterCarSante(ListVulnerabilites vuln, ModifierInscription service, CritrSelec crit, ca.qc.gouv.ramq.modif.ArrayOfquest arrQst) {
		boolean succes = false;
		// Adding needs no previous code in the criteria: only the new code, the profile and the
		// row's start date.
		AjouCarSant acs = new AjouCarSant();
		acs.setIdUtil(GmfPlugin.getIdUtilisateurGmf());
		acs.setCodCarSant(Integer.parseInt(vuln.disCode.getCode2chifres()) );
		acs.setCodProfiSant(Domains.CodProfiSant.Clientele_vulnerable.value);
		acs.setDatDebSituSant(Util.getXMLDate(vuln.date));
		acs.setCritrSelec(crit);

		if (arrQst.getQuest() != null && !arrQst.getQuest().isEmpty()) {
			acs.setQuest(arrQst);
		}

		// Execute la modification
		RetouGenrlInscr reponse = service.modifInscription(ModifierInscription.ModifTask.ajouterCarSant, acs);

		List<B2bFautes> lstFautes = service.getFautes();
		ca.qc.gouv.ramq.modif.ArrayOfquest nouvQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
		boolean hasFatalFaute = showWebServiceMessagesModif(nouvQst, lstFautes);

		if (hasFatalFaute){
			return succes;
		}
		// cas d'une question
		if (nouvQst.getQuest().size() > 0) {
			// Answers to the service's questions trigger another round, whose result is returned
			// as this call's result.
			return ajouterCarSante(vuln, service, crit, nouvQst);
		}
		// Cas d'un resultat
		if (reponse != null && reponse.getIndReustTrx() != null){
			if (reponse.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
				showErrorWindow(NON_SUCCES_MODIF);
			} else if (reponse.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
				System.out.println("SUCCES!!!");
				succes = true;
			}
		}

		return succes;
	}

	@Override
	protected void ajouterLieuSuivi(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {
		// The pre-check also schedules the job that finally ends. The follow-up place code comes
		// from the patient's billing department, which must exist and have a code that parses as
		// an integer.
		if (doAutoSavePatientWithMsg()) {

			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());

			ModifLieuSuiv  modif = new ModifLieuSuiv();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}

			modif.setCodLieuSuiv(Integer.parseInt(currentPatient.getDepartmentFacturation().getCode()));

			Calendar dateDeb = null;
			XMLGregorianCalendar dateDebXml = null;
			// With no stored follow-up date, today's date with the current time is sent and also
			// set on the patient in memory. An existing date is sent truncated to midnight by
			// DateUtil.getTimeAtMidnight.
			if (currentPatient.getFollowUpLocationDateCalendar() == null){


				dateDeb = Calendar.getInstance(); // On prend aujourd hui..
				dateDebXml = Util.getXMLDate(dateDeb);
				currentPatient.setFollowUpLocationDateCalendar(dateDeb);
			}
			else{
				dateDeb = DateUtil.getTimeAtMidnight(currentPatient.getFollowUpLocationDateCalendar());

				dateDebXml = Util.getXMLDate(dateDeb);

			}
			modif.setDatDebLieuSuiv(dateDebXml);




			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.ajouterLieuSuivi, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					// The job is ended so that the recursive call's pre-check can schedule a new
					// one.
					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					ajouterLieuSuivi(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					// Success only shows a message. The local patient data was already set before
					// the call.
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}
	}


	@Override
	protected void modifRepres(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {

		// Always sends the selection criteria and any answers. The representative fields are added
		// only when the patient has a representative.
		if (doAutoSavePatientWithMsg()) {
			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
			ModifRepre modif = new ModifRepre();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}
			if (currentPatient.getPatientRepresentant() != null) {

				// The representative's health insurance number is sent only when it is non-empty,
				// while the last and first names are sent in both cases.
				if (StringUtils.isNotEmpty(currentPatient.getPatientRepresentant().getHealthInsuranceNumber())) { 
					modif.setNamRepreNouv(currentPatient.getPatientRepresentant().getHealthInsuranceNumber());
					modif.setNomRepre(currentPatient.getPatientRepresentant().getPerson().getLastName());
					modif.setPreRepre(currentPatient.getPatientRepresentant().getPerson().getFirstName());

				} else {
					modif.setNomRepre(currentPatient.getPatientRepresentant().getPerson().getLastName());
					modif.setPreRepre(currentPatient.getPatientRepresentant().getPerson().getFirstName());

				}

				// The title value is taken from Patient.RepresentantType for the stored type
				// integer.
				modif.setTitreTitulRepre(Patient.RepresentantType.getValue(currentPatient.getPatientRepresentantType()));
			}
			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.modifierRepre, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				// Returning from inside try still runs finally, which ends the job.
				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					modifRepres(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}
	}

	@Override
	protected void modifierLieuSuivi(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {

		// Same request as ajouterLieuSuivi, including the department code and date rules, but sent
		// with the corrigerLieuSuivi task.
		if (doAutoSavePatientWithMsg()) {

			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
			ModifLieuSuiv  modif = new ModifLieuSuiv();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);


			}

			modif.setCodLieuSuiv(Integer.parseInt(currentPatient.getDepartmentFacturation().getCode()));

			Calendar dateDeb = null;
			XMLGregorianCalendar dateDebXml = null;
			// The date rule is the same as in ajouterLieuSuivi: today with the current time when
			// missing, otherwise the stored date truncated to midnight.
			if (currentPatient.getFollowUpLocationDateCalendar() == null){


				dateDeb = Calendar.getInstance(); // On prend aujourd hui..
				dateDebXml = Util.getXMLDate(dateDeb);
				currentPatient.setFollowUpLocationDateCalendar(dateDeb);
			}
			else{
				dateDeb = DateUtil.getTimeAtMidnight(currentPatient.getFollowUpLocationDateCalendar());

				dateDebXml = Util.getXMLDate(dateDeb);

			}

			modif.setDatDebLieuSuiv(dateDebXml);

			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.corrigerLieuSuivi, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				if (hasFatalFaute){
					return;
				}
				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					modifierLieuSuivi(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}
	}

	@Override
	protected void modifierResident(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {

		// Sends the patient's resident, split into a class character and a number.
		if (doAutoSavePatientWithMsg()) {

			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
			ModifResid modif = new ModifResid();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}


			// When the trimmed code is longer than five characters, the first character is the
			// class and the next five are the number. Code "ABCDEF" gives "A" and "BCDEF", and any
			// characters beyond the sixth are dropped.
			if (currentPatient.getResident() != null && currentPatient.getResident().getCode().trim().length() > 5){
				modif.setNoClaDispResid(currentPatient.getResident().getCode().substring(0, 1));
				modif.setNoDispResid(currentPatient.getResident().getCode().substring(1, 6));
			}



			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.modifierResid, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					modifierResident(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}
	}


	@Override
	protected void supprimerLieuSuivi(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {
		// Sends only the selection criteria and any answers, using a SuprsInscr request with the
		// supprimerLieuSuivi task.
		if (doAutoSavePatientWithMsg()) {

			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
			SuprsInscr  modif = new SuprsInscr();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}

			// On success or failure only a message is shown. No local field is changed here.
			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.supprimerLieuSuivi, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					supprimerLieuSuivi(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}

	}


	@Override
	protected void supprimerRepres(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {

		// Only the criteria and any answers are sent, with the supprimerRepre task. The local
		// representative is left unchanged.
		if (doAutoSavePatientWithMsg()) {

			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
			SuprsInscr  modif = new SuprsInscr();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}

			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.supprimerRepre, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					supprimerRepres(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}

	}


	@Override
	protected void supprimerResident(ca.qc.gouv.ramq.modif.ArrayOfquest arrayOfquest) {

		// Same shape as supprimerRepres, with the supprimerResid task. The local resident is left
		// unchanged.
		if (doAutoSavePatientWithMsg()) {

			ModifierInscription service = new ModifierInscription(GmfPlugin.getIdMachine(), GmfPlugin.getPassword());
			SuprsInscr  modif = new SuprsInscr();
			modif.setIdUtil(GmfPlugin.getIdUtilisateurGmf());

			CritrSelec crit = getCritSelec();

			modif.setCritrSelec(crit);

			if (arrayOfquest != null && arrayOfquest.getQuest() != null && !arrayOfquest.getQuest().isEmpty()) {
				modif.setQuest(arrayOfquest);
			}

			try {
				// Execute la modification
				RetouGenrlInscr result = service.modifInscription(ModifierInscription.ModifTask.supprimerResid, modif);
				ca.qc.gouv.ramq.modif.ArrayOfquest arrQst = new ca.qc.gouv.ramq.modif.ArrayOfquest();
				List<B2bFautes> lstFautes = service.getFautes();

				// Verifie la presence d'erreurs
				boolean hasFatalFaute = showWebServiceMessagesModif(arrQst, lstFautes);

				if (hasFatalFaute){
					return;
				}

				// cas d'une question
				if (arrQst.getQuest().size() > 0) {

					job.cancel();
					job.setActive(false);
					job.done(Status.OK_STATUS);
					supprimerResident(arrQst);
					return;

				}

				// Cas d'un resultat
				if (result!=null && result.getIndReustTrx()!=null){
					if (result.getIndReustTrx().equals(Domains.IndicSuccTx.NON.value)){
						showErrorWindow(NON_SUCCES_MODIF);
					} else if (result.getIndReustTrx().equals(Domains.IndicSuccTx.OUI.value)){
						showInfoWindow(SUCCES_MODIF, false);
					}
				}


			} catch (Exception ex) {
				LibPlugin.log("", ex);
			} finally {
				job.cancel();
				job.setActive(false);
				job.done(Status.OK_STATUS);
			}
		}

	}


	/**
	 * Builds the criteria that identify the patient and the registration context for every
	 * modification request, with today as the search date.
	 */
	private CritrSelec getCritSelec(){
		CritrSelec crit = new CritrSelec();


		// A health insurance number whose trimmed length is not 12 is treated as a baby: its first
		// name and the representative's number are sent, so a representative is then required. A
		// 12-character or null number is sent as the client's own number.
		if (currentPatient.getHealthInsuranceNumber() != null && currentPatient.getHealthInsuranceNumber().trim().length()  != 12){
			crit.setPreBebe(currentPatient.getPerson().getFirstName());
			crit.setNamRepre(currentPatient.getPatientRepresentant().getHealthInsuranceNumber());
		}
		else{
			crit.setNamClien(currentPatient.getHealthInsuranceNumber());
		}

		crit.setDatRechr(DateUtil.dtoc(Calendar.getInstance()));

		String noGmf = GmfPlugin.getGmf(false).getNoGMF();
		// A non-blank GMF number selects GMF registration. Otherwise the treating professional's
		// code is split into one class character plus five digits (as for the resident), and the
		// registration is marked HorsGmf.
		if(noGmf != null && noGmf.trim().length() > 0){
			crit.setNoGmf(noGmf);
			crit.setTypInscr(Domains.TypInscr.GMF.value);
		}
		else{
			if (currentPatient.getTreatingProfessionnal() != null && currentPatient.getTreatingProfessionnal().getCode().trim().length() > 5){
				crit.setNoClaDisp(currentPatient.getTreatingProfessionnal().getCode().substring(0, 1));
				crit.setNoDisp(currentPatient.getTreatingProfessionnal().getCode().substring(1, 6));
			}
			crit.setTypInscr(Domains.TypInscr.HorsGmf.value);
		}
		// The profile and relation category are the same constant values for every request.
		crit.setCodProfiSant(Domains.CodProfiSant.Clientele_vulnerable.value);
		crit.setCatgRelClien(Domains.CatgRelClien.Medecine_familiale.value);

		return crit;



	}


	/**
	 * Reads the faults of an inscription call. Errors set the fatal flag, and errors and infos are
	 * gathered and shown in an error window. Each question is asked in a confirm dialog, and the
	 * answer is stored as "O" or "N" with its sequence number in arrQst. A yes answer clears the
	 * fatal flag set so far.
	 */
	private boolean showWebServiceMessages(ArrayOfquest arrQst,	List<B2bFautes> lstFautes) {
		boolean hasFatalFaute = false;
		// Affichage des MessageTraitement au besoin
		if (lstFautes!=null && lstFautes.size()>0){
			List<String> messageTextErr = new ArrayList<String>();
			for (B2bFautes fautes : lstFautes){
				List<B2bFautes.MessageTraitement> lstErr = fautes.getErreur();
				if (lstErr.size()>0){
					hasFatalFaute = true;
					messageTextErr.add("ERREUR / ERROR :");
					for (B2bFautes.MessageTraitement mte : lstErr){
						messageTextErr.add(mte.getMessage());
					}
				}
				List<B2bFautes.MessageTraitement> lstInfo = fautes.getInfo();
				if (lstInfo.size()>0){
					messageTextErr.add("INFO : ");
					for (B2bFautes.MessageTraitement mti : lstInfo){
						messageTextErr.add(mti.getMessage());
					}
				}
				if (messageTextErr.size()>0){
					showErrorWindow(messageTextErr);
				}
				List<B2bFautes.MessageTraitement> lstQst = fautes.getQuestion();
				if (lstQst.size()>0){
					for (B2bFautes.MessageTraitement mtq :lstQst){
						boolean rep = MessageDialog.openConfirm(getShell(), "Question", mtq.getMessage());
						Quest quest = new Quest();
						quest.setNoSeqMsgTraitQuest(mtq.getSequence());
						quest.setTxtRep(rep ?"O" :"N");
						if (rep){
							hasFatalFaute = false;
						}
						arrQst.getQuest().add(quest);
					}
				}
			}
		}
		return hasFatalFaute;
	}


	/**
	 * Same reading as showWebServiceMessages, but for modification calls. Any error returns true
	 * right after display, before questions are asked, and answers never clear the flag. Each
	 * question is logged with a fresh Exception so its call stack is recorded.
	 */
	private boolean showWebServiceMessagesModif(ca.qc.gouv.ramq.modif.ArrayOfquest arrQst,	List<B2bFautes> lstFautes) {
		boolean hasFatalFaute = false;
		// Affichage des MessageTraitement au besoin
		if (lstFautes!=null && lstFautes.size()>0){
			List<String> messageTextErr = new ArrayList<String>();
			for (B2bFautes fautes : lstFautes){
				List<B2bFautes.MessageTraitement> lstErr = fautes.getErreur();
				if (lstErr.size()>0){
					hasFatalFaute = true;
					messageTextErr.add("ERREUR / ERROR : ");
					for (B2bFautes.MessageTraitement mte : lstErr){
						messageTextErr.add(mte.getMessage());
					}
				}
				List<B2bFautes.MessageTraitement> lstInfo = fautes.getInfo();
				if (lstInfo.size()>0){
					messageTextErr.add("INFO : ");
					for (B2bFautes.MessageTraitement mti : lstInfo){
						messageTextErr.add(mti.getMessage());
					}
				}
				if (messageTextErr.size()>0){
					showErrorWindow(messageTextErr);
				}
				if (hasFatalFaute){
					return true;
				}
				List<B2bFautes.MessageTraitement> lstQst = fautes.getQuestion();
				if (lstQst.size()>0){
					for (B2bFautes.MessageTraitement mtq :lstQst){
						LibPlugin.log("Question: " + mtq.getSequence() + " = " + mtq.getMessage(), new Exception());
						boolean rep = MessageDialog.openConfirm(getShell(), "Question", mtq.getMessage());
						ca.qc.gouv.ramq.modif.Quest quest = new ca.qc.gouv.ramq.modif.Quest();
						quest.setNoSeqMsgTraitQuest(mtq.getSequence());
						quest.setTxtRep(rep ?"O" :"N");
						arrQst.getQuest().add(quest);
					}
				}
			}
		}
		return hasFatalFaute;
	}


	/**
	 *
	 * @return true si on peut continuer, false sinon
	 */
	private boolean doAutoSavePatientWithMsg(){
		// Returns true only when the action may proceed and a new job is scheduled. In the editor
		// context an unsaved patient gets a warning. In the DPACTE context a missing patient or id
		// refuses silently, and pending edits are persisted first. Any other context refuses. An
		// active job also refuses, so at most one B2B action runs at a time.
		if(context.equals(CONTEXT.PATIENT_EDITEUR)){

			if (currentPatient.getId() == null){
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run()
					{
						MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE);
					}});
				return false;
			}
		}
		else if(context.equals(CONTEXT.DPACTE)){
			if (currentPatient == null || currentPatient.getId() == null){
				return false;
			}
			else if (patientDirty){
				BasePatientDAO.getInstance().update(currentPatient);
			}
		}
		else{
			return false;
		}

		if (job != null && job.isActive()){
			return false;
		}


		// The job does no work of its own. It polls active and cancel once a second and returns
		// ASYNC_FINISH, so Eclipse keeps it running until an action calls done(OK_STATUS) after
		// cancel and setActive(false).
		job = new JobInterne("B2B RAMQ...") {

			@Override
			protected int jobToDo() {

				return 0;
			}

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				while (active && !cancel){

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

					}

				}
				return Job.ASYNC_FINISH;
			}
		};
		job.schedule();
		return true;
	}




}
