/*
 * Person form control. setCurrentPerson loads a person, and showCurrentPerson copies its fields
 * into the widgets inherited from BasePersonControl. Birth-date edits and the base class's dirty
 * calls reach the registered edition listeners through setDirty. validPerson collects the person's
 * own validation errors into szErrors, doSavePerson saves and clears the dirty state, and
 * fillCombos loads active citizenships. The note field's completion proposals can be edited in a
 * separate editor, and the field reloads them when they change.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.lib.DesEncrypter;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PersonControl extends BasePersonControl {

	private static final String AGE = Messages.getString("BasePersonControl.AGE");

	private String lastNameLabel;

	public PersonControl(Composite parent, FormToolkit toolkit) {

		super(parent, toolkit);
	}

	/**
	 * Notifies the edition listeners of the new dirty state of the person.
	 * 
	 * @param value
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		// Listeners are told in registration order, with both flags passed through unchanged.
		for (int i = 0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value, isTemp);
		}
	}

	public void addEditionListener(IEditionListener listener) {
		// The list is created on the first registration.
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);

	}

	protected void doSavePerson() {
		// When getIsClientLidi is true nothing is written, yet the dirty state is still cleared.
		if (!DossierHibernatePlugin.getIsClientLidi()) {
			currentPerson.save();
		}
		setPersonDirty(false, false);
	}

	public void showCurrentPerson() {
		txtTitle.setText(currentPerson.getTitle());
		// Concatener le numero de dossier au nom
		if (lastNameLabel == null) {
			lastNameLabel = lblLastName.getText();
		}
		lblLastName.setText(lastNameLabel);
		// The record number is shown only when getPatientRecordNumberAuto is 0 and the person is a
		// patient.
		if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto() == 0) {
			final Patient pt = currentPerson.getPatient();
			if (pt != null) {
				lblLastName.setText(lastNameLabel + " - " + pt.getPatientRecordNumber());
			}
		}

		txtLastName.setText(currentPerson.getLastName());
		txtFirstName.setText(currentPerson.getFirstName());
		txtMidInit.setText(currentPerson.getMidInitial());
		txtBirthDate.setDate(LocalDate.fromCalendar( currentPerson.getBirthDate()));
		int age = currentPerson.getAge();
		// A negative age shows a blank: -1 gives AGE followed by a space.
		lblAge.setText(AGE + ((age < 0) ? " " : String.valueOf(age)));
		// Gender "M" or "F" selects that button; any other value selects unknown.
		if (currentPerson.getGender().equals("M")) {
			btnUnknown.setSelection(false);
			btnMale.setSelection(true);
			btnFemale.setSelection(false);
		} else if (currentPerson.getGender().equals("F")) {
			btnUnknown.setSelection(false);
			btnMale.setSelection(false);
			btnFemale.setSelection(true);
		} else {
			btnUnknown.setSelection(true);
			btnMale.setSelection(false);
			btnFemale.setSelection(false);
		}

		boolean isPatient = currentPerson.isPatient();
		btnScanned.setVisible(isPatient);
		// The scanned box is shown only for patients and is checked when getScanned is 1.
		btnScanned.setSelection(currentPerson.getScanned() == 1);

		// Stored integer codes are used directly as combo indexes, so they must follow the combo
		// item order.
		cmbRace.select(currentPerson.getRace());
		cmbLanguageCode.select(currentPerson.getLanguageCode());
		cmbMaritalStatus.select(currentPerson.getMaritalStatus());
		cmbCitizenship.setText(currentPerson.getCitizenship().getName());

		if (DossierHibernatePlugin.getCurrentUser().isAdmin()) {
			// Only administrators get a status: isDeleted 1 selects index 1 and anything else
			// index 0, which getIsActive reads back.
			cmbStatus.select(currentPerson.getIsDeleted().intValue() == 1 ? 1 : 0);

		}

		txtNote.setText(currentPerson.getNote());

		txtPswdForProtectedDoc.setText(DesEncrypter.decryptMe(currentPerson.getPswdForProtectedDoc(), "PASSPHRASE_PLACEHOLDER", false));

		// Full and partial date edits both mark the person dirty.
		DateText.IDateListener dateListener = new DateText.IDateListener() {

			@Override
			public void dateChanged(LocalDate date) {
				setDirty(true, false);

			}

			@Override
			public void partialChanged(IPartialDate date) {
				setDirty(true, false);				
			}
		};

		txtBirthDate.addDateListener(dateListener);

	}

	@Override
   protected void setPersonDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
	}

	@Override
   protected boolean validPerson() {
		boolean valid = true;

		// Errors are reset on each validation so only this run's messages remain.
		szErrors = ""; //$NON-NLS-1$

		MultiStatus s1 = currentPerson.valid();

		if (!s1.isOK()) {
			szErrors = szErrors.concat(currentPerson.getErrors());
			valid = false;
		}
		return valid;
	}

	@Override
   protected String getErrors() {
		return szErrors;
	}

	@Override
   public void fillCombos() {
		// The combo is emptied first so repeated calls don't duplicate items, then only active
		// citizenships are offered.
		cmbCitizenship.clearCombo();
		List lst = BaseCitizenshipDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			Citizenship citizenship = (Citizenship) lst.get(i);
			if (citizenship.isActive()) {
				cmbCitizenship.addItem(citizenship);
			}
		}
	}

   public void addProposalListener(IProposalListener listener) {
      // Kept so the listener can be attached again after the proposal list is rebuilt.
      proposalListener = listener;
      txtNote.addProposalListener(listener);
   }


	@Override
   protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
      try {
         
         // The selected note text seeds the proposal type handed to the editor.
         String text = txtNote.getStyledText().getSelectionText();
         type.setText(text);
         final ICompletionEditor theEditor = 
            (ICompletionEditor)ControlsPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
         theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
            // When the editor changes the proposals, the note's list is replaced and
            // proposalListener attached again.
            public void proposalListChanged(List lstProposals) {
               txtNote.clearCompletionProposalList();
               txtNote.addCompletionProposals(lstProposals);
               txtNote.addProposalListener(proposalListener);
            }            
         });
      } catch (PartInitException e) {
         // A failure to open the editor is only logged, and the note is left as it was.
         LibPlugin.log("Erreur", e);
      }
   }

	public void setInactiveListener(IInactiveListener inactiveListener) {
		this.inactiveListener = inactiveListener;
	}

	/**
	 * Returns false only when the user is an administrator and the selected
	 * status is not the active one.
	 */
	public boolean getIsActive() {

		boolean result = true;

		if (DossierHibernatePlugin.getCurrentUser().isAdmin()) {
			// Index 0 is the active status, matching the mapping in showCurrentPerson.
			result = cmbStatus.getSelectionIndex() == 0;
		}

		return result;
	}
	
	public void setCurrentPerson(Person person) {
		// Replaces the person and redraws every field at once.
		this.currentPerson = person;
		showCurrentPerson();	
	}
	
	public void setFirstFocus() {
		this.txtLastName.setFocus();
	}


}
