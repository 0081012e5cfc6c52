/*
 * Binds a patient record to SWT form widgets and saves the one field this control owns.
 * showCurrentPatient copies the current patient into the fields, combos and contact label, and
 * logs a view entry for a saved patient. For a patient without an id, doSavePatient first looks
 * for possible duplicates and may switch to an existing patient. It then writes the contact held
 * in the label's data. validPatient builds the error text that getErrors returns. Every change of
 * the dirty state reaches the registered edition listeners through setDirty.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientLogDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.ofys.status.IStatus;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PatientControl extends BasePatientControl {
	
	private static final String AVERTISSEMENT = Messages.getString("PatientControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE_AU_GMF = Messages.getString("PatientControl.VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE_AU_GMF"); //$NON-NLS-1$
	private static final String PERSONNE_PATIENT = Messages.getString("PatientControl.PERSONNE_PATIENT"); //$NON-NLS-1$
	private static final String CODE_PROFESSIONNEL_ENTRE_PAS_VALIDE = Messages.getString("PatientControl.CODE_PROFESSIONNEL_ENTRE_PAS_VALIDE"); //$NON-NLS-1$
	private static final String CONFIRMATION = Messages.getString("PatientControl.CONFIRMATION"); //$NON-NLS-1$
	private static final String CAM_EXPIRE = Messages.getString("PatientControl.CAM_EXPIRE"); //$NON-NLS-1$

	public PatientControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}
	
	/**
	 * Passes the dirty value and the temporary flag to each registered edition listener, in the
	 * order they were added.
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		for (int i = 0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}
	
	public void addEditionListener(IEditionListener listener) {
		// The list is created on first registration, and a listener added twice is notified twice.
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}
	
	/**
	 * The database write happens only when the contact changed and the client is not Lidi. The
	 * dirty state is cleared at the end unless the user cancelled the duplicate dialog.
	 */
	public void doSavePatient() {
		boolean mustSave = false;
		
		if (currentPatient.getId() == null) {
			ptWasAlreadyIn = null;
			hasCancelled = false;
			// Candidates are matched on the first name, last name, gender and birth date of the
			// person being entered.
			List<Patient> lstPatient = BasePatientDAO.getInstance().findNewBorn(
					currentPatient.getPerson().getFirstName(), 
					currentPatient.getPerson().getLastName(), 
					currentPatient.getPerson().getGender(), 
					currentPatient.getPerson().getBirthDate());
			
			if (lstPatient != null && lstPatient.size() > 0) {
				// The dialog has three outcomes: pick an existing patient, add the new one anyway,
				// or cancel. Its results are read right after the constructor returns.
				ShowPossibleDuplicatePatientDialog showDupl = new ShowPossibleDuplicatePatientDialog(LibPlugin.getDefault().getShell(), lstPatient);
				if (showDupl.getSelectedPatient() != null) {
					ptWasAlreadyIn = showDupl.getSelectedPatient();
				} else {
					if (!showDupl.isAddNewPatient()) {
						// hasCancelled lets the caller know nothing was saved. The early return
						// also leaves the dirty state set.
						hasCancelled = true;
						return;
					}
				}
				
			}
			// ptWasAlreadyIn is reset before the check, so only a match chosen in this call switches
			// the control here. setCurrentPatient redisplays that patient.
			if (ptWasAlreadyIn != null) {
				setCurrentPatient(ptWasAlreadyIn);
			}
		}
		
		// The contact chosen in the label's data is written to the patient when the patient has
		// none or the ids differ, compared as ints. For example, label contact id 12 against
		// stored contact id 7 sets mustSave.
		if ((lblTextPatientContact.getData() != null)
				&& (   (currentPatient.getPatientContact() == null)
						|| (((Patient)lblTextPatientContact.getData()).getId().intValue() != currentPatient.getPatientContact().getId().intValue()) ) ) {
			mustSave = true;
			currentPatient.setPatientContact(((Patient)lblTextPatientContact.getData()));
		}
		
		// Lidi clients never save here, but the new contact is still set on the in-memory patient.
		boolean isClientLidi = DossierHibernatePlugin.getIsClientLidi(); 
		if (mustSave && !isClientLidi) {
			currentPatient.save();
		}
		
		setPatientDirty(false, false);
	}
	
	public void showCurrentPatient() {
		if (currentPatient.getPatientRecordNumber().length() == 0) {
			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			if (global.getPatientRecordNumberAuto() != null && global.getPatientRecordNumberAuto().intValue() == 1) {
				txtPatientRecordNumber.setText(Patient.getFormatedNextPatientRecordNumber());
			}
		}
		txtFatherName.setText(currentPatient.getFatherName());
		txtMotherName.setText(currentPatient.getMotherName());
		txtSpouseName.setText(currentPatient.getSpouseName());
		txtPatientRecordNumber.setText(currentPatient.getPatientRecordNumber());
		// The health insurance number is shown without surrounding whitespace.
		txtHealthInsuranceNumber.setText(currentPatient.getHealthInsuranceNumber().trim());
		if (currentPatient.getTreatingProfessionnal() != null) {
			txtTreatingProfessionnal.setDataObject(currentPatient.getTreatingProfessionnal());
		} else {
			txtTreatingProfessionnal.setDataObject(null);
		}
		if (currentPatient.getOtherProfessionnal() != null) {
			txtOtherProfessionnal.setDataObject(currentPatient.getOtherProfessionnal());
		} else {
			txtOtherProfessionnal.setDataObject(null);
		}
		txtExpirationCAM.setText(currentPatient.getExpirationCAM());
		txtMessageAppointment.setText(currentPatient.getMessageAppointment());
		// The stored blood type is used directly as the combo's selection index.
		cmbBloodType.select(currentPatient.getBloodType());
		txtLastVerificationDate.setDate(currentPatient.getLastVerificationDate());
		txtLastActivityDate.setDate(currentPatient.getLastActivityDate());
		txtAppointmentDate.setDate(currentPatient.getAppointmentDate());
		
		String patientContact = PatientAdvanceControl.AUCUN;
		// The label data is cleared first so a previously shown patient's contact cannot stay
		// attached when this patient has none.
		lblTextPatientContact.setData(null);
		if (currentPatient.getPatientContact() != null) {
			patientContact = currentPatient.getPatientContact().getName();
			lblTextPatientContact.setData(currentPatient.getPatientContact());
		}
		lblTextPatientContact.setText(patientContact);
		
		// A missing kinship selects index 0.
		Integer kinship = new Integer(0);
		if (currentPatient.getPatientContactLien() != null) {
			kinship = currentPatient.getPatientContactLien();
		}
		setCboKinship(kinship);
		// Only a patient with an id gets a log entry, with code 2 for the current user, each time
		// it is shown.
		if (currentPatient.getId() != null) {
			BasePatientLogDAO.getInstance().savePatientLog(2, DossierHibernatePlugin.getCurrentUser(), currentPatient);
		}
	}
	
	/**
	 * Left-pads the field with zeros and keeps the last N characters, N being the configured
	 * length. For example, "123" with N 7 gives "0000000000123" and then "0000123". "12345678"
	 * with N 7 loses its first digit and gives "2345678". If N exceeds 10 plus the text length,
	 * the start index is negative and substring throws.
	 */
	protected String getFormatedPatientRecordNumberFromControl() {
		String strZero = "0000000000" + txtPatientRecordNumber.getText();
		return strZero.substring(strZero.length() - DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberLength().intValue());
	}

	protected void btnResolvePatientDsqSelected() {
	}

	protected void setPatientDirty(boolean value, boolean isTemp) {
		// Listeners are notified before patientDirty takes the new value.
		setDirty(value, isTemp);
		patientDirty = value;
	}
	
	/**
	 * The patient's own errors are prefixed with PERSONNE_PATIENT and a carriage return, then the
	 * professional-code error is appended. The expired-card and warning boxes appear only when
	 * everything is valid, and they never make the result false.
	 */
	public boolean validPatient() {
		boolean valid = true;
		szErrors = new String();
		
		IStatus status = currentPatient.valid();
		if (!status.isOK()) {
			szErrors = szErrors.concat(currentPatient.getErrors());
			valid = false;
		}
		
		if (!valid) {
			szErrors = PERSONNE_PATIENT + '\r' + szErrors;
		}
		
		// Besides checking, this call fills the treating-professional field when the code is
		// found.
		if (!validTreatingProfessionnalCode(txtTreatingProfessionnal.getText().trim())) {
            szErrors = szErrors.concat(CODE_PROFESSIONNEL_ENTRE_PAS_VALIDE+'\r');
            valid = false;
        }
		
		if (valid) {
			// A result of 0 from expCamNotValid shows the expired-card message.
			if (currentPatient.expCamNotValid() == 0) {
				// Afficher un mesage
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.OK);
				msgBox.setText(CONFIRMATION);
				msgBox.setMessage(CAM_EXPIRE);
				msgBox.open();
			}
		}
		
		if (valid) {
			if (currentPatient.isWarning()) {
				// Afficher un mesage
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.OK);
				msgBox.setText(CONFIRMATION);
				msgBox.setMessage(PERSONNE_PATIENT + '\r' + currentPatient.getErrors());
				msgBox.open();

			}
		}
		
		return valid;
	}
	
	public String getErrors() {
		// Returns the text built by the last validPatient call.
		return szErrors;
	}

	protected void btnSearchTreatingProfessionnalSelected() {
	      // Both professional search buttons open the same view on their own field and differ only
	      // in this flag.
	      txtTreatingProfessionnal.setData("isTreatingProfessionnal", new Boolean(true)); //$NON-NLS-1$
	      BaseSearchView.openView(ProfessionnalSearchView.class, txtTreatingProfessionnal);		
	}

	/**
	 * Empty text counts as valid. An unknown code is invalid and blanks the field's label. A
	 * lookup exception is logged and the code is still treated as valid.
	 */
	protected boolean validTreatingProfessionnalCode(String text) {
		boolean valid = true;
		if (text.length() > 0) {
		      try {
			        Professionnal pro = BaseProfessionnalDAO.getInstance().findByCode(text);
			        if (pro != null) {
			        	// The caret is read before setDataObject rewrites the field. Afterwards,
			        	// the text from that position to the end is selected.
			        	int xpos = txtTreatingProfessionnal.getMyText().getCaretPosition();
			        	txtTreatingProfessionnal.setDataObject(pro);
			        	String fieldText = txtTreatingProfessionnal.getMyText().getText();
						txtTreatingProfessionnal.getMyText().setSelection(xpos, fieldText.length());
			        } else {
			        	valid = false;
			        	txtTreatingProfessionnal.getMyLabel().setText(""); //$NON-NLS-1$
			        }
			      } catch (Exception e) {
			        LibPlugin.log("Erreur", e); //$NON-NLS-1$
			      }			
		}
		return valid;
	}
	
	/**
	 * Same rules as the treating-professional check, without keeping the caret or selection.
	 */
	protected boolean validOtherProfessionnalCode(String text) {
		boolean valid = true;
		if (text.length() > 0) {
		      try {
			        Professionnal pro = BaseProfessionnalDAO.getInstance().findByCode(text);
			        if (pro != null) {
			        	txtOtherProfessionnal.setDataObject(pro);
			        } else {
			        	valid = false;
			        	txtOtherProfessionnal.getMyLabel().setText(""); //$NON-NLS-1$
			        }
			      } catch (Exception e) {
			        LibPlugin.log("Erreur", e); //$NON-NLS-1$
			      }			
		}
		return valid;
	}


	public void addProposalListener(IProposalListener listener) {
		// The listener is kept so it can be re-attached after the proposal list is rebuilt in
		// btnEditCompletionProposalSelected.
		proposalListener = listener;
		txtMessageAppointment.addProposalListener(listener);
	}

	
	/**
	 * The text selected in the message field becomes the proposal type's text before the
	 * content-assist editor opens on it. Each time that editor's proposal list changes, the
	 * field's proposals are cleared, refilled and given back the stored listener.
	 */
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			String text = txtMessageAppointment.getStyledText().getSelectionText();
			
			type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor)ControlsPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {

				public void proposalListChanged(List lstProposals) {
					txtMessageAppointment.clearCompletionProposalList();
					
					txtMessageAppointment.addCompletionProposals(lstProposals);
					txtMessageAppointment.addProposalListener(proposalListener);
				}
				
			});
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

	}

	/**
	 * Registration requires a patient that is saved and not dirty. The patient is reloaded by id
	 * once the dialog constructor returns, so changes stored by the dialog are picked up.
	 */
	protected void btnInscriptionGMFSelected() {
		if (patientDirty || currentPatient.getId() == null) {
			MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, 
					VOUS_DEVEZ_SAUVEGARDER_LE_PATIENT_AVANT_DE_LINSCRIRE_AU_GMF);
		} else {
			new InscriptionGMFDialog(getShell(), toolkit, currentPatient);
			currentPatient = BasePatientDAO.getInstance().get(currentPatient.getId());
		}
	}

	/**
	 * Redisplaying also writes a view log entry when the patient has an id.
	 */
	public void setCurrentPatient(Patient currentPatient) {
		this.currentPatient = currentPatient;
		showCurrentPatient();
	}
	
	protected void btnSearchOtherProfessionnalSelected() {
	      txtOtherProfessionnal.setData("isTreatingProfessionnal", new Boolean(false)); //$NON-NLS-1$
	      BaseSearchView.openView(ProfessionnalSearchView.class, txtOtherProfessionnal);		
	}
	
	public Integer getCboKinship() {
		return new Integer(cboKinship.getSelectionIndex());
	}

	public void setCboKinship(Integer value) {
		cboKinship.select(value);
	}

	protected void btnDelPatientContactSelected() {
		// Clears the contact on the patient right away, while a search only changes the label data
		// that doSavePatient reads later.
		lblTextPatientContact.setData(null);
		lblTextPatientContact.setText(PatientAdvanceControl.AUCUN);
		currentPatient.setPatientContact(null);
	}

	protected void btnSearchPatientContactSelected() {
		// The label is the target of the search view. doSavePatient later reads the chosen contact
		// from its data.
		BaseSearchView.openView(PatientSearchView.class, lblTextPatientContact);		
	}

	protected void openPatientContact() {
		// Opens the contact in the patient multi-editor only when the label holds one.
		if (lblTextPatientContact.getData() != null) {
			try {
				ControlsPlugin.getDefault().openEditor((Patient)lblTextPatientContact.getData(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor"); //$NON-NLS-1$
			} catch (PartInitException e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
		}
	}

}
