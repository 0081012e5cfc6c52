/*
 * Fills and saves the general tab of an appointment form, using widgets and fields inherited from
 * BaseGeneralControl. setCurrentAppointment stores the appointment, loads the saved patient's
 * first contact entry and calls showCurrentAppointment, which copies appointment, patient, status
 * and audit data into the widgets. validGeneral builds szError, read back through getErrors, from
 * the contact validation, the appointment's own validation and an annual-exam lookup in archived
 * acts. doSaveGeneral then persists person, patient, appointment, hospital record and contact in
 * that order, and tells the edition listeners the form is clean. Note text offers completion
 * proposals whose variables doVariableReplace fills from the current appointment's patient.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.appointment.ui.view.RVDateControl;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientFacility;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.BasePersonEditor;
import ca.ralvivio.dossier.person.ui.patient.ShowPossibleDuplicatePatientDialog;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * GeneralControl.
 */
public class GeneralControl extends BaseGeneralControl {

	/**
	 * Error prefix that validGeneral follows with the date of the archived annual exam.
	 */
	private static final String LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_ = Messages.getString("GeneralControl.LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_"); //$NON-NLS-1$
	/**
	 * Separator placed between a user's name and a timestamp on the creation and modification
	 * labels.
	 */
	private static final String LE = Messages.getString("GeneralControl.LE"); //$NON-NLS-1$
	/**
	 * Error text of the last validGeneral call; it is reset to empty at the start of each call.
	 */
	private String szError;

	/**
	 * Set when the duplicate-patient dialog ends with neither an existing patient chosen nor a new
	 * one accepted; doSaveGeneral then returns before anything is saved.
	 */
	protected boolean hasCancelled = false;
	
	/**
	 * Reads currentAppointment when each variable is detected, so it always uses the appointment
	 * shown at that moment, not the one shown when it was registered.
	 */
	final IProposalListener proposalListener = new IProposalListener() {
		public String variableDetected(int variableID) {
			return doVariableReplace(variableID, currentAppointment.getPatient());
		}
	};

