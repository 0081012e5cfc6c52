/*
 * Multi-page patient editor built on the person editor. createPages adds the superclass pages,
 * then createAddedPages appends a usage-history browser, a results table and an appointment-recall
 * page, each only when the patient already has an id and the rights allow it. Page indexes come
 * from the shared iNextPage counter, and isHtmlLogPageExist guards every use of webBrowserLog.
 * doSave validates the person and recall pages together, saves both, refreshes the toolbar and
 * views, and adds the extra pages after a new patient's first save. The other methods back toolbar
 * actions: printing, copying, documentation and result search.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.actions.CopyPatientInfoAction;
import ca.ralvivio.dossier.actions.CreateEncounterAction;
import ca.ralvivio.dossier.actions.GeneratePatientProfileAction;
import ca.ralvivio.dossier.actions.GetDocumentationAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BasePatientLogDAO;
import ca.ralvivio.dossier.hibernate.dao.DisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.dao.PersonDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IPageEditor;
import ca.ralvivio.dossier.lib.IPatientEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.WebBrowserEditor;
import ca.ralvivio.dossier.medication.ui.MedicationUiPlugin;
import ca.ralvivio.dossier.person.ui.patient.OrdonnanceWebBrowserEditor;
import ca.ralvivio.dossier.person.ui.patient.PatientDocumentationDialog;
import ca.ralvivio.dossier.person.ui.patient.PatientRecallEditor;
import ca.ralvivio.dossier.person.ui.patient.PatientTableauDataEditor;
import ca.ralvivio.dossier.person.ui.printing.PrintDialog;
import ca.ralvivio.intro.IntroPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class PatientMultiEditor extends PersonMultiEditor implements IPatientEditor, IPageEditor {

	private static final String RAPPELSRENDEZVOUS = Messages.getString("PatientMultiEditor.RAPPELSRENDEZVOUS");
	   
	private static final String INCONNUE = Messages.getString("PatientMultiEditor.INCONNUE");

	public final static String PAS_TYPE_RENCONTRE = Messages.getString("PersonMultiEditor.PAS_TYPE_RENCONTRE");

	public static final String SELECTIONNER_AUTRE_PREFERENCES = Messages.getString("PersonMultiEditor.SELECTIONNER_AUTRE_PREFERENCES");

	private final static String HISTORIQUE_UTILISATION = Messages.getString("PersonMultiEditor.HISTORIQUE_UTILISATION");

	public static final String CUMULATIF = Messages.getString("PersonMultiEditor.CUMULATIF");

	private final boolean isPatientProfileExists = false;

	private PatientRecallEditor patientRecallEditor;

	private WebBrowserEditor webBrowserSummary;

	private OrdonnanceWebBrowserEditor medicationWebBrowser;

	private WebBrowserEditor webBrowserLog;

	private int iHtmlSummaryPage;

	private int iHtmlMedicationPage;

	private int iPatientProfilePage;

	/**
	 * Index of the results page; stays -1 until createAddedPages adds that page.
	 */
	private int ipatientTableauDataPage = -1;

	private PatientTableauDataEditor patientTableauDataEditor;

	private final boolean isHtmlSummaryPageExist = false;

	private final boolean isHtmlMedicationPageExist = false;

	/**
	 * True once webBrowserLog has been created and added; doCancel and
	 * importDsqPatientToLocalPatient check it before touching that field, which is null otherwise.
	 */
	private boolean isHtmlLogPageExist = false;

	public PatientMultiEditor() {
		super();
	}

	/**
	 * Appends the pages that need a saved patient, so it runs from createPages and again from
	 * doSave after a new patient's first save. The history and results pages need a global
	 * preference, a patient id and a user who is not the main administrator; the recall page needs
	 * the appointment right both in the global preference and for the user.
	 */
	public void createAddedPages() {
	   GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
	   
		setTitleImage(IconGetter.getIcon(Display.getDefault(), "patient.gif"));

		try {	
			
			if (global !=null && ((Patient) getEditorInput()).getId()!= null && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
					
				
				webBrowserLog = new WebBrowserEditor(9);
				// Each time the history page gains focus, a patient log entry with code 5 is
				// written for the current user and patient.
				webBrowserLog.addFocusListener(new FocusAdapter() {
		            @Override
					public void focusGained(FocusEvent e) {
		               BasePatientLogDAO.getInstance().savePatientLog(5, 
		                     DossierHibernatePlugin.getCurrentUser(), 
		                     getPatient());
		            }
		         });
				
				addPage(webBrowserLog, getEditorInput());
				// setPageText and setPageImage address the page just added through iNextPage, so
				// the counter is advanced only after them; every page below keeps the same order.
				setPageText(iNextPage, HISTORIQUE_UTILISATION);
				setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); 
				
				isHtmlLogPageExist = true;
				iNextPage++;

				patientTableauDataEditor = new PatientTableauDataEditor();
				patientTableauDataEditor.addFocusListener(new FocusAdapter() {
				});
				addPage(patientTableauDataEditor, getEditorInput());
				setPageText(iNextPage, PatientTableauDataEditor.RESULTATS);
				// Recorded so searchThisLabo can switch to this page.
				ipatientTableauDataPage = iNextPage;
				iNextPage++;
			}		

			if (global != null && ((Patient) getEditorInput()).getId() != null && global.hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment()) {

				patientRecallEditor = new PatientRecallEditor();
				// Recall edits are reported to this editor's editionListener.
				patientRecallEditor.addEditionListener(editionListener);
				addPage(patientRecallEditor, getEditorInput());
				setPageText(iNextPage, RAPPELSRENDEZVOUS);
				setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "R_V-16_16.gif"));
				iNextPage++;
			}
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	@Override
	public void createPages() {

		super.createPages();

		createAddedPages();

	}

	@Override
	public void doCancel(IProgressMonitor monitor) {

		// Parent pages are reverted first, then the recall page, and the history browser is
		// flagged to load again.
		super.doCancel(monitor);

		if (patientRecallEditor != null) {
			patientRecallEditor.doCancel();
		}

		if (isHtmlLogPageExist) {
			webBrowserLog.setShouldLoad(true);
		}
	   
	}

	protected static ExecutorService executorService =
	   Executors.newSingleThreadExecutor();

   @Override
   public void doSave(IProgressMonitor monitor) {

	  // The address flag is read before setModify(false) below clears it, and isNew before the
	  // save, since it decides whether the extra pages are added afterwards.
	  boolean valid = this.validControls();
	  boolean isAddressModifed = personEditor.address.isModify();
	  boolean isNew = personEditor.getCurrentPerson().getId() == null;
	  
	  if (valid) {
		  
		  personEditor.address.setModify(false);

		  // A false result from the person save skips the recall save and shows the accumulated
		  // errors instead.
		  if (personEditor.doSave()) {

			  if (patientRecallEditor != null) {
				  patientRecallEditor.doSave();
			  }

			  this.setDirty(false);
			  this.setPartName(personEditor.getCurrentPerson().getName());
			  setToolBarStatus();
			  // Only an address change opens the print dialog after saving, with the address flag
			  // passed as true.
			  if(isAddressModifed) {
				  PrintDialog printDialog = new PrintDialog(LibPlugin.getDefault().getShell(), getPatient(), isAddressModifed);
			  }
			  // The history, results and recall pages are skipped while a patient has no id, so a
			  // patient saved for the first time gets them here once the save has given it one.
			  if (isNew) {
				  createAddedPages();
			  }
			  
		  } else {
					
			  MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK);

			  msgBox.setText(AVERTISSEMENT);
			  msgBox.setMessage(getErrors());
			  msgBox.open();
		  }

		  // Views are refreshed after both successful and failed saves, as long as validation
		  // passed.
		  IntroPlugin.getDefault().refreshViews(getElementToRefresh());

	  } else {
		  // An invalid form with an empty error text shows no message.
		  if (StringUtils.isNotEmpty(getErrors())) {
			 MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK);

			  msgBox.setText(AVERTISSEMENT);
			  msgBox.setMessage(getErrors());
			  msgBox.open();
		  }
	  }

   }

	/**
	 * Combines the person pages' result with the recall page's; for example valid person data and
	 * an invalid recall give false, and szErrors then ends with the recall page's message.
	 */
	public boolean validControls() {

		boolean valid = super.validControls();

		if (patientRecallEditor != null) {
			
			if (!patientRecallEditor.validControls()) {
				szErrors += patientRecallEditor.getErrorMessage();
				valid = false;
			}
		}
		
		return valid;
	}

	/**
	 * After the parent's update, a saved patient opened by a user who is not the main
	 * administrator gets the profile and documentation actions enabled by the therapeutic-advisor
	 * right (both off without a global preference) and is pushed to every open dossier view;
	 * otherwise print, quick print, profile, documentation and copy are disabled.
	 */
	public void setToolBarStatus() {

		super.setToolBarStatus();

		// Desactiver si notre patient est nouveau
		if (((Patient) getEditorInput()).getId()!= null && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {

			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			
			if (global != null) {				
				GeneratePatientProfileAction.setEnabled(global.hasRightTherapeuticAdvisor());				
				GetDocumentationAction.setEnabled(global.hasRightTherapeuticAdvisor());
			} else {
				GeneratePatientProfileAction.setEnabled(false);
				GetDocumentationAction.setEnabled(false);
			}

			Patient pt = (Patient) this.getEditorInput();

			IWorkbenchPage page = ControlsPlugin.getActivePage();

			if (page != null) {

				IViewReference[] iRef = page.getViewReferences();

				for (IViewReference reference : iRef) {
					// getView(false) does not restore views that were never created, so only
					// instantiated views receive the patient.
					IViewPart part = reference.getView(false);

					if (part instanceof IDossierView) {
						ILstUnPatient view = ((IDossierView) part).getLstUnPatient();

						if (view != null) {
							view.setPatient(pt, null);
						}
					}
				}
			}

		} else {

			PrintAction.setEnabled(false);
			QuickPrintAction.setEnabled(false);

			GeneratePatientProfileAction.setEnabled(false);
			GetDocumentationAction.setEnabled(false);
			CopyPatientInfoAction.setEnabled(false);
		}
	}

	public void createEncounter() {
		CreateEncounterAction.openEncounter(getPatient());
	}

   public void quickPrint() {
      // Only the general page adds its section to the print; from any other page the print goes
      // without that flag.
      int indicePage  = getActivePage();
      Print printObj = new Print();

      if (indicePage == iGeneralPage) {
         printObj.setSectionGeneralPatient(true);
      }

      printObj.printPatientJasper(getPatient(), false);

   }

   /**
    * Unsaved changes are saved first, so the dialog works on the stored patient; unlike doSave,
    * the address flag passed here is false.
    */
   public void print() {
      if (getEditorInput() instanceof Patient) {
         if (isDirty()) {
            doSave(null);
         }         
         
         PrintDialog printDialog = new PrintDialog(LibPlugin.getDefault().getShell(), (Patient) getEditorInput(),false);
      }
   }

   /**
    * Remembers the patient in a shared static field; a null patient leaves the previous copy in
    * place.
    */
   public void setPatientRecordNumberCopy() {

      Patient patient = this.getPatient();

      if (patient != null) {
         DossierHibernatePlugin.PATIENT_COPY = patient;
      }
   }
   
   public void generatePatientProfile() {
   }

	/**
	 * Asks which of the patient's drugs to document and in which languages, then opens their
	 * documentation.
	 */
   public void getDocumentationPatient() {
      PatientDocumentationDialog dialog = new PatientDocumentationDialog(LibPlugin.getDefault().getShell(), getPatient());
      if (dialog.isOkPressed()) {
         for (Object drug : dialog.getDrugsToDocument()) {
            MedicationUiPlugin.getDocumentation((Drug) drug, dialog.showPatientFrench(), dialog.showPatientEnglish(),
                  dialog.showProfessionnalFrench(), dialog.showProfessionnalEnglish());
         }
      }
   }

	/**
	 * Opens a new patient editor on a copy of the current patient. The personal
	 * data and the patient number are cleared in the copy; the rest is kept.
	 */
   public void copyPatientInfo() {
      try {
         // Any failure, including in cloneMe, is only logged, and no editor opens.
         Patient copy = getPatient().cloneMe();
         copy.getPerson().setIsUser(new Integer(0));
         copy.getPerson().setMaritalStatus(new Integer(0)); // assume first in drop list
         copy.getPerson().setLanguageCode(new Integer(0));  // assume first in drop list
         copy.getPerson().setRace(new Integer(0));          // assume first in drop list
         copy.getPerson().setIsDeleted(new Integer(0));
         copy.getPerson().setGender("I");
         copy.getPerson().setTitle(""); //$NON-NLS-1$
         copy.getPerson().setLastName("");
         copy.getPerson().setMidInitial(""); //$NON-NLS-1$
         copy.getPerson().setFirstName(""); //$NON-NLS-1$
         copy.getPerson().setBirthDate(null);
         copy.getPerson().setRace(new Integer(0));          // first in drop list
         copy.getPerson().setLanguageCode(new Integer(0));  // first in drop list
         copy.getPerson().setMaritalStatus(new Integer(0)); // first in drop list
         copy.getPerson().setNote(""); //$NON-NLS-1$
         // Without a default citizenship, a new Citizenship object named with INCONNUE is used.
         Citizenship citizenship = PersonDAO.DEFAULT_CITIZENSHIP;
         /* If not found, try and make one for it */
         if (citizenship == null) {
            citizenship = new Citizenship();
            citizenship.setName(INCONNUE);
         }
         copy.getPerson().setCitizenship(citizenship);
         copy.setSpouseName(""); //$NON-NLS-1$
         copy.setMotherName(""); //$NON-NLS-1$
         copy.setFatherName(""); //$NON-NLS-1$
         copy.setBloodType(new Integer(0));
         copy.setIsInscritGMF(new Integer(0));
         copy.setHealthInsuranceNumber(""); //$NON-NLS-1$
         copy.setBloodType(new Integer(0));
         copy.setMessageAppointment(""); //$NON-NLS-1$
         copy.setLastVerificationDate(null);
         copy.setLastActivityDate(null);
         copy.setAppointmentDate(null);
         copy.setExpirationCAM(""); //$NON-NLS-1$
         copy.setPatientRecordNumber(""); //$NON-NLS-1$
         copy.setDisabilityCode(DisabilityCodeDAO.getDEFAULT_DISABILITY_CODE());
         copy.setLastProfileVersion(new Integer(0));
         copy.setPatientDrugStore(null);
         copy.setPatientFacility(null);
         // Opening with this class's name puts the copy in a new editor of the same kind.
         ControlsPlugin.getDefault().openEditor(copy, this.getClass().getName());
      } catch (Exception e) {
         LibPlugin.log("erreur", e);
      }
   }

	public PatientTableauDataEditor getPatientTableauDataEditor() {
		return patientTableauDataEditor;
	}

	/**
	 * Shows the results page on the type of result whose name holds the text searched.
	 */
	public void searchThisLabo(String labo) {
		// Requires the results page: until createAddedPages adds it, the index is -1 and
		// patientTableauDataEditor is null.
		setActivePage(ipatientTableauDataPage);
		patientTableauDataEditor.searchThisLabo(labo);
	}

	public void activateThisPage(int pageIndex) {
		// Indexes at or past the page count are ignored; with four pages, 4 does nothing and 3
		// selects the last.
		if (this.getPageCount() > pageIndex) {
			this.setActivePage(pageIndex);
		}

	}

	/**
	 * The selection must be a Patient, or the cast throws. The editor input and both person-editor
	 * references are switched to it before the general page is shown, and the history browser is
	 * told to load again.
	 */
	public void importDsqPatientToLocalPatient(Object selected) {

		Patient patient = (Patient) selected;

		setEditorInput(patient);

		personEditor.patient.setCurrentPatient(patient);
		personEditor.setCurrentIPerson(patient);

		setActivePage(iGeneralPage);

		if (isHtmlLogPageExist) {
			webBrowserLog.setShouldLoad(true);
		}
	}

}
