/*
 * Edits one person record whose editor input is a Patient, an Employee or a Professionnal, routing
 * each step to the sub-controls that match the input's runtime type. The shared address, contact,
 * person and user controls are handled first, then the type-specific controls. Callers are
 * expected to run validControls, which gathers every error into szErrors for getErrorMessage,
 * before doSave, which writes the controls back through saveControls. setCurrentIPerson swaps the
 * input and calls showCurrentIPerson to push the new record into every control, and saving,
 * cancelling and patient merging all pass through it. Many editor-interface methods here have
 * empty bodies or return fixed values.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.IPersonEditor;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObjectList;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IVariablesReplacer;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.ui.controls.IAssistText;
import ca.ralvivio.ofys.ui.controls.ISwitchTable;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public
class PersonEditor extends BasePersonEditor
{
	static final String INCONNU = Messages
	    .getString("PersonEditor.INCONNU"); //$NON-NLS-1$

	static final String BD_DINTERACTIONS_MEDICAMENTEUSE = Messages
	    .getString("PersonEditor.BD_DINTERACTIONS_MEDICAMENTEUSE"); //$NON-NLS-1$

	/**
	 * Added to szErrors, followed by a carriage return, when the user box is checked for a person
	 * marked inactive.
	 */
	private static final String VOUS_NE_POUVEZ_ASSIGNER_UN_UTILISATEUR_A_UNE_PERSONNE_INACTIVE = Messages
	    .getString("PersonEditor.VOUS_NE_POUVEZ_ASSIGNER_UN_UTILISATEUR_A_UNE_PERSONNE_INACTIVE"); //$NON-NLS-1$

	protected
	    void
	    dirtyChanged(boolean isDirty)
	{
	}

	/**
	 * Returns false only when the patient control reports hasCancelled after saveControls; in that
	 * case the editor stays dirty and the part name is not updated. Otherwise it returns true,
	 * since saveControls gives no result of its own.
	 */
	public
	    boolean
	    doSave()
	{
		boolean isSaved = true;
		person.txtLastName.setFocus();
		saveControls();

		// on sauvegarde tout mais si la condition est comblé on ne peut
		// sauvegarder ...
		if (patient != null && patient.hasCancelled) {
			return false;
		}

		setDirty(false);
		// The tab title becomes the last name, a comma and a space, then the first name, read from
		// the record after saving, which may be a patient swapped in by saveControls.
		setPartName(getCurrentPerson().getLastName() + ", "
		        + getCurrentPerson().getFirstName());

		return isSaved;
	}

	/**
	 * Takes the professional's stored treating flag from before the save and retypes a matching
	 * last-used entry. A flag of 1 looks up reference type 14, anything else type 11, keyed by the
	 * professional id. A found entry is switched to the other type and saved. For example, a
	 * stored flag of 0 finds a type 11 entry and makes it 14. Unsaved professionals with a null id
	 * are skipped, and the input must be a Professionnal or the cast in getCurrentProfessionnal
	 * fails.
	 */
	protected
	    void
	    checkAndDeleteIfItInLastUsed(Integer isTreatingProfessionnal)
	{

		if (getCurrentProfessionnal().getId() != null) {
			// bascule entre les types de référence 11 et 14
			int typeReference = 11;
			if (isTreatingProfessionnal.intValue() == 1) {
				typeReference = 14;
			}
			LastUsed lastused = BaseLastUsedDAO.getInstance()
			    .findByTypeAndReference(typeReference,
			            getCurrentProfessionnal().getId());
			// on change que si ça existe dans les lastused
			if (lastused != null) {
				if (lastused.getTypeReference().intValue() == 14) {
					lastused.setTypeReference(new Integer(11));
				} else {
					lastused.setTypeReference(new Integer(14));
				}
				lastused.save();
			}
		}
	}

	/**
	 * Order matters: address, contact and person save first, the user only for an admin or for the
	 * user's own person record, and then the type-specific controls. The closing setCurrentIPerson
	 * rebinds the input and redisplays every control. The early return on a cancelled patient
	 * skips that refresh.
	 */
	@Override
	protected
	    void
	    saveControls()
	{
		address.doSaveAddress();
		contact.doSaveContact();
		person.doSavePerson();
		// Juste l'admin et le bloody mec peuvent changer le user...
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()
		        || (getCurrentPerson() != null
		                && getCurrentPerson().getId() != null && (DossierHibernatePlugin
		                .getCurrentUser().getIdPerson().intValue() == getCurrentPerson()
		                .getId().intValue()))) {
			userControl.doSaveUser();
		}

		if (getEditorInput() instanceof Patient) {
			patient.doSavePatient();
			if (patient.hasCancelled) {
				return;
			}
			// on peut se récupérer un patient existant
			if (patient.ptWasAlreadyIn != null) {
				// When the patient control matched an existing patient, that patient becomes the
				// input. Through showCurrentIPerson it is also pushed into patientAdvance and the
				// facility and drug store controls, so the saves that follow target it.
				setCurrentIPerson(patient.ptWasAlreadyIn);
			}

			patientAdvance.doSavePatient();

			// ---------------- Patient Facility List -------------//
			patientFacilityControl.doSavePatientFacility();
			// ---------------- Patient Facility List -------------//

			// ---------------- Patient Drug Store List -------------//
			patientDrugStoreControl.doSavePatientDrugStore();

		} else if (getEditorInput() instanceof Employee) {
			employee.doSaveEmployee();
		} else if (getEditorInput() instanceof Professionnal) {
			// qiand on effectue un effacement logique (by Hibernate) on modify
			// le code pour faire fonctionner nos fakes
			if (getCurrentPerson().getIsDeleted().intValue() == 1) {
				// A logically deleted professional gets a code of "*" plus the current deleted
				// counter, and the counter is then reset to one more. For example, a counter of 7
				// gives the code "*7" and the next value 8. An empty code, or one that already
				// starts with '*', is left alone, so saving again does not use up another number.
				if (getCurrentProfessionnal().getCode().length() > 0
				        && getCurrentProfessionnal().getCode().charAt(0) != '*') {

					int noProfDeleted = BaseProfessionnalDAO.getInstance()
					    .getCurNoProfDeleted();
					getCurrentProfessionnal().setCode("*" + noProfDeleted);
					BaseProfessionnalDAO.getInstance().resetNextNoProfDeleted(
					        ++noProfDeleted);

				}
			}

			// Billing is touched only while its control exists and is not disposed. A checked
			// treating box saves the billing data and attaches it to the professional, and an
			// unchecked box detaches it by setting null.
			if (professionnalFacturation != null
			        && !professionnalFacturation.isDisposed()) {
				if (this.chkTreatingProfessionnal.getSelection() == true) {
					professionnalFacturation.doSaveProfessionnalFacturation();

					getCurrentProfessionnal()
					    .setProfessionnalFacturation(
					            professionnalFacturation
					                .getCurrentProfessionnalFacturation());
				} else {
					getCurrentProfessionnal().setProfessionnalFacturation(null);
				}
			}

			// est-ce qu'on doit le suppriemr des lastused si il y était;
			if ((chkTreatingProfessionnal.getSelection() ? 1 : 0) != getCurrentProfessionnal()
			        .getIsTreatingProfessionnal().intValue()) {
				this.checkAndDeleteIfItInLastUsed(getCurrentProfessionnal()
				    .getIsTreatingProfessionnal());
			}

			professionnal.doSaveProfessionnal();
			replacementControl.doSaveReplacements();

			if (professionnalFacturation != null
			        && !professionnalFacturation.isDisposed()) {
				professionnalFacturation.doSaveBillingNoProfessionnalSeq();
			}

			// Special facility entries are saved only for a treating professional whose control is
			// still live.
			if (professionnalSpecialFacilityControl != null
			        && !professionnalSpecialFacilityControl.isDisposed()
			        && this.chkTreatingProfessionnal.getSelection() == true) {
				professionnalSpecialFacilityControl
				    .doSaveProfessionnalSpecialFacility();
			}
		}
		setCurrentIPerson((IPersonEditor) getEditorInput());

	}

	/**
	 * A saved record is reloaded from its DAO by id, which throws away in-memory edits. A record
	 * never saved is replaced by a new empty object of the same type with a new Person. Both paths
	 * redisplay the controls through setCurrentIPerson before the dirty flag is cleared.
	 */
	public
	    void
	    doCancel()
	{
		if (this.getCurrentPerson().getId() != null) {
			if (getEditorInput() instanceof Patient) {
				setCurrentIPerson(BasePatientDAO.getInstance().get(
				        this.getCurrentPatient().getId()));
			} else if (getEditorInput() instanceof Professionnal) {
				setCurrentIPerson(BaseProfessionnalDAO.getInstance().get(
				        this.getCurrentProfessionnal().getId()));
			} else if (getEditorInput() instanceof Employee) {
				setCurrentIPerson(BaseEmployeeDAO.getInstance().get(
				        this.getCurrentEmployee().getId()));
			}
		} else {// c'était un nouveau --> on va tout réinstancier
			if (getEditorInput() instanceof Patient) {
				Patient patient = new Patient();
				patient.setPerson(new Person());
				setCurrentIPerson(patient);
			} else if (getEditorInput() instanceof Professionnal) {
				Professionnal professionnal = new Professionnal();
				professionnal.setPerson(new Person());
				setCurrentIPerson(professionnal);
			} else if (getEditorInput() instanceof Employee) {
				Employee employee = new Employee();
				employee.setPerson(new Person());
				setCurrentIPerson(employee);
			}

		}
		setDirty(false);
	}

	@Override
	public
	    Patient
	    getCurrentPatient()
	{
		// The cast throws ClassCastException when the input is another type, which is why callers
		// test the input type first.
		return ((Patient) getEditorInput());
	}

	@Override
	public
	    Employee
	    getCurrentEmployee()
	{
		return ((Employee) getEditorInput());
	}

	@Override
	public
	    Professionnal
	    getCurrentProfessionnal()
	{
		return ((Professionnal) getEditorInput());
	}

	@Override
	public
	    Person
	    getCurrentPerson()
	{
		// Works for any of the three input types, because each goes through the IPersonEditor
		// interface.
		return ((Person) ((IPersonEditor) getEditorInput()).getPerson());
	}

	/**
	 * Every check runs even after one fails, so szErrors collects all messages, and it is reset to
	 * empty at the start. An advanced user, whose preference flag is 1, with an invalid address
	 * that is not being modified has the pending entry cancelled instead of getting an error, so
	 * that part does not make the result false. Contacts follow the same rule.
	 */
	@Override
	public
	    boolean
	    validControls()
	{
		boolean valid = true;
		this.szErrors = new String();

		// personne
		if (!person.validPerson()) {
			szErrors += person.getErrors();
			valid = false;
		}

		// address
		if (!address.validAddress()) {
			// Si la tu est pas en train d'ajouter une adresse et si en plus tu
			// es avancé et que ton adresse existait on se barre
			if (address.isModify() == false
			        && DossierHibernatePlugin.getUserPreferences()
			            .getIsAdvancedUser().intValue() == 1) {
				address.btnCancelSelected();
			} else {
				szErrors += address.getErrors();
				valid = false;
			}
		}

		// contact
		if (!contact.validContact()) {
			// Si la tu est pas en train d'ajouter un contact et si en plus tu
			// es avancé et que ton contact existait on se barre
			if (contact.isModify() == false
			        && DossierHibernatePlugin.getUserPreferences()
			            .getIsAdvancedUser().intValue() == 1) {
				contact.btnCancelSelected();
			} else {
				szErrors += contact.getErrors();
				valid = false;
			}
		}

		// user
		// User non admin ne peux pas modifier son user
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()
		        || (getCurrentPerson() != null
		                && getCurrentPerson().getId() != null && (DossierHibernatePlugin
		                .getCurrentUser().getIdPerson().intValue() == getCurrentPerson()
		                .getId().intValue()))) {
			// Si cocher il doit forcément être actif
			if (userControl.getIsUser() == true
			        && person.getIsActive() == false) {
				szErrors += VOUS_NE_POUVEZ_ASSIGNER_UN_UTILISATEUR_A_UNE_PERSONNE_INACTIVE
				    + '\r';

				valid = false;
			}

			if (!userControl.validUser()) {
				szErrors += userControl.getErrors();
				valid = false;
			}
		}

		if (getEditorInput() instanceof Patient) {
			// patient
			if (!patient.validPatient()) {
				szErrors += patient.getErrors();
				valid = false;
			}

			// patientAdvance
			if (!patientAdvance.validPatient()) {
				szErrors += patientAdvance.getErrors();
				valid = false;
			}

			// ---------------- Patient Facility List -------------//
			if (!patientFacilityControl.validPatientFacility()) {
				szErrors += patientFacilityControl.getErrors();
				valid = false;
			}

			// ---------------- Patient DrugStore List -------------//
			if (!patientDrugStoreControl.validPatientDrugStore()) {
				szErrors += patientDrugStoreControl.getErrors();
				valid = false;
			}

		} else if (getEditorInput() instanceof Employee) {
			if (!employee.validEmployee()) {
				szErrors += employee.getErrors();
				valid = false;
			}

		} else if (getEditorInput() instanceof Professionnal) {
			if (!professionnal.validProfessionnal()) {
				szErrors += professionnal.getErrors();
				valid = false;
			}

			// Billing and special facility checks apply only while the treating box is checked,
			// which matches the condition saveControls uses before saving them.
			if (chkTreatingProfessionnal.getSelection()) {
				if (!professionnalFacturation.validProfessionnalFacturation()) {
					szErrors += professionnalFacturation.getErrors();
					valid = false;
				}
				if (!professionnalSpecialFacilityControl
				    .validProfessionnalSpecialFacility()) {
					szErrors += professionnalSpecialFacilityControl.getErrors();
					valid = false;
				}
			}

			// A replacement row still being edited is committed here, and a failed save makes the
			// result false.
			if (replacementControl.getSwitchTable().isInEdition()) {
				if (!replacementControl.getSwitchTable().save()) {
					valid = false;
				}
			}

		}

		return valid;
	}

	public
	    String
	    getErrorMessage()
	{
		return this.szErrors;
	}

	/**
	 * Copies each list control's tooltip onto its section. For an advanced user editing a patient,
	 * a new address or contact entry is started when its table has no rows, and the address,
	 * contact and patient sections are expanded. It then logs the "Ouverture" event.
	 */
	public
	    void
	    load()
	{
		sectionAddress.setToolTipText(this.address.getToolTip());
		sectionContact.setToolTipText(this.contact.getToolTip());

		if (getEditorInput() instanceof Patient) {
			sectionPatientDrugStore.setToolTipText(this.patientDrugStoreControl
			    .getToolTip());
			sectionPatientFacility.setToolTipText(this.patientFacilityControl
			    .getToolTip());
			// utilisateur avancé : on ouvre directement la saisie
			if (DossierHibernatePlugin.getUserPreferences()
			    .getIsAdvancedUser().intValue() == 1) {
				if (this.address.getTable().getItemCount() == 0) {
					this.address.createNew();
				}
				if (this.contact.getTable().getItemCount() == 0) {
					this.contact.createNew();
				}

				sectionAddress.setExpanded(true);
				sectionContact.setExpanded(true);
				sectionPatient.setExpanded(true);

			}
		} else if (getEditorInput() instanceof Professionnal) {
			sectionProfessionnalSpecialFacility
			.setToolTipText(this.professionnalSpecialFacilityControl
			    .getToolTip());
		}

		doLog("Ouverture"); //$NON-NLS-1$

	}

	/**
	 * Pushes the current input into each control. For professionals it also sets the treating and
	 * on-call boxes, the replacement list and section visibility. It ends by asking the intro
	 * plugin to refresh its views.
	 */
	@Override
	protected
	    void
	    showCurrentIPerson()
	{

		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();

		person.setCurrentPerson(getCurrentPerson());
		// Juste l'admin et le bloody mec peuvent changer le user...
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()
		        || (getCurrentPerson() != null
		                && getCurrentPerson().getId() != null && (DossierHibernatePlugin
		                .getCurrentUser().getIdPerson().intValue() == getCurrentPerson()
		                .getId().intValue()))) {
			userControl.setCurrentPerson(getCurrentPerson());
		}
		// When the address control is not showing its table, its cancel action runs before the new
		// person is assigned. The contact, facility, drug store and special facility controls
		// follow the same step.
		if (!address.isTableVisible) {
			address.btnCancelSelected();
		}
		address.setCurrentPerson(getCurrentPerson());

		if (!contact.isTableVisible) {
			contact.btnCancelSelected();
		}
		contact.setCurrentPerson(getCurrentPerson());

		if (getEditorInput() instanceof Patient) {
			patient.setCurrentPatient(this.getCurrentPatient());
			patientAdvance.setCurrentPatient(this.getCurrentPatient());

			if (!patientFacilityControl.isTableVisible) {
				patientFacilityControl.btnCancelSelected();
			}
			patientFacilityControl.setCurrentPatient(this.getCurrentPatient());

			if (!patientDrugStoreControl.isTableVisible) {
				patientDrugStoreControl.btnCancelSelected();
			}
			patientDrugStoreControl.setCurrentPatient(this.getCurrentPatient());

		} else if (getEditorInput() instanceof Employee) {
			employee.setCurrentEmployee(this.getCurrentEmployee());
		} else if (getEditorInput() instanceof Professionnal) {
			professionnal.setCurrentProfessionnal(this.getCurrentProfessionnal());

			// The checkbox mirrors the stored flag: checked only when the flag is 1.
			chkTreatingProfessionnal
			    .setSelection(getCurrentProfessionnal()
			            .getIsTreatingProfessionnal().intValue() == 1);

			if (getCurrentProfessionnal().getId() != null) {

				boolean isOnCallProf = false;
				if (DossierHibernatePlugin.getGlobalPreference()
				    .getProftxGardeId() != null) {
					// The on-call box is checked when the professional id equals the global
					// on-call id, and checking it also disables it so it cannot be unchecked here.
					// For example, a global id of 42 and a professional id of 42 give a checked,
					// disabled box. A null global id leaves the box unchecked and enabled.
					isOnCallProf = getCurrentProfessionnal().getId().intValue() == DossierHibernatePlugin
					    .getGlobalPreference().getProftxGardeId().intValue();
				}
				chkOnCallProfessionnal.setSelection(isOnCallProf);
				chkOnCallProfessionnal.setEnabled(!isOnCallProf);

				replacementControl.setStatusList(getCurrentProfessionnal()
				    .getListReplacements());

			} else {
				// A professional not yet saved has no id, so the on-call box is disabled and the
				// replacement list is empty.
				chkOnCallProfessionnal.setEnabled(false);

				replacementControl
				    .setStatusList(EditableDataObjectList.EMPTY_LIST);
			}

			if (!professionnalSpecialFacilityControl.isTableVisible) {
				professionnalSpecialFacilityControl.btnCancelSelected();
			}
			professionnalSpecialFacilityControl
			    .setCurrentProfessionnal(getCurrentProfessionnal());

			// Les facturations et structures de factures spéciales sont visibles
			// selon que le prof est treating ou pas
			sectionProfessionnalFacturation.setVisible(getCurrentProfessionnal()
			        .getIsTreatingProfessionnal().intValue() == 1
			        && (global.hasRightFacturation() || global.hasRightBillingNB())
			        && DossierHibernatePlugin.getCurrentUser()
			            .hasRightFacturation());
			sectionProfessionnalSpecialFacility.setVisible(getCurrentProfessionnal()
			        .getIsTreatingProfessionnal().intValue() == 1
			        && (global.hasRightFacturation() || global.hasRightBillingNB())
			        && DossierHibernatePlugin.getCurrentUser()
			            .hasRightFacturation());

			// get the professionnal facturation list update
			professionnalFacturation.setCurrentProfessionnal(getCurrentProfessionnal());

			professionnalSpecialFacilityControl.fillProfessionnalSpecialFacilityList();

		}

		IntroPlugin.getDefault().refreshViews(null);

	}

	@Override
	protected
	    void
	    setCurrentIPerson(IPersonEditor iPerson)
	{
		// The input must be set first, because showCurrentIPerson and every getCurrent accessor
		// read it through getEditorInput.
		this.setInput(iPerson);
		showCurrentIPerson();
	}

	public
	    void
	    doLog(String logEventType)
	{
	}

	public
	    IEditorPart
	    getEditorPart()
	{
		return null;
	}

	public
	    void
	    showDataObject()
	{
	}

	public
	    void
	    doSave(Runnable after)
	{
	}

	public
	    void
	    doDelete(Runnable after)
	{
	}

	public
	    void
	    doRefresh()
	{
	}

	@Override
	public
	    void
	    checkDirty()
	{
		// Marks the editor dirty on every call without comparing any values.
		setDirty(true);
	}

	public
	    void
	    initData()
	{
	}

	public
	    void
	    initDataOverride()
	{
	}

	public
	    boolean
	    mustEditDataObject()
	{
		// Returns true on every call.
		return true;
	}

	public
	    void
	    showAllDataObject()
	{
	}

	public
	    String
	    getEditorTitle()
	{
		// Returns the part title, which doSave sets from the person's names.
		return getTitle();
	}

	public
	    Image
	    getEditorTitleImage()
	{
		return null;
	}

	public
	    boolean
	    isDataDirty()
	{
		// Reports the same dirty flag as isDirty, as getLastKnowDirtyStatus also does.
		return isDirty();
	}

	public
	    String
	    getSuperTitleToolTip()
	{
		return null;
	}

	public
	    void
	    registerSwitchTable(ISwitchTable switchTable)
	{
	}

	public
	    void
	    registerAssistText(IAssistText assistText)
	{
	}

	public
	    IVariablesReplacer<IEditableDataObject>
	    getVariablesReplacer()
	{
		return null;
	}

	public
	    IVariablesReplacer<IEditableDataObject>
	    getVariablesReplacerNewInstance()
	{
		return null;
	}

	public
	    boolean
	    isDisposed()
	{
		return false;
	}

	public
	    void
	    justBeforeSaving()
	{
	}

	public
	    void
	    saved()
	{
	}

	public
	    void
	    saveFailed()
	{
	}

	public
	    IStatus
	    getLastSaveOrDeleteStatus()
	{
		return null;
	}

	public
	    boolean
	    getLastKnowDirtyStatus()
	{
		return isDirty();
	}

	public
	    int
	    getUniqueKey()
	{
		// Returns 0 for every instance, so this key does not tell editors apart.
		return 0;
	}

	public
	    void
	    changeEditorInput(IEditorInput input)
	{
	}

	public
	    void
	    setEnabled(boolean enabled)
	{
	}

	public
	    void
	    doSave(Runnable after,
	            boolean which)
	{
	}

	public
	    void
	    initializeCompleteDataObject(
	            IEditableDataObject completeDataObject)
	{
	}
}
