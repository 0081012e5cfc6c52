package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Speciality;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialityDAO;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.status.IStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This class represent the professionnal edition view form
 * 
 * 
 */
public class ProfessionnalControl extends BaseProfessionnalControl {
	/**
	 * Title of the question dialog that lets the user keep a professional code that failed
	 * validation.
	 */
	private static final String VALIDATION_DU_CODE_DU_PROFESSIONNEL = Messages
			.getString("ProfessionnalControl.VALIDATION_DU_CODE_DU_PROFESSIONNEL"); //$NON-NLS-1$
	private static final String PERSONNE_PROFESSIONNEL = Messages
			.getString("ProfessionnalControl.PERSONNE_PROFESSIONNEL"); //$NON-NLS-1$

	/**
	 * Initialize the form
	 * 
	 * @param parent
	 *            - the parent control
	 * @param toolkit
	 *            - the toolkit
	 */
	public ProfessionnalControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	/**
	 * Notify the listeners of the edition state
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		// Listeners are told in the order they were added.
		for (int i = 0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value,
					isTemp);
		}
	}

	/**
	 * To add a listener
	 * 
	 * @param listener
	 *            - the listener to add
	 */
	public void addEditionListener(IEditionListener listener) {
		// The list is created on the first registration.
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}

	/**
	 * To save the professionnal data to the database
	 */
	@Override
	public void doSaveProfessionnal() {
		try {
			boolean isClientLidi = DossierHibernatePlugin.getIsClientLidi();
			// When getIsClientLidi() is true nothing is saved, yet the dirty flag below is still
			// cleared.
			if (!isClientLidi) {
				ProfessionnalDAO professionnalDAO = BaseProfessionnalDAO.getInstance();
								
				// Si la personne a effacer a deja un numero de professionnel,
				// on garde le numero, sinon, on lui en donne un
				if (currentProfessionnal.getPerson().getIsDeleted().intValue() == 1
						&& currentProfessionnal.getCode().charAt(0) != '*') {
					int noProfDeleted = professionnalDAO.getCurNoProfDeleted();
					currentProfessionnal.setCode("*" + noProfDeleted); //$NON-NLS-1$
					// The field is updated too, so the form shows the code that was assigned.
					txtCodeProfessionnal.setText("*" + noProfDeleted); //$NON-NLS-1$
					professionnalDAO.resetNextNoProfDeleted(noProfDeleted + 1);
				}
				else {
					currentProfessionnal.setCode(txtCodeProfessionnal.getText());
				}
				currentProfessionnal.save();
			}
			// This is reached only when no exception was thrown, so a failed save leaves the form
			// dirty.
			setProfessionnalDirty(false, false);
		}
		catch (Exception e) {

			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Show the professionnal on the form
	 * 
	 */
	@Override
	public void showCurrentProfessionnal() {
		// A person with no id has never been saved, so the form starts dirty.
		if (currentProfessionnal.getPerson().getId() == null) {
			setProfessionnalDirty(true, false);
		}
		txtCodeProfessionnal.setText(currentProfessionnal.getCode().trim());
		cmbTypeProfessionnal.select(currentProfessionnal.getType());
		// Only types 1 and 2 use a speciality. Other types hide the combo and reset it to the
		// first entry.
		if (cmbTypeProfessionnal.getSelectionIndex() == 1
				|| cmbTypeProfessionnal.getSelectionIndex() == 2) {
			cmbSpeciality.setVisible(true);
			lblSpeciality.setVisible(true);
			// listSpeciality is index-aligned with the combo items. An unknown speciality gives
			// -1, which select ignores.
			cmbSpeciality.select(listSpeciality.indexOf(currentProfessionnal
					.getSpeciality()));
		}
		else {
			cmbSpeciality.setVisible(false);
			lblSpeciality.setVisible(false);
			cmbSpeciality.select(0);
		}
		txtAliasSk.setText(StringUtils.defaultString(currentProfessionnal
				.getPerson().getAliasSk(), "")); //$NON-NLS-1$
		chkGestionAppointment.setSelection(currentProfessionnal.getGestionAppointment().intValue() == 1);
	}

	/*
	 * (non-Javadoc)
	 * @see ca.ralvivio.dossier.person.ui.professionnal.BaseProfessionnalControl#setProfessionnalDirty(boolean, boolean)
	 */
	@Override
	protected void setProfessionnalDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
	}

	/**
	 * To ckeck if the professionnal data are correct
	 * 
	 * @return true: the controls are fill correctly false: is not fill
	 *         correctly.
	 */
	@Override
	public boolean validProfessionnal() {
		boolean valid = true;
		szErrors = new String();
		IStatus status = currentProfessionnal.valid();
		// Only NEED_MORE_INFO makes the form invalid. Other severities pass.
		if (status.getSeverity() == IStatus.Severity.NEED_MORE_INFO) {
			szErrors = szErrors.concat(currentProfessionnal.getErrors());
			valid = false;
		}
		
        /*
         * L'usager peut decider de continuer.
         */
        if (szErrors.startsWith("Y:N:DIAG")) {
        	this.szErrors = this.szErrors.substring(8);
			
			 // Answering yes accepts the data and clears the message.
			 if (MessageDialog.openQuestion(
				txtCodeProfessionnal.getShell(), 
				VALIDATION_DU_CODE_DU_PROFESSIONNEL,
				PERSONNE_PROFESSIONNEL + '\r' + this.szErrors)) { // OK pour continuer.
	             	valid = true;
	             	this.szErrors = "";
			 }
        }

		if (!valid) {
			// The heading is added only to errors that remain.
			this.szErrors = PERSONNE_PROFESSIONNEL + '\r' + this.szErrors;
		}

		return valid;
	}

	/**
	 * To get the validation messages
	 * 
	 * @return the validation messages
	 */
	@Override
	public String getErrors() {
		return szErrors;
	}

	/**
	 * This function is to fill the combos values
	 */
	@Override
	protected void fillCombos() {
		// The combo and listSpeciality are rebuilt together in the same order, so an index in one
		// is valid in the other.
		cmbSpeciality.removeAll();
		listSpeciality.clear();
		List<Speciality> lst = BaseSpecialityDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			listSpeciality.add(lst.get(i));
			cmbSpeciality.add(lst.get(i).getCode() + " - " //$NON-NLS-1$
					+ lst.get(i).getDescription());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ca.ralvivio.dossier.person.ui.professionnal.BaseProfessionnalControl#btnEditCompletionProposalSelected(ca.ralvivio.dossier.hibernate.CompletionProposalType)
	 */
	@Override
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
	}

	public void setCurrentProfessionnal(Professionnal professionnal) {
		this.currentProfessionnal = professionnal;
		showCurrentProfessionnal();

	}

	public void setFirstFocus() {
		this.txtCodeProfessionnal.setFocus();

	}
}
