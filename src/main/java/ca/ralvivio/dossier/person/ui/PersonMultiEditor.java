/*
 * Multi-page editor for one person record (a patient, an employee or a professional), whose single
 * "general" page is a PersonEditor built in createPages. The anonymous edition listener relays
 * that page's edit state into this editor's dirty or temporary-dirty flag. The save, cancel,
 * delete and log actions all delegate to the same PersonEditor, and validation errors are gathered
 * into szErrors for the warning box. The proposal listener resolves template variables by index
 * from the current input. createPages must run first, because every later action uses
 * personEditor.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.actions.DeleteAction;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.IPersonEditor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.lib.BaseMultiEditor;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.ISearchText;
import ca.ralvivio.dossier.lib.ISearchTextContainer;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.printing.ProfPrintDialog;
import ca.ralvivio.intro.AdminLogDialog;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class PersonMultiEditor extends BaseMultiEditor implements
		ISearchTextContainer, IPrintable {

	private static final String NOUVEAU_PATIENT = Messages
			.getString("PersonMultiEditor.NOUVEAU_PATIENT");
	private static final String NOUVEL_EMPLOYE = Messages
			.getString("PersonMultiEditor.NOUVEL_EMPLOYE");
	private static final String NOUVEAU_PROFESSIONNEL = Messages
			.getString("PersonMultiEditor.NOUVEAU_PROFESSIONNEL");
	public static final String AVERTISSEMENT = Messages
			.getString("PersonMultiEditor.AVERTISSEMENT");
	private static final String GENERAL = Messages
			.getString("PersonMultiEditor.GENERAL");
	private static final String INCONNU = Messages
			.getString("PersonMultiEditor.INCONNU");
	private static final String MASCULIN = Messages
			.getString("PersonMultiEditor.MASCULIN");
	private static final String FEMININ = Messages
			.getString("PersonMultiEditor.FEMININ");

	/**
	 * Temporary edits set only the temp-dirty flag, so they are kept apart from the real dirty
	 * state that drives saving.
	 */
	protected IEditionListener editionListener = new IEditionListener() {
		@Override
		public void editionStateChanged(boolean edition, boolean isTemp) {
			if (isTemp) {
				PersonMultiEditor.this.setTempDirty(edition);
			} else {
				PersonMultiEditor.this.setDirty(edition);
			}
		}
	};

	public PersonEditor personEditor;
	/**
	 * Index the next addPage call will get; it is reset to 0 in createPages and read back to
	 * record the general page index.
	 */
	protected int iNextPage = 0;
	protected int iGeneralPage;
	protected String szErrors = new String();

	private ISearchText searchText;

	protected void dirtyChanged(boolean dirty) {
	}

	/**
	 * Delete is enabled only for a stored person (non-null id) whose isDeleted flag is not 1; for
	 * example, id 42 with isDeleted 0 enables it, and a new person disables it.
	 */
	@Override
	public void setToolBarStatus() {
		super.setToolBarStatus();
		if (((IPersonEditor) getEditorInput()).getPerson().getId() == null) {
			DeleteAction.setEnabled(false);
		} else {
			DeleteAction.setEnabled(((IPersonEditor) getEditorInput())
					.getPerson().getIsDeleted().intValue() != 1);
		}
	}

	/**
	 * Any exception is logged and swallowed, so a failure part way through leaves the pages,
	 * images and name set up to that step.
	 */
	protected void createPages() {

		try {
			// ----------------------------
			// Editeur Personne
			// ----------------------------
			iNextPage = 0;
			personEditor = new PersonEditor();
			personEditor.addEditionListener(editionListener);
			personEditor.setProposalListener(proposalListener);
			addPage(personEditor, getEditorInput());
			setPageText(iNextPage, GENERAL);
			setPageImage(iNextPage, IconGetter.getIcon(
					org.eclipse.swt.widgets.Display.getDefault(), "pen.gif"));
			// Kept so doCancel can switch back to this page.
			iGeneralPage = iNextPage;
			iNextPage++;

			if (getEditorInput() instanceof Professionnal) {
				setTitleImage(IconGetter.getIcon(org.eclipse.swt.widgets.Display
						.getDefault(), "medecinTraitant.gif"));
			} else if (getEditorInput() instanceof Employee) {
				setTitleImage(IconGetter.getIcon(org.eclipse.swt.widgets.Display
						.getDefault(), "employee.gif"));
			}

			// A person with no id has never been saved, so the part name is a type-specific "new"
			// label rather than the input's name.
			if (((IPersonEditor) getEditorInput()).getPerson().getId() == null) {
				if (getEditorInput() instanceof Patient) {
					setPartName(NOUVEAU_PATIENT);
				} else if (getEditorInput() instanceof Employee) {
					setPartName(NOUVEL_EMPLOYE);
				} else if (getEditorInput() instanceof Professionnal) {
					setPartName(NOUVEAU_PROFESSIONNEL);
				}
			} else {
				setPartName(getEditorInput().getName());
			}

		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Admins deactivate directly; for other users setInactive runs only when the AdminLogDialog's
	 * isBoolIsOkToDo returns true.
	 */
	public void doDelete(IProgressMonitor monitor) {
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()) {
			setInactive();
		} else {
			AdminLogDialog adminLogDialog = new AdminLogDialog(LibPlugin.getDefault()
					.getShell());
			if (adminLogDialog.isBoolIsOkToDo()) {
				setInactive();
			}
		}
	}

	/**
	 * Calls delete on the input, then closes the page's active editor without saving and refreshes
	 * the intro views.
	 */
	private void setInactive() {
		((IPersonEditor) getEditorInput()).delete();

		// close the current editor
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			IEditorPart editor = page.getActiveEditor();
			page.closeEditor(editor, false);
		}

		IntroPlugin.getDefault().refreshViews(getElementToRefresh());
	}

	/**
	 * The views are refreshed after every call, whether validation failed, the save failed or it
	 * succeeded.
	 */
	public void doSave(IProgressMonitor monitor) {
		boolean valid = validControls();

		if (valid) {
			if (personEditor.doSave()) {
				setDirty(false);

				// After a successful save, the tab shows "LastName, FirstName", replacing any
				// "new" label.
				setPartName(personEditor.getCurrentPerson().getLastName() + ", "
						+ personEditor.getCurrentPerson().getFirstName());

				// prefill the code field of the finder what was entered in the
				// text field of the editor
				if (getEditorInput() instanceof Professionnal
						&& personEditor.getCurrentProfessionnal() != null
						&& personEditor.getCurrentProfessionnal()
								.getIsTreatingProfessionnal() == 0) {
					// For a non-treating professional, its code is copied into the still-open
					// finder search field, and the active editor is then closed.
					if (searchText != null && !searchText.isDisposed()) {

						searchText.getCText().setText(
								personEditor.getCurrentProfessionnal()
										.getCode());

						// close the current editor
						IWorkbenchPage page = ControlsPlugin.getActivePage();
						if (page != null) {
							IEditorPart editor = page.getActiveEditor();
							page.closeEditor(editor, false);
						}
					}
				}
				setToolBarStatus();
			}
		} else {
			// The warning box appears only when validation left a non-empty message.
			if (StringUtils.isNotEmpty(getErrors())) {
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault()
						.getShell(), SWT.OK | SWT.ICON_WARNING);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(getErrors());
				msgBox.open();
			}
		}
		IntroPlugin.getDefault().refreshViews(getElementToRefresh());
	}

	public boolean validControls() {
		boolean valid = true;
		// The error text is reset on each call, so messages from an earlier attempt do not pile
		// up.
		szErrors = new String();

		if (!personEditor.validControls()) {
			szErrors += personEditor.getErrorMessage();
			valid = false;
		}
		return valid;
	}

	protected String getErrors() {
		return szErrors;
	}

	public void doCancel(IProgressMonitor monitor) {
		setActivePage(iGeneralPage);
		personEditor.doCancel(monitor);
		setToolBarStatus();
	}

	/**
	 * Patient inputs use the Patient overload, and all other inputs pass their underlying Person.
	 */
	public IProposalListener proposalListener = new IProposalListener() {
		public String variableDetected(int variableID) {
			String result = "";
			if (PersonMultiEditor.this.getEditorInput() instanceof Patient) {
				result = doVariableReplace(variableID, getPatient());
			} else {
				result = doVariableReplace(variableID,
						(Person) ((IPersonEditor) PersonMultiEditor.this
								.getEditorInput()).getPerson());
			}
			return result;
		}
	};

	/**
	 * Index 0 gives the name, 1 the birth date, 2 the gender label, 3 today's date, 4 the record
	 * number and 5 the title; any other index gives "". A missing patient gives "" for 0, 1 and 4.
	 */
	String doVariableReplace(int variableIndex, Patient currentPatient) {
		String variableResult = "";
		String gender;

		switch (variableIndex) {
		case 0:
			variableResult = (currentPatient != null ? currentPatient
					.getPerson().getName() : "");
			break;
		case 1:
			variableResult = (currentPatient != null ? DateUtil
					.dtoc(currentPatient.getPerson().getBirthDate()) : "");
			break;
		case 2:
			gender = (currentPatient != null ? currentPatient.getPerson()
					.getGender() : null);
			// Only "M" and "F" map to a label; for example "X" or null both yield INCONNU.
			variableResult = (gender == null ? INCONNU
					: gender.equals("M") ? MASCULIN
							: (gender.equals("F") ? FEMININ : INCONNU));
			break;
		case 3:
			// The current date does not depend on the patient.
			variableResult = DateUtil.dtoc(Calendar.getInstance());
			break;
		case 4:
			variableResult = (currentPatient != null ? currentPatient
					.getPatientRecordNumber() : "");
			break;
		case 5:
			variableResult = (currentPatient.getPerson().getTitle() != null ? currentPatient
					.getPerson().getTitle()
					: "");
			break;

		default:
			variableResult = "";
			break;
		}
		return variableResult;
	}

	/**
	 * Same mapping as the Patient overload, except that index 4 has no case here, so it falls to
	 * the default and gives "".
	 */
	String doVariableReplace(int variableIndex, Person currentPerson) {
		String variableResult = "";
		String gender = null;

		switch (variableIndex) {
		case 0:
			variableResult = (currentPerson != null ? currentPerson.getName()
					: "");
			break;
		case 1:
			variableResult = (currentPerson != null ? DateUtil
					.dtoc(currentPerson.getBirthDate()) : "");
			break;
		case 2:
			gender = (currentPerson != null ? currentPerson.getGender() : null);
			variableResult = (gender == null ? INCONNU
					: gender.equals("M") ? MASCULIN
							: (gender.equals("F") ? FEMININ : INCONNU));
			break;
		case 3:
			variableResult = DateUtil.dtoc(Calendar.getInstance());
			break;
		case 5:
			variableResult = (currentPerson.getTitle() != null ? currentPerson
					.getTitle()
					: "");
			break;
		default:
			variableResult = "";
			break;
		}
		return variableResult;
	}

	public void doLog(String action) {
		personEditor.doLog(action);
	}

	public void setSearchText(ISearchText searchText) {
		this.searchText = searchText;
	}

	// check if the original value passed to the editor was a new object before
	// any modification
	protected boolean getOriginalDirty() {
		if (((IPersonEditor) getEditorInput()).getPerson().getId() == null) {
			return true;
		}
		return false;
	}

	public Patient getPatient() {
		Patient patient = null;
		if (getEditorInput() instanceof Patient) {
			patient = (Patient) getEditorInput();
		}

		return patient;
	}

	public IProfessionnal getProfessionnal() {
		IProfessionnal p = null;
		if (getEditorInput() instanceof IProfessionnal) {
			p = (IProfessionnal) getEditorInput();
		}
		return p;
	}

	/**
	 * Only professionals print; unsaved changes are saved first (with a null monitor) so that the
	 * dialog gets the current data.
	 */
	public void print() {
		if (getEditorInput() instanceof Professionnal) {
			if (isDirty()) {
				doSave(null);
			}

			new ProfPrintDialog(LibPlugin.getDefault().getShell(),
					(Professionnal) getEditorInput(), false);
		}
	}

	public void quickPrint() {
	}

	/**
	 * Refreshing is the same as cancelling: it returns to the general page and reverts through
	 * PersonEditor.
	 */
	public void doRefresh(IProgressMonitor monitor) {
		doCancel(monitor);
	}
}