	/**
	 * Constructor.
	 * @param parent
	 * @param toolkit
	 */
	public GeneralControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}
	
	/**
	 * Marks the patient as new and tags txtPatient with a patient flag and the current appointment
	 * before opening the patient search view on it.
	 */
	protected void btnSearchPatientSelected() {
		isNewPatient = true;
		txtPatient.setData("isPatient", new Boolean(true)); //$NON-NLS-1$
		txtPatient.setData("rdvs", currentAppointment); //$NON-NLS-1$
		BaseSearchView.openView(PatientSearchView.class, txtPatient);
	}

	/**
	 * Phone and gender buttons are cleared first so values from a previously shown patient cannot
	 * remain; names stay editable only while the patient has no id.
	 */
	protected void setPatientInfo() {
		Patient patient = currentAppointment.getPatient();

		txtPhone.setText(""); //$NON-NLS-1$
		btnMale.setSelection(false);
		btnFemale.setSelection(false);
		btnUnknown.setSelection(false);

		txtDDN.setDate(patient.getPerson().getBirthDate());
		txtLastName.setText(patient.getPerson().getLastName());
		txtFirstName.setText(patient.getPerson().getFirstName());
		txtLastName.getMyText().setEditable((patient.getId() == null));
		txtFirstName.getMyText().setEditable((patient.getId() == null));

		// Only the first character counts: "F" selects female, "M" selects male, any other letter
		// selects unknown.
		switch(patient.getPerson().getGender().charAt(0)) {
			case 'F':
				btnFemale.setSelection(true);
				break;
			case 'M':
				btnMale.setSelection(true);
				break;
			default:
				btnUnknown.setSelection(true);
				break;
		}

		//Récupérer le premier téléphone
		if (patient.getPerson().getId() != null) {
			currentContactInformation = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(patient.getPerson(), 0);
			if (currentContactInformation != null)
				txtPhone.setText(currentContactInformation.getContact());
		}

		txtNoDossier.setText(patient.getPatientRecordNumber());
		txtHealthInsuranceNumber.setText(patient.getHealthInsuranceNumber());
		txtExpirationCAM.setText(patient.getExpirationCAM());

		// With a treating professional the label holds both its name and the object, which
		// doSaveGeneral later reads back; without one, adding is enabled and removing disabled.
		if (patient.getTreatingProfessionnal() != null) {
			lblMdFamilleNom.setText(patient.getTreatingProfessionnal().getName());
			lblMdFamilleNom.setData(patient.getTreatingProfessionnal());
			btnMdFamillePlus.setEnabled(false);
		}
		else {
			lblMdFamilleNom.setText(""); //$NON-NLS-1$
			lblMdFamilleNom.setData(null);
			btnMdFamillePlus.setEnabled(true);
			btnMdFamilleSup.setEnabled(false);
		}
		// For a saved patient whose first hospital record has a facility, the record number and
		// department are shown and locked against editing.
		if (patient.getId() != null) {
			Patient.DossierHopital dossierHop = patient.getHealthRecordNumberFirstHosp();
			if (dossierHop.getPatientFacility() != null) {
				txtRecordNumberHosp.setText(dossierHop.getNo());
				lblDepartmentName.setText(dossierHop.getDepartement().getCompleteName()); 
				txtRecordNumberHosp.setEnabled(false);	
				btnSearchDepartment.setEnabled(false);	
			}
		}
	}

	/**
	 * With a null appointment no field changes; only the two sections are expanded.
	 */
	protected void showCurrentAppointment() {
		if (currentAppointment != null) {
			// The professional is reloaded by the code of the appointment date's professional and
			// used for the annual-exam rule and the name label.
			currentProfessionnal = BaseProfessionnalDAO.getInstance().findByCode(currentAppointment.getDate().getProfessionnal().getCode());

			if (currentAppointment.getPatient().getId() != null) {
				setPatientInfo();
				txtPatient.setText(currentAppointment.getPatient().getPatientRecordNumber().trim());
			}
			else {
				// For an unsaved patient the patient field is cleared only when automatic record
				// numbering is off (preference value 0).
				if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue() == 0) {
					txtPatient.setText(""); //$NON-NLS-1$
				}
			}

			txtDate.setDate(currentAppointment.getDate().getDateCalendar());
			txtHourStart.setBdText(DateUtil.convertTimeToString(currentAppointment.getStartTime(),false));
			txtHourEnd.setBdText(DateUtil.convertTimeToString(currentAppointment.getEndTime(),false));
			txtHourEnd.setData("hre", currentAppointment.getEndTime()); //$NON-NLS-1$

			txtHourArrived.setBdText(DateUtil.convertTimeToString(currentAppointment.getArrivedTime(),false));
			txtHourSeen.setBdText(DateUtil.convertTimeToString(currentAppointment.getSeenTime(),false));
			chkExamAnnuel.setSelection(currentAppointment.getIsAnnualExam().intValue() == 1);

			// The combo is filled before its text is set; an appointment with no type is given
			// type 1, which changes the appointment object itself.
			fillCmbTypeAppointment();
			if (currentAppointment.getTypeAppointment() == null)
				currentAppointment.setTypeAppointment(TypeAppointment.getTypeAppointment(new Integer(1)));
			
			cmbTypeAppointment.setText(currentAppointment.getTypeAppointment().getCode());
			typeAppointmentModified(currentAppointment.getTypeAppointment());
			
			// The annual-exam box can be ticked only for professionals of type 1; it is not
			// re-enabled here.
			if (currentProfessionnal.getType().intValue() != 1)
				chkExamAnnuel.setEnabled(false);

			String profName = currentProfessionnal.getName();
			lblProfessionnalX.setText(profName);

			txtNote.setText(currentAppointment.getNote());
			
			if (lblMdFamilleNom.getData() == null)
				btnMdFamilleSup.setEnabled(false);

			// Each toggle mirrors one status flag of the appointment.
			btnConf.setSelection(currentAppointment.hasConfStatus());
			btnDeplacer.setSelection(currentAppointment.hasMovedStatus());
			btnDevancer.setSelection(currentAppointment.hasVeutDevancerStatus());
			btnWasDeplacer.setSelection(currentAppointment.hasWasMovedStatus());
			btnMess.setSelection(currentAppointment.hasMessStatus());
			btnPasReponse.setSelection(currentAppointment.hasPasReponseStatus());
			btnNormal.setSelection(currentAppointment.hasNormalStatus());
			
			btnArrived.setSelection(currentAppointment.hasArrivedPatientStatus());
			btnSeen.setSelection(currentAppointment.hasSeenPatientStatus());
			btnCancel.setSelection(currentAppointment.hasCancelPatientStatus());
			btnPlaced.setSelection(currentAppointment.hasPlacedPatientStatus());
			btnNotCame.setSelection(currentAppointment.hasNotCamePatientStatus());
			btnNone.setSelection(currentAppointment.hasNonePatientStatus());
			
			
			// The creation line needs both a creator id and a creation date; the modification line
			// appears only when the modification timestamp differs from the creation timestamp.
			if (currentAppointment.getIdCreationUser() != null) {
				if (currentAppointment.getDateCreation() != null) {
					lblCreeParEtQd.setText(BaseUserDAO.getInstance().get(currentAppointment.getIdCreationUser()).getName() + LE + DateUtil.ttoc(currentAppointment.getDateCreation().longValue()));
					if (currentAppointment.getDateCreation().longValue() != currentAppointment.getDateModification().longValue()) 
						lbleModParEtQd.setText(BaseUserDAO.getInstance().get(currentAppointment.getIdModificationUser()).getName() + LE + DateUtil.ttoc(currentAppointment.getDateModification().longValue()));
				}
			}
			
			
			// The note's proposal listener is added each time an appointment is shown.
			txtNote.addProposalListener(proposalListener);
		}
		sectionPrio.setExpanded(true);
		sectionUser.setExpanded(true);
	}

	/**
	 * The listener list is created on the first registration.
	 */
	public void addEditionListener(IEditionListener listener) {
		if (lstListener == null)
			lstListener = new ArrayList<>();
		lstListener.add(listener);
	}

	/**
	 * Listeners are notified before the appointment's own dirty flag is updated.
	 */
	protected void setAppointmentDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
		appointmentDirty = value;
	}

	/**
	 * Forwards the edit state to every registered listener in registration order.
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		for(int i=0; i<lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value, isTemp);
	}
	}

	public boolean validGeneral() {
		szError = ""; //$NON-NLS-1$
		boolean boolTest = true;

		// The contact entry is validated only for a patient that already has an id.
		if (currentAppointment.getPatient().getId() != null) {			
			if (currentContactInformation != null) {
				IStatus status = currentContactInformation.valid();
				if (!status.isOK()) {
					szError = szError + currentContactInformation.getErrors();
		 			boolTest = false;
		 		}
		 	}
		}

		MultiStatus status = currentAppointment.valid();
		// 2 = valide, 1 = avertissement, 0 = erreur
		int valid = status.isOK() ? 2 : status.isOkToProceed() ? 1 : 0;
		// Only an error (0) blocks; a warning (1) neither fails the check nor adds text.
		if (valid == 0) {
			szError = szError + currentAppointment.getErrors();
			boolTest = false;
		}

		Archive_dpacte archiveLastExAnnuel = null;
		// Runs the lookup only when the box is ticked; any archived act found means an earlier
		// annual exam exists, and the message ends with a carriage return.
		if (chkExamAnnuel.getSelection())
			if ((archiveLastExAnnuel = validAnnualExam()) != null) {
				szError = szError + LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_ + DateUtil.dtoc(archiveLastExAnnuel.getAr_date()) + '\r';
				boolTest = false;
			}
				
		return boolTest;
	}

	/**
	 * Left-pads to two characters: "7" becomes "07", "12" is unchanged, and an empty string
	 * becomes "0".
	 */
	protected String addZero(String jour) {
		if (jour.length() < 2)
			jour = "0" + jour; //$NON-NLS-1$
		
		return jour;
	}

	/**
	 * Valider s'il y a déjà eu un examen annuel
	*/
	private Archive_dpacte validAnnualExam() {
		
		Archive_dpacte archive = null;
		
		List<String> listcode = BaseCod_plafDAO.getInstance().findCodPlafByNoEntenAndPlafdiff('1', 'A');
		String[] strCode = new String[0];
		if (listcode != null) {
			strCode = new String[listcode.size()];
			for(int i=0; i<listcode.size(); i++) {
				strCode[i] = listcode.get(i);
			}	
		}
		
		if (strCode.length > 0) {
			Patient patient = BasePatientDAO.getInstance().findPatientByRecordNumber(txtPatient.getText());
			if (patient != null && patient.getId() != null)
				archive = BaseArchive_dpacteDAO.getInstance().findAnnualExam(strCode, patient, currentAppointment.getDate().getDateCalendar().toCalendar(), currentAppointment.getDate().getProfessionnal().getCode()); 
		}
		
		return archive;
	}

	public String getErrors() {
		return szError;
	}

	/**
	 * Any exception is logged and not rethrown, so a failed save leaves the listeners' dirty state
	 * unchanged.
	 */
	protected void doSaveGeneral() {
		boolean isClientLidi = DossierHibernatePlugin.getIsClientLidi();
		try {


			Patient ptWasAlreadyIn = null;
			// For a Lidi client only the appointment is saved; patient, hospital record and
			// contact are skipped.
			if (!isClientLidi) {
				//Vérifier si le nouveau patient n'a pas déjà été ajouté
				if (currentAppointment.getPatient().getId() == null && StringUtils.isEmpty(txtNoDossier.getText()) && StringUtils.isNotEmpty(currentAppointment.getPatient().getPerson().getFirstName()) &&StringUtils.isNotEmpty(currentAppointment.getPatient().getPerson().getLastName())) {
					
					List<Patient> lstPatient = BasePatientDAO.getInstance().findNewBorn(currentAppointment.getPatient().getPerson().getFirstName(), currentAppointment.getPatient().getPerson().getLastName(), currentAppointment.getPatient().getPerson().getGender(), currentAppointment.getPatient().getPerson().getBirthDate());
					// Picking a listed patient reuses it, choosing to add a new one continues, and
					// any other outcome cancels the save.
					if (lstPatient != null && lstPatient.size() > 0) {
						txtExpirationCAM.setFocus();
						ShowPossibleDuplicatePatientDialog showDupl = new ShowPossibleDuplicatePatientDialog(LibPlugin.getDefault().getShell(), lstPatient);
						if (showDupl.getSelectedPatient() != null)
							ptWasAlreadyIn = showDupl.getSelectedPatient();
						else if (!showDupl.isAddNewPatient()) {
							hasCancelled = true;
							return;
						}
					}
					// A reused patient replaces the appointment's patient and the widgets are
					// refilled; otherwise a unique temporary record number is put in both the
					// field and the patient.
					if (ptWasAlreadyIn != null) {
						currentAppointment.setPatient(ptWasAlreadyIn);
						setPatientInfo();
					}
					else {
						txtNoDossier.setText(BasePatientDAO.getInstance().getUniqueNextNoDossierTemporary());
						currentAppointment.getPatient().setPatientRecordNumber(txtNoDossier.getText());
					}
				}
						
				// Patient data is not saved when an existing patient was chosen.
				if (ptWasAlreadyIn == null) {
					// The treating professional is cleared when the label holds none, and replaced
					// only when the ids differ; for example, old id 5 and new id 5 leave it as is.
					if (hasModMdFamille) {		
						Professionnal newProfTx = lblMdFamilleNom.getData() == null ? null : (Professionnal) lblMdFamilleNom.getData();
		
						if (newProfTx == null && currentAppointment.getPatient().getTreatingProfessionnal() != null) {
							currentAppointment.getPatient().setTreatingProfessionnal(null);
						}
						else if (newProfTx != null && (currentAppointment.getPatient().getTreatingProfessionnal() == null || currentAppointment.getPatient().getTreatingProfessionnal().getId().intValue() != newProfTx.getId().intValue())) {
							currentAppointment.getPatient().setTreatingProfessionnal(newProfTx);
						}
					}
	
					// Validity is read before saving, and the person and patient are saved even
					// when not OK to proceed; the errors are then shown as a warning.
					IStatus status = currentAppointment.getPatient().valid();
					boolean valid = status.isOkToProceed();
	
					currentAppointment.getPatient().getPerson().save();
				
					currentAppointment.getPatient().save();
				
					if (!valid || currentAppointment.getPatient().isWarning()) {
						String errors = currentAppointment.getPatient().getErrors();
						MessageDialog.openWarning(LibPlugin.getDefault().getShell(), BasePersonEditor.AVERTISSEMENT, errors);
					}
				}
			}
			currentAppointment.save();

			if (!isClientLidi) {
				// A hospital record is created only when a department is stored under "Dep" and a
				// record number is typed; the fields are then locked.
				if (lblDepartmentName.getData("Dep") != null && StringUtils.isNotEmpty(txtRecordNumberHosp.getText())) { //$NON-NLS-1$
					Department dep = (Department)lblDepartmentName.getData("Dep"); //$NON-NLS-1$
					PatientFacility patientFacility = new PatientFacility();
					patientFacility.setFacilityDepartment(dep);
					patientFacility.setRecordNumber(txtRecordNumberHosp.getText());
					patientFacility.setPatient(currentAppointment.getPatient());
					patientFacility.save();
					txtRecordNumberHosp.setEnabled(false);
					btnSearchDepartment.setEnabled(false);	
					
				}

				if (currentContactInformation != null) {

					// For a stored contact the typed number is kept, the entity is reloaded by id
					// and the number is reapplied; if the reload returns null, nothing is saved.
					if (currentContactInformation.getId() != null) {
						String no = currentContactInformation.getContact();
						currentContactInformation = BaseContactInformationDAO.getInstance().get(currentContactInformation.getId());
						if (currentContactInformation != null)
							currentContactInformation.setContact(no);
					}

					if (currentContactInformation != null)
						currentContactInformation.save();
				}
			}


			// Names are locked once the patient has an id, as in setPatientInfo.
			if (currentAppointment.getPatient().getId() != null) {
				txtLastName.getMyText().setEditable(false);
				txtFirstName.getMyText().setEditable(false);
				currentAppointment.getPatient().sayMessageForAppointment(currentAppointment);
			}

			RVDateControl.showInfoWindow(currentAppointment);
			// Tells the listeners the form is clean and the state is not temporary.
			setDirty(false, false);
		}
		catch (Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Takes the record number from a copied Patient, PatientRecall or Appointment; any other
	 * copied object pastes an empty string.
	 */
	@Override
	protected void btnPasteNoPatientSelected() {
		isNewPatient = true;
		String textToWrite = StringUtils.EMPTY;
		if (patientCopy instanceof Patient) {
			textToWrite = ((Patient)patientCopy).getPatientRecordNumber();
		} else if (patientCopy instanceof PatientRecall) {
			textToWrite = ((PatientRecall)patientCopy).getPatient().getPatientRecordNumber();
		} else if (patientCopy instanceof Appointment) {
			textToWrite = ((Appointment)patientCopy).getPatient().getPatientRecordNumber();
		}
		txtPatient.setFocus();
		txtPatient.setText(textToWrite);
	}

	/**
	 * The appointment must be non-null; the contact is loaded only for a patient with an id before
	 * the form is filled.
	 */
	public void setCurrentAppointment(Appointment appointment) {
		currentAppointment = appointment;
		if (currentAppointment.getPatient().getId() != null)
			currentContactInformation = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(currentAppointment.getPatient().getPerson(), 0);
		
		showCurrentAppointment();
	}

	/**
	 * Focus moves to the patient field only for a patient without an id.
	 */
	public void setFirstFocus() {
		if (currentAppointment.getPatient().getId() == null )
			txtPatient.setFocus();
	}

	/**
	 * The note's selected text becomes the type's text before the editor opens; when its proposals
	 * change, the note's list is replaced and the variable listener is added again.
	 */
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			String text = txtNote.getStyledText().getSelectionText();
			type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor) ControlsPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");  //$NON-NLS-1$
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}
			});
		}
		catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}		
	}

	/**
	 * Stores the marker "isNotPharmacy" as the label's data before opening the facility search
	 * view on that label.
	 */
	protected void btnSearchDepartmentSelected() {
		lblDepartmentName.setData("isNotPharmacy"); //$NON-NLS-1$
		BaseSearchView.openView(FacilitySearchView.class, lblDepartmentName);
	}

	/**
	 * The professional search opens in non-treating mode; remove is enabled and add disabled as
	 * soon as the view is opened.
	 */
	protected void btnSearchReferralProfessionnalSelected() {
		ProfessionnalSearchView.setIsTreatingProfessionnal(false);
		BaseSearchView.openView(ProfessionnalSearchView.class, lblMdFamilleNom);
		btnMdFamilleSup.setEnabled(true);
		btnMdFamillePlus.setEnabled(false);
	}

	/**
	 * Variables 0 to 5 map to patient values; a null patient gives "" for all but the current date
	 * (3), and an unknown index gives "".
	 */
	protected String doVariableReplace(int variableIndex, Patient patient) {
		String variableResult = ""; //$NON-NLS-1$
		switch (variableIndex) {
			case 0: // nom du patient
				variableResult = patient != null ? patient.getPerson().getName() : ""; //$NON-NLS-1$
				break;
			case 1: // date de naissance
				variableResult = patient != null ? DateUtil.dtoc(patient.getPerson().getBirthDate()) :  ""; //$NON-NLS-1$
				break;
			case 2: // sexe
				String gender = patient != null ? patient.getPerson().getGender() : null;
				variableResult = gender == null ? "" : gender; //$NON-NLS-1$
				break;
			case 3: // date du jour
				variableResult = DateUtil.dtoc(Calendar.getInstance());
				break;
			case 4: // numéro de dossier
				variableResult = patient != null ? patient.getPatientRecordNumber() : ""; //$NON-NLS-1$
				break;
			case 5: // titre
				variableResult = patient != null ? (patient.getPerson().getTitle() != null ? patient.getPerson().getTitle() : "") : "";   //$NON-NLS-1$  //$NON-NLS-2$
				break;
			default:
				variableResult = ""; //$NON-NLS-1$
				break;
		}
		return variableResult;
	}
}
