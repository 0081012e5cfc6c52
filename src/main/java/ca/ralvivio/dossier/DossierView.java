/*
 * Builds and runs a workbench view that shows a navigation tree, whose top-level entries depend on
 * the current perspective flag and the user's rights. When the single-patient entry is allowed, an
 * editable patient section sits below the tree in a vertical sash. createMyPartControl prepares
 * storage access and the agency home folder, defers the message and medication-alert checks, and
 * creates the widgets and their listeners. Field edits write straight into the Patient, Address
 * and ContactInformation objects reached through ListUnPatient. setPatientModified schedules
 * savePatientData fifteen seconds after the last edit, refresh and dispose also save, and dispose
 * serializes the previous-patients list to a file named from the connection string.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.appointment.ui.view.AppointmentView;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.ImageDecorator;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.MedicationAlertDrug;
import ca.ralvivio.dossier.hibernate.MedicationAlertUser;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessageDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.BaseView;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.ICanBeRefreshed;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.ofys.ui.controls.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.LoadingDialog;
import ca.ralvivio.dossier.list.Fmedx.ListAllFacturation;
import ca.ralvivio.dossier.list.Fmedx.ListApplication;
import ca.ralvivio.dossier.list.Fmedx.ListCommunication;
import ca.ralvivio.dossier.list.Fmedx.ListFacturation;
import ca.ralvivio.dossier.list.Fmedx.ListValidation;
import ca.ralvivio.dossier.list.ListAccessLogSearched;
import ca.ralvivio.dossier.list.ListBillingNB;
import ca.ralvivio.dossier.list.ListDataBaseModif;
import ca.ralvivio.dossier.list.ListDatabase;
import ca.ralvivio.dossier.list.ListDrugProtocol;
import ca.ralvivio.dossier.list.ListEmployee;
import ca.ralvivio.dossier.list.ListEncounterSearched;
import ca.ralvivio.dossier.list.ListFacility;
import ca.ralvivio.dossier.list.ListMedicationAlert;
import ca.ralvivio.dossier.list.ListMessageSecretaire;
import ca.ralvivio.dossier.list.ListPatient;
import ca.ralvivio.dossier.list.ListPatientLastUsed;
import ca.ralvivio.dossier.list.ListPatientMostUsed;
import ca.ralvivio.dossier.list.ListPatientRecallSearch;
import ca.ralvivio.dossier.list.ListPrescriptionSearched;
import ca.ralvivio.dossier.list.ListProfessionnel;
import ca.ralvivio.dossier.list.ListReports;
import ca.ralvivio.dossier.list.ListUnPatient;
import ca.ralvivio.dossier.list.ListUnsignedEncounter;
import ca.ralvivio.dossier.list.ListUser;
import ca.ralvivio.dossier.list.ListWebLink;
import ca.ralvivio.dossier.list.preferences.ListAllPreferences;
import ca.ralvivio.dossier.list.scan.ListScan;
import ca.ralvivio.dossier.person.ui.BasePersonEditor;
import ca.ralvivio.dossier.person.ui.IProfessionnalList;
import ca.ralvivio.dossier.person.ui.printing.PrintDialog;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.dossier.treeelements.ProfessionnalElements;
import ca.ralvivio.fmedx.editor.editorInput.NouvelleEi;
import ca.ralvivio.fmedx.serviceweb.ServicePassword;
import ca.ralvivio.intro.BasePerspective;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.intro.login.LogInView;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.MedicationAlertItem;
import ca.ralvivio.web.javasxapi.JavaSxApiSearchService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The view implements ICanBeRefreshed through refresh; raw casts such as the ArrayList handed to
 * the serializer and the untyped lists returned by findAll are covered by suppressing unchecked
 * warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class DossierView extends BaseView implements ICanBeRefreshed, IDossierView {

   /** field MEDICAMENTS_ */
   private static final String MEDICAMENTS_ = Messages.getString("DossierView.MEDICAMENTS_");
   /** field ALERTE_SERIEUSE_DE_MEDICATION */
   private static final String ALERTE_SERIEUSE_DE_MEDICATION = Messages.getString("DossierView.ALERTE_SERIEUSE_DE_MEDICATION");
   /** field AVERTISSEMENT */
   private static final String AVERTISSEMENT = Messages.getString("DossierPerspective.AVERTISSEMENT");
   /** field PAS_DE_PROFESSIONNELS_RENDEZVOUS */
   private static final String PAS_DE_PROFESSIONNELS_RENDEZVOUS = Messages.getString("DossierPerspective.PAS_DE_PROFESSIONNELS_RENDEZVOUS");
   /** field INCONNU */
   private static final String INCONNU = Messages.getString("DossierView.INCONNU");
   /** field CONNEXION_SERVICE_WEB_RX */
   private static final String CONNEXION_SERVICE_WEB_RX = Messages.getString("DossierPerspective.CONNEXION_SERVICE_WEB_RX");

   /** field MSG */
   protected final static String MSG = Messages.getString("DossierView.MSG");
   /** field NOM */
   private final static String NOM = Messages.getString("DossierView.NOM");
   /** field PRENOM */
   private final static String PRENOM = Messages.getString("DossierView.PRENOM");
   /** field DDN */
   private final static String DDN = Messages.getString("DossierView.DDN");
   /** field MSG_SEXE */
   private final static String MSG_SEXE = Messages.getString("DossierView.MSG_SEXE");
   /** field DOSSIER */
   private final static String DOSSIER = Messages.getString("DossierView.DOSSIER");
   /** field NAM */
   private final static String NAM = Messages.getString("DossierView.NAM");
   /** field EXPNAM */
   private final static String EXPNAM = Messages.getString("DossierView.EXPNAM");
   /** field ADRS1 */
   private final static String ADRS1 = Messages.getString("DossierView.ADRS1");
   /** field PROV */
   private final static String PROV = Messages.getString("DossierView.PROV");
   /** field VILLE */
   private final static String VILLE = Messages.getString("DossierView.VILLE");
   /** field CP */
   private final static String CP = Messages.getString("DossierView.CP");
   /** field PAYS */
   private final static String PAYS = Messages.getString("DossierView.PAYS");
   /** field TEL */
   private final static String TEL = Messages.getString("DossierView.TEL");
   /** field TEL_NOTE */
   private final static String TEL_NOTE = Messages.getString("DossierView.TEL_NOTE");
   /** field SEX_INCONNU */
   private final static String SEX_INCONNU = Messages.getString("DossierView.SEX_INCONNU");
   /** field MASCULIN */
   private final static String MASCULIN = Messages.getString("DossierView.MASCULIN");
   /** field FEMININ */
   private final static String FEMININ = Messages.getString("DossierView.FEMININ");
   /** field AGE */
   private final static String AGE = Messages.getString("DossierView.AGE");
   /** field DONNEES_DU_PATIENT */
   private final static String DONNEES_DU_PATIENT = Messages.getString("DossierView.DONNEES_DU_PATIENT");

   /** field toolkit */
   private final FormToolkit toolkit = new FormToolkit(Display.getDefault());

   /** field containerPage */
   protected SashForm containerPage;

   /** field treeViewer */
   protected TreeViewer treeViewer;
   /** field imgDefault */
   protected Image imgDefault = IconGetter.getIcon(Display.getDefault(), "dot.gif");
   /** field currentSelection */
   protected ITreeElements currentSelection = null;
   /** field imageToDispose */
   protected ArrayList<Image> imageToDispose = new ArrayList<Image>();
   /** field ctrlCmd */
   protected static int ctrlCmd = LibPlugin.ON_MAC ? SWT.COMMAND : SWT.CONTROL;

   /** field lstUnPatient */
   protected ListUnPatient lstUnPatient;
   /** field showPt */
   protected boolean showPt = false;

   /** field content */
   protected TreeContent content = null;
   /** field decorator */
   protected ILabelDecorator decorator = null;
   /** field decoratingLabelProvider */
   protected DecoratingLabelProvider decoratingLabelProvider = null;
   /** field txtLastName */
   protected FormMaskedText txtLastName;
   /** field txtFirstName */
   protected FormMaskedText txtFirstName;
   /** field txtPatientRecordNumber */
   protected FormMaskedText txtPatientRecordNumber;
   /** field txtHealthInsuranceNumber */
   protected FormMaskedText txtHealthInsuranceNumber;
   /** field txtExpirationCAM */
   protected FormMaskedText txtExpirationCAM;

   /** field txtStreet */
   protected FormMaskedText txtStreet;
   /** field cmbCity */
   protected CompletionCombo cmbCity;
   /** field cmbProvince */
   protected CompletionCombo cmbProvince;
   /** field txtPostalCode */
   protected FormMaskedText txtPostalCode;
   /** field cmbCountry */
   protected CompletionCombo cmbCountry;

   /** field txtPhone */
   protected FormMaskedText txtPhone;
   /** field txtNote */
   protected AssistText txtNote;
   /** field lblMessage */
   protected FormLabel lblMessage;

   /** field sexe */
   protected String[] sexe = { SEX_INCONNU, MASCULIN, FEMININ };
   /** field sexeVal */
   protected String[] sexeVal = { "I", "M", "F" };

   /** field currentContactInformation */
   protected ContactInformation currentContactInformation = null;
   /** field currentAddress */
   protected Address currentAddress = null;
   /** field txtBirthDate */
   protected FormDateText txtBirthDate;
   /** field lblAge */
   protected FormLabel lblAge;
   /** field comboSexe */
   protected FormCombo comboSexe;
   /** field btnPrint */
   protected FormButton btnPrint;

   /** field STANDARD_TEXT_LIMIT */
   public final static int STANDARD_TEXT_LIMIT = 100;
   /** field patientModified */
   private boolean patientModified = false;
   /** field sectionPatient */
   protected Section sectionPatient;
   /**
    * Read once when the view is constructed; when it is true, savePatientData writes nothing and
    * leaves the modified flag set, so edits stay only in the objects held in memory.
    */
   private final boolean IS_CLIENT_LIDI = DossierHibernatePlugin.getIsClientLidi();

   /* (non-Javadoc) @see org.eclipse.ui.part.WorkbenchPart#setFocus() */
   @Override
public void setFocus() {
   }

   /** Fills the tool bar again from each perspective activated. */
   private final IPerspectiveListener perspectiveListener = new PerspectiveAdapter() {
      @Override
      public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
         // The tool bar and menu contents come from the perspective, so each activation clears and
         // refills them through fillToolBar.
         fillToolBar();
      }
   };

   /* (non-Javadoc) @see org.eclipse.ui.part.WorkbenchPart#dispose() */
   @Override
public void dispose() {
      // Removes the listener added near the end of createMyPartControl, so a later perspective
      // switch cannot call fillToolBar on the site of this disposed view.
      getSite().getWorkbenchWindow().removePerspectiveListener(perspectiveListener);
      // Pending edits are written before super.dispose, while containerPage still exists to parent
      // the warning dialog that savePatientData may open.
      if (isPatientModified()) {
         savePatientData();
      }
      super.dispose();
      // The default tree image and the form toolkit belong to this view; the toolkit created every
      // widget of the patient section.
      imgDefault.dispose();
      toolkit.dispose();
      try {
         String ptFile = "lstPt_" + StringUtils.substringBefore(ConnectionFactory.getPtRecConnectionString(), ";").replace(":", "").replace("/", "")
               .replace("\\", "").replace(".", "");
         String ptSerFile = LibPlugin.MEDOFFICE_HOME + "/" + ptFile + ".bin";
         // Any earlier file is deleted before the stream is opened, so the file on disk holds only
         // the list written below.
         if (new File(ptSerFile).exists() == true) {
            new File(ptSerFile).delete();
         }
         // The patient open at close is inserted at index 0 of the previous-patients list before
         // it is written, so it comes first in the stored order; with no open patient the list is
         // written unchanged.
         if (ListUnPatient.getInstance().getPatient() != null) {
            ListUnPatient.getPatientsPrecedant().add(0, (Patient) ListUnPatient.getInstance().getPatient());
         }
         // Only FileNotFoundException from opening the stream is caught here; an exception raised
         // by the serializer itself passes to the caller of dispose.
         SerializationUtils.serialize((ArrayList) ListUnPatient.getPatientsPrecedant(), new FileOutputStream(ptSerFile));
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }
   }

   /**
    * Fills the tool bar and the menu of the view from the current perspective.
    */
   protected void fillToolBar() {
      // The tool bar and the view menu are both emptied first; when the current perspective is not
      // a BasePerspective they stay empty.
      IToolBarManager manager = getViewSite().getActionBars().getToolBarManager();
      manager.removeAll();

      // The same perspective method fills the tool bar manager here and the menu manager below.
      if (IntroPlugin.getCurrentPerspective() instanceof BasePerspective) {
         IntroPlugin.getCurrentPerspective().fillToolBar(manager);
      }

      // update(false) brings the control in line with the manager's new contents after the remove
      // and refill.
      manager.update(false);

      IMenuManager mmanager = getViewSite().getActionBars().getMenuManager();
      mmanager.removeAll();

      if (IntroPlugin.getCurrentPerspective() instanceof BasePerspective) {
         IntroPlugin.getCurrentPerspective().fillToolBar(mmanager);
      }

      mmanager.update(false);
   }

   /** field expansionState */
   protected boolean expansionState = true;
   /** field sashWeightsNormal */
   protected int[] sashWeightsNormal = new int[2];
   /**
    * Used both as the DialogSettings section name and to build the settings file name, a hidden
    * .dossierview.xml in a folder under the user's home.
    */
   private static final String settingsFile = "dossierview";
   /**
    * Padding appended to the section title when no dossHop value is shown; setPatientModified
    * builds the same kind of title with literal runs of spaces.
    */
   private static final String espace = "                       ";

   /**
    * Reads the sash weights and the expansion state of the patient section from the settings file, creating the file with the
    * default values when it does not exist.
    */
   private void setValueFromSettings() {
      // The defaults give the tree 700 and the patient section 300 of the sash, a 70/30 split,
      // with the section expanded.
      sashWeightsNormal[0] = 700;
      sashWeightsNormal[1] = 300;
      expansionState = true;
      DialogSettings ds = new DialogSettings(settingsFile);
      try {
         // A getInt on a missing or non-numeric key throws NumberFormatException, which is
         // printed. Values read before the failing key are kept and the others keep their
         // defaults: a file without sashWeightsNormal1 yields the stored first weight, 300 and
         // expanded.
         if (new File(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml").exists()) {
            ds.load(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml");
            sashWeightsNormal[0] = ds.getInt("sashWeightsNormal0");
            sashWeightsNormal[1] = ds.getInt("sashWeightsNormal1");
            // getBoolean returns true only for the stored string "true", so any other stored text
            // collapses the section at start.
            expansionState = ds.getBoolean("expansionState");
         } else {
            // With no file yet, the defaults are written, so later loads and the listeners in
            // createMyPartControl find all three keys. An IOException while saving is printed and
            // the defaults are still used for this session.
            ds.put("sashWeightsNormal0", sashWeightsNormal[0]);
            ds.put("sashWeightsNormal1", sashWeightsNormal[1]);
            ds.put("expansionState", "true");
            ds.save(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml");
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates the tree and, when allowed for the perspective, the patient section.
    * 
    * @param parent
    */
   public void createMyPartControl(Composite parent) {

      // Kept for the record-number field, whose editability depends on the automatic numbering
      // setting.
      final GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
      parent.setBackground(LibPlugin.white);
      try {

         // Both DAO roots are initialized before any DAO is used below, starting with the
         // configuration read on the next lines.
         _RootDAO.runInitialize();
         ca.ralvivio.dossier.hibernate.valid.dao._RootDAO.runInitialize();

         String fmedxHome = System.getProperty("user.home") + "/.fmedx";
         // noAgence is a static field of LogInView, so the value chosen here is visible to every
         // other user of that field.
         LogInView.noAgence = BaseConfig_dataDAO.getInstance().getTipiid();
         String clientCode = DossierHibernatePlugin.getGlobalPreference().getClientCode();

         try {
            // A blank agency number, or one starting with AGP999, is replaced by the client code
            // and stored back with the AGP prefix. Any other value drops its first three
            // characters, so a stored "AGP1234" gives the agency number "1234".
            if (StringUtils.isBlank(LogInView.noAgence) || LogInView.noAgence.startsWith("AGP999")) {
               LogInView.noAgence = clientCode;
               BaseConfig_dataDAO.getInstance().setTipiid("AGP" + LogInView.noAgence);
            } else {
               LogInView.noAgence = LogInView.noAgence.substring(3);
            }
         } catch (RuntimeException e) {
            LibPlugin.log("FmedxPlugin.start", e);
         }
         // The home folder is per agency: ".fmedx_" followed by the agency number under the user's
         // home, for example .fmedx_1234 for agency 1234.
         LibPlugin.setFMEDX_HOME(System.getProperty("user.home") + "/.fmedx_" + LogInView.noAgence);

         // The older shared folder is moved to the agency folder only when the agency folder does
         // not exist yet; a failed rename is logged and startup goes on with the agency path.
         if (new File(fmedxHome).exists() && !new File(LibPlugin.getFMEDX_HOME()).exists()) {
            boolean ok = new File(fmedxHome).renameTo(new File(LibPlugin.getFMEDX_HOME()));
            if (!ok) {
               LibPlugin.log("Erreur lors du rename de " + fmedxHome + " vers " + LibPlugin.getFMEDX_HOME(), new Exception());
            }
         }

         // From here on the stored home path ends with '/'; the existence checks above ran on the
         // form without it.
         LibPlugin.setFMEDX_HOME(LibPlugin.getFMEDX_HOME() + "/");

         // The loading dialog note is set before the deferred work is queued, so it shows while
         // startup continues.
         LoadingDialog.setNote(CONNEXION_SERVICE_WEB_RX);
         // asyncExec defers the message check until after this method returns, so it runs on the
         // UI thread once the view exists.
         Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
               openMessageEditor();
            }
         });

         // Fetching and showing run in one deferred runnable, so showNewAlerts sees alerts stored
         // moments before; the boolean from the fetch is ignored, so alerts stored earlier are
         // still shown when the fetch fails.
         if (DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) {
            Display.getDefault().asyncExec(new Runnable() {
               @Override
               public void run() {
                  getNewMedicationAlerts();
                  showNewAlerts();
               }
            });
         }
         parent.setLayout(new FillLayout());
         // The sash holds the tree first and the patient section second, so index 0 of every
         // weights array below is the tree and index 1 the section.
         containerPage = new SashForm(parent, SWT.VERTICAL);
         toolkit.adapt(containerPage);

         treeViewer = new TreeViewer(containerPage, SWT.SINGLE);

         IntroPlugin.getDefault().setTreeViewer(treeViewer);
         // BaseInput is the root of the tree; its getChildren decides the top-level entries each
         // time the viewer asks for them.
         BaseInput input = new BaseInput();

         content = new TreeContent();

         int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

         // showPt needs both the show right and a perspective mask containing every bit of the
         // current flag. With mask 6 and flag 2, 6 & 2 is 2, equal to the flag, so the section
         // shows; with flag 8 the result is 0 and it does not.
         lstUnPatient = ListUnPatient.getInstance(input, null);
         if (lstUnPatient.isShowRightOk() && (lstUnPatient.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
            showPt = true;
         }
         sectionPatient = null;

         // The view is cleared first so ListUnPatient keeps no reference to this view when the
         // section is not created; it is set to this view only inside the branch below.
         ListUnPatient.setView(null);

         if (showPt) {

            ListUnPatient.setView(this);

            // TWISTIE gives the section a toggle, EXPANDED starts it open; the stored settings may
            // collapse it near the end of this method.
            sectionPatient = toolkit.createSection(containerPage, Section.TWISTIE | Section.EXPANDED);
            sectionPatient.setText(DONNEES_DU_PATIENT + espace);
            // Each event of type 11 on the section writes the current sash weights to the settings
            // file. Only the file changes, not sashWeightsNormal, so re-expanding in this session
            // restores the weights read at start.
            sectionPatient.addListener(11, new Listener() {
               @Override
               public void handleEvent(Event e) {
                  int[] weights = containerPage.getWeights();

                  // The threshold of 50 keeps the small share given to the section by the
                  // collapsed {60, 2} weights from replacing the normal split stored in the file.
                  if (weights[1] < 50) {
                     // ne pas sauvegarder le weight si la section patient est fermé
                     return;
                  }
                  try {
                     // The existing file is loaded first so the expansionState key survives this
                     // save; without the load, the saved file would hold only the two weights.
                     DialogSettings ds = new DialogSettings(settingsFile);
                     if (new File(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml").exists()) {
                        ds.load(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml");
                     }
                     ds.put("sashWeightsNormal0", weights[0]);
                     ds.put("sashWeightsNormal1", weights[1]);
                     ds.save(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml");
                  } catch (IOException e1) {
                     e1.printStackTrace();
                  }
               }
            });
            // Expanding restores the normal weights; collapsing uses {60, 2}, leaving the tree
            // nearly the whole height while the section title stays visible.
            sectionPatient.addExpansionListener(new IExpansionListener() {

               @Override
               public void expansionStateChanging(ExpansionEvent e) {
               }

               @Override
               public void expansionStateChanged(ExpansionEvent e) {
                  if (e.getState()) {
                     containerPage.setWeights(sashWeightsNormal);
                  } else {
                     containerPage.setWeights(new int[] { 60, 2 });
                  }

                  try {
                     DialogSettings ds = new DialogSettings(settingsFile);
                     if (new File(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml").exists()) {
                        ds.load(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml");
                     }
                     // The new state is written at once, so the next start opens the section the
                     // same way when setValueFromSettings reads it back.
                     ds.put("expansionState", e.getState());
                     ds.save(System.getProperty("user.home") + "/.medoffice/." + settingsFile + ".xml");
                  } catch (IOException e1) {
                     e1.printStackTrace();
                  }

               }
            });

            Composite compPatient = toolkit.createComposite(sectionPatient);
            // The composite becomes the section's collapsible body; its FormLayout lets each field
            // be placed by percentages of the width, set near the end of this method.
            sectionPatient.setClient(compPatient);
            compPatient.setLayout(new FormLayout());

            // The name and street masks allow up to STANDARD_TEXT_LIMIT characters and are checked
            // for being empty, with color feedback.
            txtLastName = new FormMaskedText(compPatient, toolkit, MaskedText.toLength('!', STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT_FIELD_EMPTY
                  | MaskedText.VALID_WITH_COLOR, 0);
            txtFirstName = new FormMaskedText(compPatient, toolkit, MaskedText.toLength('!', STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT_FIELD_EMPTY
                  | MaskedText.VALID_WITH_COLOR, 0);
            // The birth date field is read back through getDate, so the model receives a date
            // rather than the typed text.
            txtBirthDate = new FormDateText(compPatient, toolkit);
            lblAge = new FormLabel(compPatient, AGE, SWT.NONE, toolkit);
            // The read-only combo lists sexe; its selection index maps onto sexeVal in the
            // listener further down.
            comboSexe = new FormCombo(compPatient, SWT.READ_ONLY, toolkit);
            comboSexe.setItems(sexe);
            // The record-number mask length comes from Patient.patientRecordNumberLength, so it
            // follows the model's limit.
            txtPatientRecordNumber = new FormMaskedText(compPatient, toolkit, MaskedText.toLength('!', Patient.patientRecordNumberLength),
                  MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR, 1);
            // The record number can be typed only when automatic numbering is off, a setting value
            // of 0; a double click unlocks it for a manual change in either case.
            txtPatientRecordNumber.myText.setEditable(global.getPatientRecordNumberAuto() == 0);
            txtPatientRecordNumber.myText.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseDoubleClick(MouseEvent arg0) {
                  txtPatientRecordNumber.myText.setEditable(true);
               }
            });
            // The insurance number and expiration fields carry fixed masks with the VALID_NOT
            // flag, unlike the fields around them that are checked for being empty.
            txtHealthInsuranceNumber = new FormMaskedText(compPatient, toolkit, "############", MaskedText.VALID_NOT, 1);
            txtExpirationCAM = new FormMaskedText(compPatient, toolkit, "99/99", MaskedText.VALID_NOT, 1);
            txtStreet = new FormMaskedText(compPatient, toolkit, MaskedText.toLength('!', STANDARD_TEXT_LIMIT), MaskedText.VALID_NOT_FIELD_EMPTY
                  | MaskedText.VALID_WITH_COLOR, 0);
            cmbCity = new CompletionCombo(compPatient, toolkit);
            cmbCity.setTextLimit(STANDARD_TEXT_LIMIT);
            cmbProvince = new CompletionCombo(compPatient, toolkit);
            cmbProvince.setTextLimit(STANDARD_TEXT_LIMIT);
            // The postal code must fill its mask completely and must not be empty.
            txtPostalCode = new FormMaskedText(compPatient, toolkit, "A9A 9A9", MaskedText.VALID_FIELD_MUST_BE_COMPLETE
                  | MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR, 1);
            cmbCountry = new CompletionCombo(compPatient, toolkit);
            cmbCountry.setTextLimit(STANDARD_TEXT_LIMIT);
            txtPhone = new FormMaskedText(compPatient, toolkit, "(999)999-9999", MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR, 4);
            txtNote = new AssistText(compPatient, toolkit);
            // Note completions are those tied to the current user's person when the user has one,
            // and all proposals of that type otherwise; any exception is logged and the note field
            // works without completions.
            try {
               User user = DossierHibernatePlugin.getCurrentUser();
               List<ICompletionProposalHibernate> lstCompletions = null;
               if (user.getIdPerson() != null) {
                  lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                        BaseCompletionProposalTypeDAO.getInstance().findByControl(-13), user.getIdPerson());
               } else {
                  lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
                        BaseCompletionProposalTypeDAO.getInstance().findByControl(-13));
               }
               txtNote.addCompletionProposals(lstCompletions);
            } catch (Exception e) {
               LibPlugin.log("Erreur", e);
            }
            // print is an instance field with an initializer, so it is loaded during construction
            // even though it is declared at the end of the class.
            btnPrint = new FormButton(compPatient, "", SWT.PUSH, toolkit);
            btnPrint.setImage(print);
            lblMessage = new FormLabel(compPatient, "", SWT.NONE, toolkit);
         }

         // Images gathered by TreeContent.getImage are disposed together with the parent, along
         // with the default image.
         parent.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(final DisposeEvent e) {
               imgDefault.dispose();
               for (int i = 0; i < imageToDispose.size(); i++) {
                  imageToDispose.get(i).dispose();
               }
            }
         });

         // The decorating provider wraps TreeContent so workbench label decorators can add to each
         // element's label and icon.
         decorator = DossierPlugin.getDefault().getWorkbench().getDecoratorManager().getLabelDecorator();
         decoratingLabelProvider = new DecoratingLabelProvider(content, decorator);
         treeViewer.setContentProvider(content);
         treeViewer.setLabelProvider(decoratingLabelProvider);
         // Setting the input makes the viewer ask TreeContent.getElements for the root's children,
         // which runs BaseInput.getChildren and reassigns lstUnPatient.
         treeViewer.setInput(input);

         fillToolBar();
         // The view is shared by the perspectives: its tool bar follows the one activated.
         getSite().getWorkbenchWindow().addPerspectiveListener(perspectiveListener);

         // Listeners and layout for the patient fields are set only when the section was created;
         // otherwise every field stays null.
         if (showPt) {

            // The combos are filled once here, after they exist; fillCombos is public and clears
            // them before any later refill.
            fillCombos();

            // Any key release in a patient field marks the data modified, which restarts the
            // fifteen-second save timer; nothing is marked while no patient is loaded.
            KeyAdapter klist = new KeyAdapter() {
               @Override
               public void keyReleased(final KeyEvent e) {
                  if (lstUnPatient.getPatient() != null) {
                     setPatientModified(true);
                  }
               }
            };
            // The same rule applies to selections in the sex and address combos.
            SelectionAdapter sList = new SelectionAdapter() {
               @Override
               public void widgetSelected(final SelectionEvent e) {
                  if (lstUnPatient.getPatient() != null) {
                     setPatientModified(true);
                  }
               }
            };
            // Each field gets a help message on focus, the modified marker on key release, and a
            // modify listener copying the trimmed text into the model.
            txtLastName.addFocusListener(new MyfocusListener(NOM));
            txtLastName.addKeyListener(klist);
            txtLastName.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  // The focus check keeps setText calls from setPatientData, made while another
                  // control has focus, from writing the loaded values back into the patient.
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     ((Patient) lstUnPatient.getPatient()).getPerson().setPersonLastName(txtLastName.getText().trim());
                  }
               }
            });

            txtFirstName.addFocusListener(new MyfocusListener(PRENOM));
            txtFirstName.addKeyListener(klist);
            txtFirstName.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     ((Patient) lstUnPatient.getPatient()).getPerson().setPersonFirstName(txtFirstName.getText().trim());
                  }
               }
            });

            txtBirthDate.addFocusListener(new MyfocusListener(DDN));
            txtBirthDate.addKeyListener(klist);
            txtBirthDate.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  // Birth date is stored on the patient's Person, like the names and sex.
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     ((Patient) lstUnPatient.getPatient()).getPerson().setBirthDate(txtBirthDate.getDate());
                  }
               }
            });

            comboSexe.myCombo.addFocusListener(new MyfocusListener(MSG_SEXE));
            comboSexe.myCombo.addSelectionListener(sList);
            comboSexe.myCombo.addSelectionListener(new SelectionAdapter() {
               @Override
               public void widgetSelected(final SelectionEvent e) {
                  // The combo index maps onto sexeVal: 0 gives "I", 1 gives "M" and 2 gives "F",
                  // matching the order of sexe.
                  if (lstUnPatient.getPatient() != null) {
                     ((Patient) lstUnPatient.getPatient()).getPerson().setGender(sexeVal[comboSexe.getSelectionIndex()]);
                  }
               }
            });
            txtPatientRecordNumber.addFocusListener(new MyfocusListener(DOSSIER));
            txtPatientRecordNumber.addKeyListener(klist);
            txtPatientRecordNumber.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  // Record number, insurance number and expiration are stored on the Patient
                  // itself, not on its Person.
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     ((Patient) lstUnPatient.getPatient()).setPatientRecordNumber(txtPatientRecordNumber.getText().trim());
                  }
               }
            });
            txtHealthInsuranceNumber.addFocusListener(new MyfocusListener(NAM));
            txtHealthInsuranceNumber.addKeyListener(klist);
            txtHealthInsuranceNumber.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     ((Patient) lstUnPatient.getPatient()).setHealthInsuranceNumber(txtHealthInsuranceNumber.getText().trim());
                  }
               }
            });

            txtExpirationCAM.addFocusListener(new MyfocusListener(EXPNAM));
            txtExpirationCAM.addKeyListener(klist);
            txtExpirationCAM.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     ((Patient) lstUnPatient.getPatient()).setExpirationCAM(txtExpirationCAM.getText().trim());
                  }
               }
            });

            txtStreet.addFocusListener(new MyfocusListener(ADRS1));
            txtStreet.addKeyListener(klist);
            txtStreet.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     // The address is created on the first edit of any address field, marked as
                     // the first address and linked to the patient's person; the postal code,
                     // city, province and country modify listeners repeat the same step.
                     if (currentAddress == null) {
                        currentAddress = new Address();
                        currentAddress.setIsFirst(Boolean.TRUE);
                        currentAddress.setPerson(((Patient) lstUnPatient.getPatient()).getPerson());
                     }
                     currentAddress.setStreet(txtStreet.getText().trim());
                  }
               }
            });
            txtPostalCode.addFocusListener(new MyfocusListener(CP));
            txtPostalCode.addKeyListener(klist);
            txtPostalCode.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     if (currentAddress == null) {
                        currentAddress = new Address();
                        currentAddress.setIsFirst(Boolean.TRUE);
                        currentAddress.setPerson(((Patient) lstUnPatient.getPatient()).getPerson());
                     }
                     // The trimmed postal code goes onto the same lazily created address as the
                     // street.
                     currentAddress.setPostalCode(txtPostalCode.getText().trim());
                  }
               }
            });
            cmbCity.getControl().addFocusListener(new MyfocusListener(VILLE));
            cmbCity.addKeyListener(klist);
            cmbCity.addSelectionListener(sList);
            cmbCity.addSelectionListener(new SelectionAdapter() {
               @Override
               public void widgetSelected(final SelectionEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     // Changes while the combo reports fromMe are ignored. Otherwise the selected
                     // City is used, or, with no item selected, a new City carrying the trimmed
                     // typed name.
                     if (!cmbCity.fromMe) {
                        City city = (City) cmbCity.getSelectedItem();
                        if (city == null) {
                           city = new City();
                           city.setName(cmbCity.getText().trim());
                        }
                        currentAddress.setCity(city);
                     }
                  }
               }
            });
            // The modify listener makes the same choice as the selection listener and also creates
            // the address when none exists yet.
            cmbCity.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     if (!cmbCity.fromMe) {
                        if (currentAddress == null) {
                           currentAddress = new Address();
                           currentAddress.setIsFirst(Boolean.TRUE);
                           currentAddress.setPerson(((Patient) lstUnPatient.getPatient()).getPerson());
                        }
                        City city = (City) cmbCity.getSelectedItem();
                        if (city == null) {
                           city = new City();
                           city.setName(cmbCity.getText().trim());
                        }
                        currentAddress.setCity(city);
                     }
                  }
               }
            });
            // Province follows the city pattern: the selected entity, or a new one named from the
            // trimmed text.
            cmbProvince.getControl().addFocusListener(new MyfocusListener(PROV));
            cmbProvince.addKeyListener(klist);
            cmbProvince.addSelectionListener(sList);
            cmbProvince.addSelectionListener(new SelectionAdapter() {
               @Override
               public void widgetSelected(final SelectionEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     if (!cmbProvince.fromMe) {
                        Province province = (Province) cmbProvince.getSelectedItem();
                        if (province == null) {
                           province = new Province();
                           province.setName(cmbProvince.getText().trim());
                        }
                        currentAddress.setProvince(province);
                     }
                  }
               }
            });
            cmbProvince.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     if (!cmbProvince.fromMe) {
                        if (currentAddress == null) {
                           currentAddress = new Address();
                           currentAddress.setIsFirst(Boolean.TRUE);
                           currentAddress.setPerson(((Patient) lstUnPatient.getPatient()).getPerson());
                        }
                        Province province = (Province) cmbProvince.getSelectedItem();
                        if (province == null) {
                           province = new Province();
                           province.setName(cmbProvince.getText().trim());
                        }
                        currentAddress.setProvince(province);
                     }
                  }
               }
            });
            // Country follows the same pattern; its modify listener folds the fromMe check into
            // the first condition.
            cmbCountry.getControl().addFocusListener(new MyfocusListener(PAYS));
            cmbCountry.addKeyListener(klist);
            cmbCountry.addSelectionListener(sList);
            cmbCountry.addSelectionListener(new SelectionAdapter() {
               @Override
               public void widgetSelected(final SelectionEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     if (!cmbCountry.fromMe) {
                        Country country = (Country) cmbCountry.getSelectedItem();
                        if (country == null) {
                           country = new Country();
                           country.setName(cmbCountry.getText().trim());
                        }

                        currentAddress.setCountry(country);
                     }
                  }
               }
            });
            cmbCountry.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl() && !cmbCountry.fromMe) {
                     if (currentAddress == null) {
                        currentAddress = new Address();
                        currentAddress.setIsFirst(Boolean.TRUE);
                        currentAddress.setPerson(((Patient) lstUnPatient.getPatient()).getPerson());
                     }
                     Country country = (Country) cmbCountry.getSelectedItem();
                     if (country == null) {
                        country = new Country();
                        country.setName(cmbCountry.getText().trim());
                     }
                     currentAddress.setCountry(country);
                  }
               }
            });
            txtPhone.addFocusListener(new MyfocusListener(TEL));
            txtPhone.addFocusListener(new FocusAdapter() {
               @Override
               public void focusLost(final FocusEvent e) {
                  // When the field's text is exactly 7 characters on focus loss, the default
                  // regional code is put in front of getBdText, shown in the field, and the
                  // resulting text copied onto the contact record.
                  if (txtPhone.getText().length() == 7) {
                     txtPhone.setText(DossierHibernatePlugin.getGlobalPreference().getDefaultRegionalCode() + txtPhone.getBdText());
                     currentContactInformation.setContact(txtPhone.getText());
                  }
               }
            });
            txtPhone.addKeyListener(klist);
            txtPhone.addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     // Phone and note share one ContactInformation, created lazily with type 0,
                     // marked first and linked to the person; setPatientData loads the same type 0
                     // record.
                     if (currentContactInformation == null) {
                        currentContactInformation = new ContactInformation();
                        currentContactInformation.setIsFirst(Boolean.TRUE);
                        currentContactInformation.setTypeContact(new Integer(0));
                        currentContactInformation.setPerson(((Patient) lstUnPatient.getPatient()).getPerson());
                     }
                     // The phone is stored trimmed, while the note below is stored as typed.
                     currentContactInformation.setContact(txtPhone.getText().trim());
                  }
               }
            });
            txtNote.getStyledText().addFocusListener(new MyfocusListener(TEL_NOTE));
            txtNote.getStyledText().addKeyListener(klist);
            txtNote.getStyledText().addModifyListener(new ModifyListener() {
               @Override
               public void modifyText(final ModifyEvent e) {
                  if (lstUnPatient.getPatient() != null && ((Control) e.widget).isFocusControl()) {
                     if (currentContactInformation == null) {
                        currentContactInformation = new ContactInformation();
                        currentContactInformation.setIsFirst(Boolean.TRUE);
                        currentContactInformation.setTypeContact(new Integer(0));
                        currentContactInformation.setPerson(((Patient) lstUnPatient.getPatient()).getPerson());
                     }
                     currentContactInformation.setNote(txtNote.getText());
                  }
               }
            });

            // Printing needs a loaded patient; without one the button does nothing.
            btnPrint.addSelectionListener(new SelectionListener() {
               @Override
               public void widgetSelected(final SelectionEvent arg0) {
                  if (lstUnPatient != null && lstUnPatient.getPatient() != null) {
                     new PrintDialog(LibPlugin.getDefault().getShell(), (Patient) lstUnPatient.getPatient(), false);
                  }
               }

               @Override
               public void widgetDefaultSelected(final SelectionEvent arg0) {
               }
            });
         }
         // A double click hands the first selected element to select; with SWT.SINGLE there is at
         // most one.
         treeViewer.addDoubleClickListener(new IDoubleClickListener() {

            @Override
            public void doubleClick(final DoubleClickEvent e) {
               StructuredSelection selection = (StructuredSelection) e.getSelection();
               if (selection != null) {
                  select((ITreeElements) selection.getFirstElement());
               }
            }
         });
         treeViewer.getTree().addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(final ControlEvent e) {
               // The width is stored as a percentage of the window's shell. The +15 covers the space
               // beside the tree, and the result is truncated. A 285 px tree in a 1000 px shell gives 30.
               // It is skipped for a zero width, when no user is logged in, or while the workbench holds
               // the view in another shell during a perspective switch.
               if (treeViewer.getTree().getSize().x > 0 && DossierHibernatePlugin.getCurrentUser() != null
                     && treeViewer.getTree().getShell() == getSite().getWorkbenchWindow().getShell()) {
                  DossierHibernatePlugin.getUserPreferences().setSizeDossierView(
                        new Integer((int) (((double) (treeViewer.getTree().getSize().x + 15) / (double) treeViewer.getTree().getShell().getSize().x) * 100)));
               }
            }
         });
         // currentSelection feeds the copy shortcut and the context menu below; an empty selection
         // sets it to null.
         treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(final SelectionChangedEvent e) {
               StructuredSelection selection = (StructuredSelection) e.getSelection();
               if (selection != null) {
                  currentSelection = (ITreeElements) selection.getFirstElement();
               }
            }
         });
         // doit is set to false for every key press, cancelling the tree's own key handling. Only
         // Ctrl+C, or Command+C on Mac, reaches the selected element, and only with no other
         // modifier held, since stateMask must equal ctrlCmd exactly.
         treeViewer.getTree().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {

               boolean hasDoneCR = e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR;
               e.doit = false;

               /* 99 = c 67 = C */
               if ((e.keyCode == 99 || e.keyCode == 67) && e.stateMask == ctrlCmd) {
                  currentSelection.doKeyListener((Control) e.widget, e);
               }
            }
         });
         treeViewer.getTree().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseUp(final MouseEvent e) {
               // The right button, or the left button with Control held, shows the selected
               // element's context menu.
               if ((e.button == 3 || (e.button == 1 && (e.stateMask & SWT.CONTROL) == SWT.CONTROL)) && currentSelection != null) {
                  currentSelection.showContextMenu((Control) e.widget);
               }
            }
         });
         treeViewer.getTree().addTreeListener(new TreeListener() {

            @Override
            public void treeExpanded(final TreeEvent e) {
               // Both expanding and collapsing a node clear the static expendedElements array.
               expendedElements = null;
            }

            @Override
            public void treeCollapsed(final TreeEvent e) {
               expendedElements = null;
            }
         });

         FormData data = new FormData();
         data.top = new FormAttachment(0);
         data.left = new FormAttachment(0);
         data.right = new FormAttachment(100);

         // The tree is attached above the section, with a 5 pixel gap, when a section exists, and
         // to the bottom otherwise.
         if (sectionPatient != null) {
            data.bottom = new FormAttachment(sectionPatient, -5);
         } else {
            data.bottom = new FormAttachment(100);
         }
         treeViewer.getControl().setLayoutData(data);
         if (showPt) {
            // Combos are hCbo pixels taller than text fields, 4 on Mac and 2 elsewhere, and rows
            // are t pixels apart, 1 on Mac and 2 elsewhere; combo rows also add
            // LibPlugin.getAjustedPosition to their top offset.
            int hCbo = LibPlugin.ON_MAC ? 4 : 2;
            int t = LibPlugin.ON_MAC ? 1 : 2;
            data = new FormData();
            data.top = new FormAttachment(100, -200);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(100);
            data.bottom = new FormAttachment(100);
            data.height = 200;
            sectionPatient.setLayoutData(data);
            // Rows of the field grid: last and first name split at 50 and 51 percent; birth date,
            // age and sex; record, insurance and expiration numbers; street and city; province,
            // postal code and country; phone and note; then the print button and the message
            // label.
            data = new FormData();
            data.top = new FormAttachment(0);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(50);
            data.height = 26;
            txtLastName.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(0);
            data.left = new FormAttachment(51);
            data.right = new FormAttachment(100, -1);
            data.height = 26;
            txtFirstName.setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtLastName, t);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(33);
            data.height = 26;
            txtBirthDate.setLayoutData(data);
            data = new FormData();
            // The age label sits 3 pixels below the name row rather than t, and is 20 pixels high,
            // shorter than the fields beside it.
            data.top = new FormAttachment(txtLastName, 3);
            data.left = new FormAttachment(35);
            data.right = new FormAttachment(60);
            data.height = 20;
            lblAge.setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtLastName, LibPlugin.getAjustedPosition() + t);
            data.left = new FormAttachment(61);
            data.right = new FormAttachment(100);
            data.height = 26 + hCbo;
            comboSexe.setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtBirthDate, t);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(25);
            data.height = 26;
            txtPatientRecordNumber.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtBirthDate, t);
            data.left = new FormAttachment(26);
            data.right = new FormAttachment(75);
            data.height = 26;
            txtHealthInsuranceNumber.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtBirthDate, t);
            data.left = new FormAttachment(76);
            data.right = new FormAttachment(100, -1);
            data.height = 26;
            txtExpirationCAM.setLayoutData(data);

            data = new FormData();
            data.top = new FormAttachment(txtPatientRecordNumber, t);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(60);
            data.height = 26;
            txtStreet.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtPatientRecordNumber, LibPlugin.getAjustedPosition() + t);
            data.left = new FormAttachment(61);
            data.right = new FormAttachment(100);
            data.height = 26 + hCbo;
            cmbCity.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtStreet, LibPlugin.getAjustedPosition() + t);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(29);
            data.height = 26 + hCbo;
            cmbProvince.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtStreet, t);
            data.left = new FormAttachment(30);
            data.right = new FormAttachment(58);
            data.height = 26;
            txtPostalCode.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtStreet, LibPlugin.getAjustedPosition() + t);
            data.left = new FormAttachment(59);
            data.right = new FormAttachment(100);
            data.height = 26 + hCbo;
            cmbCountry.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtPostalCode, t);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(45);
            data.height = 26;
            txtPhone.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtPostalCode, t);
            data.left = new FormAttachment(46);
            data.right = new FormAttachment(100, -1);
            data.height = 26;
            txtNote.getControl().setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtPhone, t);
            data.left = new FormAttachment(0);
            // The print button is a square of 40 pixels on Mac and 30 elsewhere; the message label
            // starts 42 pixels from the left to clear it.
            data.right = new FormAttachment(0, (LibPlugin.ON_MAC) ? 40 : 30);
            data.height = (LibPlugin.ON_MAC) ? 40 : 30;
            btnPrint.setLayoutData(data);
            data = new FormData();
            data.top = new FormAttachment(txtPhone, 10);
            data.left = new FormAttachment(0, 42);
            data.right = new FormAttachment(100);
            lblMessage.setLayoutData(data);

            // Settings are read once the section and sash exist, since applying them needs both.
            setValueFromSettings();
            if (expansionState == true) {
               sectionPatient.setExpanded(true);
               containerPage.setWeights(sashWeightsNormal);
            } else {
               sectionPatient.setExpanded(false);
               // Collapsed uses {60, 2}, the same weights the expansion listener sets.
               containerPage.setWeights(new int[] { 60, 2 });
            }

         }
      } catch (RuntimeException e) {
         // A RuntimeException in any step is logged and the view keeps whatever was built before
         // it.
         LibPlugin.log("Erreur", e);
      }
   }

   /**
    * Classe MyfocusListener: shows a help message while a field of the patient section has the focus
    */
   protected class MyfocusListener extends FocusAdapter {

      /** field msgLbl */
      String msgLbl = "";

      /**
       * Constructor for MyfocusListener
       * 
       * @param msg
       */
      public MyfocusListener(final String msg) {
         msgLbl = msg;
      }

      /* (non-Javadoc) @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent) */
      @Override
      public void focusGained(final FocusEvent e) {
         // MSG is put before the field label given to the constructor; focusLost clears the label
         // again.
         lblMessage.setText(MSG + msgLbl);
      }

      /* (non-Javadoc) @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent) */
      @Override
      public void focusLost(final FocusEvent e) {
         lblMessage.setText("");
      }

   }

   /**
    * Shows the new medication alerts of the current user, three per message box, and marks them as seen.
    */
   protected void showNewAlerts() {
      // Alerts are shown only to users allowed to create or modify encounters, with the
      // therapeutic advisor right on, and never to either of the two admin kinds checked here.
      if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor() && //
            DossierHibernatePlugin.getCurrentUser().isInfodataAdmin() == false && DossierHibernatePlugin.getCurrentUser().isMainAdmin() == false) {

         List<MedicationAlert> newAlerts = BaseMedicationAlertDAO.getInstance().findNewAlerts(DossierHibernatePlugin.getCurrentUser());
         // Alerts go out three per message box. With seven alerts, boxes open after the third and
         // the sixth, and the check after the loop shows the seventh alone.
         if (newAlerts.size() > 0) {
            String message = "";
            int nbAlert = 0;

            for (int i = 0; i < newAlerts.size(); i++) {
               message += MEDICAMENTS_;
               MedicationAlert alert = newAlerts.get(i);
               List<MedicationAlertDrug> drugs = BaseMedicationAlertDrugDAO.getInstance().findByAlert(alert);
               for (int j = 0; j < drugs.size(); j++) {
                  // Drug names are joined with " - "; the first has no separator.
                  message += (j > 0 ? " - " : "") + drugs.get(j).getDrug().getCompleteName();
               }
               // Each alert block ends with its message and a dashed divider, with carriage
               // returns as line breaks.
               message += " \r" + alert.getAlert() + '\r' + //
                     "- - - - - - - - - - - - - - - -" + '\r';
               nbAlert++;
               if (nbAlert == 3) {
                  MessageBox msgbox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK);
                  msgbox.setText(ALERTE_SERIEUSE_DE_MEDICATION);
                  msgbox.setMessage(message);
                  // open blocks until the user closes the box, so the boxes appear one after
                  // another.
                  msgbox.open();
                  message = "";
                  nbAlert = 0;
               }
            }

            if (nbAlert > 0) {
               MessageBox msgbox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK);
               msgbox.setText(ALERTE_SERIEUSE_DE_MEDICATION);
               msgbox.setMessage(message);
               msgbox.open();
            }

            // Only after every box has been closed is a MedicationAlertUser saved for each alert,
            // holding the alert and the current user's id.
            for (int i = 0; i < newAlerts.size(); i++) {
               MedicationAlert alert = newAlerts.get(i);
               MedicationAlertUser alertUser = new MedicationAlertUser();
               alertUser.setAlert(alert);
               alertUser.setIdUser(new Integer(DossierHibernatePlugin.getCurrentUser().getId().intValue()));
               alertUser.save();
            }
         }
      }
   }

   /**
    * Opens the view or editor of the selected element, or toggles its expansion.
    * 
    * @param selection
    */
   protected void select(final ITreeElements selection) {
      // Redraw is paused while an editor opens or a node toggles and resumed at the end;
      // exceptions are caught inside, so the resume is reached.
      treeViewer.getControl().setRedraw(false);
      // An element opens something only when it names an editor class and the user has the edit
      // right; otherwise a node with children is expanded or collapsed.
      if (selection.getEditorClass() != null && selection.isEditRightOk()) {
         try {
            // The editor class string is routed by prefix. After "VIEW:" comes a class name:
            // substring(5) drops the five prefix characters, so "VIEW:a.b.Search" opens a.b.Search
            // as a search view for the element.
            if (selection.getEditorClass().startsWith("VIEW:")) {
               if (selection instanceof IProfessionnalList) {
                  // Professional lists pass their treating flag to ProfessionnalSearchView before
                  // the view opens.
                  ProfessionnalSearchView.setIsTreatingProfessionnal(((IProfessionnalList) selection).isTreatingProfessionnal());
               }
               BaseSearchView.openView(Class.forName(selection.getEditorClass().substring(5)), selection);
            }

            else if (selection.getEditorClass().startsWith("CALENDAR:")) {
               // A "CALENDAR:" entry goes to doCalendarSearch, whose body is empty.
               doCalendarSearch(selection);
            }

            else if (selection.getEditorClass().startsWith("RENDEZ-VOUS:")) {

               // Open the appointment view

               if (selection.getEditorInput() instanceof ProfessionnalScheduleContainer) {
                  // With no appointment professionals, a warning box is shown instead of the view.
                  if (ProfessionnalDAO.getLstAppointmentProfessionnals().size() == 0) {
                     MessageBox messageBox = new MessageBox(LibPlugin.getDefault().getShell());
                     messageBox.setText(AVERTISSEMENT);
                     messageBox.setMessage(PAS_DE_PROFESSIONNELS_RENDEZVOUS);
                     messageBox.open();
                  } else {
                     ProfessionnalScheduleContainer professionnalScheduleContainer = ((ProfessionnalScheduleContainer) selection.getEditorInput());
                     // Today's AppointmentDate for the professional opens the view on that date;
                     // without one, the view opens on the professional.
                     AppointmentDate date = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(LocalDate.today(),
                           professionnalScheduleContainer.getProfessionnal());
                     if (date != null) {
                        AppointmentView.openView(date);
                     } else {
                        AppointmentView.openView(professionnalScheduleContainer.getProfessionnal());
                     }
                  }
               } else if (selection.getEditorInput() instanceof Appointment) {
                  // An appointment element opens the view directly on that appointment.
                  AppointmentView.openView((Appointment) selection.getEditorInput());
               }

            }

            else {
               // Any other string is used as an editor id opened with the element's input; an
               // editor implementing IBaseEditor receives the element so it can refresh it, and a
               // missing parent is printed to standard error.
               IEditorPart theEditor = LibPlugin.getDefault().openEditor(selection.getEditorInput(), selection.getEditorClass());
               if (theEditor instanceof IBaseEditor) {
                  IBaseEditor editor = (IBaseEditor) theEditor;
                  editor.setElementToRefresh(selection);
                  if (selection.getParent() == null) {
                     System.err.println("PARENT NULL !!!");
                  }
               }
            }

         } catch (Exception e) {
            // Any exception, such as a class not found for a "VIEW:" entry, is logged here.
            LibPlugin.log("Erreur lors de l'ouverture de l'editeur de user", e);
         }
      } else if (selection.hasChildren()) {
         // For example, a collapsed node with children and no editor opens, and a second double
         // click closes it.
         treeViewer.setExpandedState(selection, !treeViewer.getExpandedState(selection));
      }
      treeViewer.getControl().setRedraw(true);

   }

   /**
    * Calendar search, does nothing.
    * 
    * @param selection
    */
   private void doCalendarSearch(final ITreeElements selection) {
   }

   /**
    * refresh the treeViewer
    * 
    * @see ca.ralvivio.dossier.lib.ICanBeRefreshed#refresh(java.lang.Object)
    * @param element
    */
   @Override
   public void refresh(final Object element) {
      // Expanded nodes are read before refreshing and set back after, so a refresh does not
      // collapse the tree; this local array is separate from the static expendedElements.
      Object[] expendedElements = treeViewer.getVisibleExpandedElements();
      treeViewer.getControl().setRedraw(false);
      if (element == null) {
         // A null element refreshes the whole tree without updating labels of elements already
         // shown.
         treeViewer.refresh(false);
      } else if (element instanceof ITreeElements) {

         // A tree element refreshes its parent's subtree. Unless it is the ListUnPatient entry,
         // the last-used and most-used lists also refresh their current singleton when it exists.
         treeViewer.refresh(((ITreeElements) element).getParent());
         if (element instanceof ListUnPatient == false) {
            if (element instanceof ListPatientLastUsed) {
               if (ListPatientLastUsed.getInstance() != null) {
                  treeViewer.refresh(ListPatientLastUsed.getInstance());
               }
            } else if (element instanceof ListPatientMostUsed) {
               if (ListPatientMostUsed.getInstance() != null) {
                  treeViewer.refresh(ListPatientMostUsed.getInstance());
               }
            }
         }
      }
      // Every refresh also saves pending patient edits.
      savePatientData();
      treeViewer.setExpandedElements(expendedElements);
      treeViewer.getControl().setRedraw(true);
   }

   /**
    * Classe TreeContent: content and label provider of the tree
    */
   public class TreeContent extends ImageDecorator implements ITreeContentProvider, ILabelProvider {

      /* (non-Javadoc) @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object) */
      @Override
      public Object[] getElements(final Object obj) {
         // The root and the inner nodes both supply children through ITreeElements.getChildren.
         return ((ITreeElements) obj).getChildren();
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object) */
      @Override
      public Object[] getChildren(final Object obj) {
         return ((ITreeElements) obj).getChildren();

      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object) */
      @Override
      public Object getParent(final Object obj) {
         return ((ITreeElements) obj).getParent();
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object) */
      @Override
      public boolean hasChildren(final Object obj) {
         // Whether an expander is drawn comes from the element itself, before its children are
         // fetched.
         return ((ITreeElements) obj).hasChildren();
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.IStructuredContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object) */
      @Override
      public void inputChanged(final Viewer viewer, final Object oldObj, final Object newObj) {
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.IContentProvider#dispose() */
      @Override
      public void dispose() {
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object) */
      @Override
      public Image getImage(final Object obj) {
         // Elements without an image get imgDefault; element images are added to imageToDispose
         // and released when the parent is disposed.
         Image img = ((ITreeElements) obj).getImage();
         if (img == null) {
            img = imgDefault;
         } else {
            imageToDispose.add(img);
         }
         return img;
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object) */
      @Override
      public String getText(final Object obj) {
         return ((ITreeElements) obj).getText();
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener) */
      @Override
      public void addListener(final ILabelProviderListener listener) {
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String) */
      @Override
      public boolean isLabelProperty(final Object arg0, final String arg1) {
         // Returning false means property changes never trigger a label update; refresh is the way
         // labels change.
         return false;
      }

      /* (non-Javadoc) @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener) */
      @Override
      public void removeListener(final ILabelProviderListener arg0) {
      }
   }

   /* (non-Javadoc) @see org.eclipse.ui.part.WorkbenchPart#setPartName(java.lang.String) */
   @Override
   protected void setPartName(final String name) {
      super.setPartName(name);
   }

   /**
    * Classe BaseInput: root of the tree
    */
   protected class BaseInput implements ca.ralvivio.dossier.lib.ITreeElements {

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#getChildren() */
      @Override
      public Object[] getChildren() {
         // Runs whenever the viewer asks for the root's children, so the part name follows the
         // current perspective.
         setPartName(IntroPlugin.getCurrentPerspectiveName());
         int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

         ITreeElements[] child = (ITreeElements[]) null;

         try {

            // Entries appear in the order added here; each is kept only when its show right holds
            // and its perspective mask covers the current flag.
            ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
            // Patients
            lstUnPatient = ListUnPatient.getInstance(this, null);
            if (lstUnPatient.isShowRightOk() && (lstUnPatient.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               showPt = true;
               lstChilds.add(lstUnPatient);
            }

            Professionnal professionnal = null;
            try {
               // A user with no linked person gets no professional entry; exceptions in this
               // lookup are logged and the remaining entries are still built.
               if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
                  professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
               }
               if (professionnal != null) {
                  ProfessionnalElements professionnalElement = ProfessionnalElements.getInstance(this, professionnal);

                  // This entry's mask is inverted first: 0xFFFF ^ mask keeps the perspectives left
                  // out of the mask. With mask 4 and flag 2, 0xFFFB & 2 is 2, so it shows; with
                  // flag 4, 0xFFFB & 4 is 0, so it is hidden.
                  if (professionnalElement.isShowRightOk() && ((0xFFFF ^ professionnalElement.showForPerspective()) & currentPerspectiveflag) == currentPerspectiveflag) {
                     lstChilds.add(professionnalElement);
                  }
               }
            } catch (Exception e) {
               LibPlugin.log("Erreur", e);
            }

            ListBillingNB lstBillingNB = ListBillingNB.getInstance(this);
            if (lstBillingNB.isShowRightOk() && (lstBillingNB.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstBillingNB);
            }
            // As a side effect, the window title becomes the client code, " - " and the name of
            // the user's person when the user has a linked person.
            if (DossierHibernatePlugin.getUserPreferences().getUser().getIdPerson() != null) {
               Person person = BasePersonDAO.getInstance().get(DossierHibernatePlugin.getUserPreferences().getUser().getIdPerson());
               if (person != null) {
                  IntroPlugin.getDefault().setTitleText(DossierHibernatePlugin.getGlobalPreference().getClientCode() + " - " + person.getName());
               }
            }
            ListPatient lstPatient = ListPatient.getInstance(this);
            if (lstPatient.isShowRightOk() && (lstPatient.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstPatient);
            }
            ListMessageSecretaire lstMessageSecretaire = ListMessageSecretaire.getInstance(this, DossierHibernatePlugin.getCurrentUser());
            if (lstMessageSecretaire.isShowRightOk() && (lstMessageSecretaire.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstMessageSecretaire);
            }

            ListUnsignedEncounter lstUnsignedEncounter = ListUnsignedEncounter.getInstance(this);
            if (lstUnsignedEncounter.isShowRightOk() && (lstUnsignedEncounter.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstUnsignedEncounter);
            }
            ListEncounterSearched lstEncounter = ListEncounterSearched.getInstance(this);
            if (lstEncounter.isShowRightOk() && (lstEncounter.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstEncounter);
            }
            ListPrescriptionSearched lstPrescriptionSearched = ListPrescriptionSearched.getInstance(this);
            if (lstPrescriptionSearched.isShowRightOk() && (lstPrescriptionSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstPrescriptionSearched);
            }
            ListAllFacturation lstAllFacturation = ListAllFacturation.getInstance(this);
            if (lstAllFacturation.isShowRightOk() && (lstAllFacturation.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstAllFacturation);
            }
            ListFacturation lstFacturation = ListFacturation.getInstance(this);
            if (lstFacturation.isShowRightOk() && (lstFacturation.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstFacturation);
            }

            ListCommunication lstCommunication = ListCommunication.getInstance(this);
            if (lstCommunication.isShowRightOk() && (lstCommunication.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstCommunication);
            }
            ListApplication lstApplication = ListApplication.getInstance(this);
            if (lstApplication.isShowRightOk() && (lstApplication.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstApplication);
            }
            ListValidation lstValidation = ListValidation.getInstance(this);
            if (lstValidation.isShowRightOk() && (lstValidation.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstValidation);
            }
            ListProfessionnel lstProfessionnel = ListProfessionnel.getInstance(this);
            if (lstProfessionnel.isShowRightOk() && (lstProfessionnel.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstProfessionnel);
            }
            ListEmployee lstEmployee = ListEmployee.getInstance(this);
            if (lstEmployee.isShowRightOk() && (lstEmployee.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstEmployee);
            }
            ListFacility lstFacility = ListFacility.getInstance(this);
            if (lstFacility.isShowRightOk() && (lstFacility.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstFacility);
            }

            // The drug protocol list needs the final-signature right in addition to the usual two
            // checks.
            if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounterFinal()) {
               ListDrugProtocol lstDrugProtocol = ListDrugProtocol.getInstance(this);
               if (lstDrugProtocol.isShowRightOk() && (lstDrugProtocol.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
                  lstChilds.add(lstDrugProtocol);
               }
            }

            ListReports lstReports = ListReports.getInstance(this);
            if (lstReports.isShowRightOk() && (lstReports.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstReports);
            }

            ListMedicationAlert lstMedicationAlert = ListMedicationAlert.getInstance(this);
            if (lstMedicationAlert.isShowRightOk() && (lstMedicationAlert.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstMedicationAlert);
            }
            ListAccessLogSearched lstAccessLogSearched = ListAccessLogSearched.getInstance(this);
            if (lstAccessLogSearched.isShowRightOk() && (lstAccessLogSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstAccessLogSearched);
            }
            ListAllPreferences lstPreferences = ListAllPreferences.getInstance(this);
            if (lstPreferences.isShowRightOk() && (lstPreferences.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstPreferences);
            }

            ListWebLink lstWebLink = ListWebLink.getInstance(this);
            if (lstWebLink.isShowRightOk() && (lstWebLink.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstWebLink);
            }

            ListDataBaseModif listDataBaseModif = ListDataBaseModif.getInstance(this);
            if (listDataBaseModif.isShowRightOk() && (listDataBaseModif.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(listDataBaseModif);
            }
            ListUser lstUser = ListUser.getInstance(this);
            if (lstUser.isShowRightOk() && (lstUser.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstUser);
            }
            ListDatabase lstDatabase = ListDatabase.getInstance(this);
            if (lstDatabase.isShowRightOk() && (lstDatabase.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstDatabase);
            }
            // The template part DAO is itself added as a tree element, for a user passing the
            // first admin check used in showNewAlerts, when the current flag falls within
            // AdminPerspective.FLAG.
            if (DossierHibernatePlugin.getCurrentUser() != null && DossierHibernatePlugin.getCurrentUser().isInfodataAdmin()
                  && (AdminPerspective.FLAG & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(BaseTemplatePartDAO.getInstance());
            }

            ListScan lstScan = ListScan.getInstance(this);
            if (lstScan.isShowRightOk() && (lstScan.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(lstScan);
            }

            ListPatientRecallSearch listPatientRecallSearch = ListPatientRecallSearch.getInstance(this);
            if (listPatientRecallSearch.isShowRightOk() && (listPatientRecallSearch.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
               lstChilds.add(listPatientRecallSearch);
            }

            // The list is copied into an array; if a RuntimeException stops the build, the method
            // returns null.
            child = new ITreeElements[lstChilds.size()];
            for (int i = 0; i < child.length; i++) {
               child[i] = lstChilds.get(i);
            }
         } catch (RuntimeException e) {
            LibPlugin.log("Erreur", e);
         }

         return child;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#getParent() */
      @Override
      public Object getParent() {
         return null;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren() */
      @Override
      public boolean hasChildren() {
         return true;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#getText() */
      @Override
      public String getText() {
         // The viewer does not display its input, so this text and the null image are not
         // rendered.
         return "Root";
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#getImage() */
      @Override
      public Image getImage() {
         return null;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass() */
      @Override
      public String getEditorClass() {
         return null;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput() */
      @Override
      public IEditorInput getEditorInput() {
         return null;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control) */
      @Override
      public void doKeyListener(final Control control) {

      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#decorate(org.eclipse.jface.viewers.IDecoration) */
      @Override
      public void decorate(final IDecoration decoration) {
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement() */
      @Override
      public long getDateElement() {
         return 0;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk() */
      @Override
      public boolean isEditRightOk() {
         // The root grants both rights, so it never blocks the checks made on its children.
         return true;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk() */
      @Override
      public boolean isShowRightOk() {
         return true;
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control) */
      @Override
      public void showContextMenu(final Control control) {
      }

      /* (non-Javadoc) @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective() */
      @Override
      public int showForPerspective() {
         return 0;
      }

      /* (non-Javadoc) @see java.lang.Object#hashCode() */
      @Override
      public int hashCode() {
         // Every BaseInput hashes to 1 and equals any other BaseInput, so the viewer treats all
         // root instances as the same element.
         return 1;
      }

      /* (non-Javadoc) @see java.lang.Object#equals(java.lang.Object) */
      @Override
      public boolean equals(final Object toCompare) {
         boolean ret = false;
         if (toCompare instanceof BaseInput) {
            ret = true;
         }
         return ret;
      }

   }

   /** field expendedElements */
   public static Object[] expendedElements = null;

   /**
    * Fetches the latest medication alerts from the web service and stores them with their drugs.
    * 
    * @return true when the alerts were fetched and stored
    */
   boolean getNewMedicationAlerts() {
      // Returns false without calling the service unless the user passes the same right checks as
      // showNewAlerts and an internet connection is found.
      boolean ret = false;

      if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor() && //
            !DossierHibernatePlugin.getCurrentUser().isInfodataAdmin() && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()
            && LibPlugin.checkInternetConnection()) {

         try {
            String codeProf = INCONNU;
            // The code sent to the service is the professional code of the user's person, or that
            // person's name when no professional is linked.
            Professionnal prof = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
            if (prof != null) {
               codeProf = prof.getCode();
            } else {
               codeProf = BasePersonDAO.getInstance().load(DossierHibernatePlugin.getCurrentUser().getIdPerson()).getName();
            }

            JavaSxApiSearchService service = new JavaSxApiSearchService();
            // Alerts are requested from the latest stored alert date; with none stored, from one
            // year before now.
            Calendar cal = BaseMedicationAlertDAO.getInstance().getLastAlertDate();
            if (cal == null) {
               cal = Calendar.getInstance();
               cal.add(Calendar.YEAR, -1);
            }
            // The request carries the client code, the code chosen above, the MAC address, the
            // start date and the person's language code.
            List<MedicationAlertItem> alerts = service.getLastMedicationAlerts(DossierHibernatePlugin.getGlobalPreference().getClientCode(), codeProf, LibPlugin.getMacAddress(), //
                  cal, BasePersonDAO.getInstance().load(DossierHibernatePlugin.getCurrentUser().getIdPerson()).getLanguageCode());

            for (int i = 0; i < alerts.size(); i++) {
               MedicationAlertItem medicationAlert = alerts.get(i);
               MedicationAlert alert = new MedicationAlert();
               // Each alert is saved before its drugs so the drug links can refer to it.
               alert.setDateCalendar(medicationAlert.getAlertDate().toGregorianCalendar());
               alert.setAlert(medicationAlert.getMessage());
               alert.save();

               List<DrugItem> drugs = medicationAlert.getDrugs();
               for (DrugItem webDrug : drugs) {
                  MedicationAlertDrug alertDrug = new MedicationAlertDrug();
                  alertDrug.setAlert(alert);
                  // Drugs and base drugs are matched by upper-cased name. An unknown name creates
                  // a new entity, a drug with its deleted flag at 0; the drug is saved with its
                  // base drug before the link is saved.
                  Drug drug = BaseDrugDAO.getInstance().findDrugByName(webDrug.getName().toUpperCase());
                  if (drug == null) {
                     drug = new Drug();
                     drug.setIsDeleted(new Integer(0));
                     drug.setName(webDrug.getName().toUpperCase());
                  }
                  BaseDrug baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(webDrug.getBaseDrug().getName().toUpperCase());
                  if (baseDrug == null) {
                     baseDrug = new BaseDrug();
                     baseDrug.setDrugType(webDrug.getBaseDrug().getDrugType());
                     baseDrug.setName(webDrug.getBaseDrug().getName().toUpperCase());
                  }
                  drug.setBaseDrug(baseDrug);

                  drug.save();
                  alertDrug.setDrug(drug);
                  alertDrug.save();
               }
            }
            // True only when every alert was processed; an exception part way leaves the alerts
            // already saved and returns false.
            ret = true;
         } catch (Exception e) {
            ret = false;
            LibPlugin.log("Erreur", e);
         }
      }
      return ret;
   }

   //
   // OUVRIR LE MESSAGER SI IL Y A DES NOUVEAUX MESSAGES
   //

   void openMessageEditor() {
      GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
      // The first user to reach this while no message user is set becomes the message user, saved
      // in the global preferences.
      if (global.getMessageUser() == null) {

         if (DossierHibernatePlugin.getCurrentUser() != null) {
            global.setMessageUser(DossierHibernatePlugin.getCurrentUser());
            global.save();
         }
      }
      if (global.getMessageUser() != null && DossierHibernatePlugin.getCurrentUser().getId() != null) {
         // Only the message user checks for messages; ids are compared as int values.
         if (global.getMessageUser().getId().intValue() == DossierHibernatePlugin.getCurrentUser().getId().intValue()) {
            try {

               System.out.println("ServicePassword...");
               String codeClient = global.getClientCode();
               Calendar lastDateVerigy = BaseTableMessageDAO.getInstance().getLastDateMsg();
               // The check asks for messages since the last stored message date, with the client
               // code and an empty second argument; a positive count starts the opener thread.
               if (LibPlugin.checkInternetConnection() && new ServicePassword(codeClient, "", lastDateVerigy).verifMsg() > 0) {
                  // The thread retries once a second: each pass sleeps first, then, on the UI
                  // thread, opens the new-message editor when the first workbench window and an
                  // active page exist. The loop ends only after an open succeeds.
                  new Thread() {
                     private boolean opened = false;

                     public void run() {

                        while (isOpened() == false) {
                           try {
                              Thread.sleep(1000);
                              // syncExec blocks the worker until the UI thread has run the
                              // attempt, so the opened flag is set before the loop condition is
                              // tested again.
                              Display.getDefault().syncExec(new Runnable() {
                                 public void run() {
                                    if (IntroPlugin.getDefault().getWorkbench().getWorkbenchWindows()[0] != null) {
                                       IWorkbenchPage page = ControlsPlugin.getActivePage();
                                       if (page != null) {
                                          try {
                                             LibPlugin.getDefault().openEditor(NouvelleEi.getInput(),

                                                   "ca.ralvivio.fmedx.editor.NouvelleEditor");
                                             // Marks success so the polling loop stops.
                                             setOpened(true);
                                          } catch (Exception e) {
                                             LibPlugin.log("Erreur", e);
                                          }
                                       }
                                    }
                                 }

                              });
                           } catch (InterruptedException e) {
                              LibPlugin.log("Erreur", e);
                           }

                        }
                     }

                     public void setOpened(final boolean opened) {
                        this.opened = opened;
                     }

                     public boolean isOpened() {
                        return opened;
                     }
                  }.start();
               }
            } catch (Exception e) {
               LibPlugin.log("Message", e);
            }
         }
      }
   }

   /**
    * @return Object
    */
   public final ILstUnPatient getLstUnPatient() {
      // Null until createMyPartControl has run.
      return lstUnPatient;
   }

   /**
    * Fills the city, country and province combos with the active entries.
    */
   public void fillCombos() {
      // Each combo is cleared before filling, so repeated calls do not duplicate items; inactive
      // cities, countries and provinces are left out.
      cmbCity.clearCombo();
      List lst = BaseCityDAO.getInstance().findAll();
      for (int i = 0; i < lst.size(); i++) {
         City city = (City) lst.get(i);
         if (city.isActive()) {
            cmbCity.addItem(city);
         }
      }
      cmbCountry.clearCombo();
      lst = BaseCountryDAO.getInstance().findAll();
      for (int i = 0; i < lst.size(); i++) {
         Country country = (Country) lst.get(i);
         if (country.isActive()) {
            cmbCountry.addItem(country);
         }
      }
      cmbProvince.clearCombo();
      lst = BaseProvinceDAO.getInstance().findAll();
      for (int i = 0; i < lst.size(); i++) {
         Province province = (Province) lst.get(i);
         if (province.isActive()) {
            cmbProvince.addItem(province);
         }
      }
   }

   /** field time */
   // garantit le save des données patients de la vue
   protected Timer time = null;

   /**
    * Saves the modified patient data of the view and warns when the patient is not valid.
    */
   public void savePatientData() {
      // Writes only when an edit is pending, a patient is loaded and IS_CLIENT_LIDI is false.
      // Contact and address go first, validity is read before the update, the patient is updated,
      // then the warning dialog shows for an invalid or warned patient before the person is saved.
      if (isPatientModified() && lstUnPatient.getPatient() != null) {
         if (!IS_CLIENT_LIDI) {
            if (currentContactInformation != null) {
               currentContactInformation.save();
            }
            if (currentAddress != null) {
               currentAddress.save();
            }
            boolean valid = ((Patient) lstUnPatient.getPatient()).valid().isOK();
            BasePatientDAO.getInstance().update((Patient) lstUnPatient.getPatient());
            if (!valid || ((Patient) lstUnPatient.getPatient()).isWarning()) {
               String errors = ((Patient) lstUnPatient.getPatient()).getErrors();
               // The dialog is parented to the view's shell and blocks until closed, so the person
               // is saved after the user has seen the errors.
               MessageDialog.openWarning(containerPage.getShell(), BasePersonEditor.AVERTISSEMENT, errors);
            }
            ((Patient) lstUnPatient.getPatient()).getPerson().save();
            // Clearing the flag also cancels the pending timer and restores the plain title.
            setPatientModified(false);
         }
      }
   }

   /**
    * Shows the data of the given patient in the patient section.
    * 
    * @param patient
    */
   public void setPatientData(final Object patient) {
      // Nothing happens for a null or non-Patient value, or when the section was never built or is
      // disposed.
      if (patient != null && patient instanceof Patient && txtLastName != null && !txtLastName.isDisposed()) {
         Patient p = (Patient) patient;
         txtLastName.setText(p.getPerson().getLastName());
         txtFirstName.setText(p.getPerson().getFirstName());
         txtBirthDate.setDate(p.getPerson().getBirthDate());
         int age = p.getPerson().getAge();
         // A negative age shows as a blank after the label.
         lblAge.setText(AGE + ((age < 0) ? " " : (String.valueOf(age))));
         // Gender codes "M" and "F" select entries 1 and 2; any other code selects the unknown
         // entry 0.
         if (p.getPerson().getGender().equals("M")) {
            comboSexe.select(1);
         } else if (p.getPerson().getGender().equals("F")) {
            comboSexe.select(2);
         } else {
            comboSexe.select(0);
         }
         txtPatientRecordNumber.setText(p.getPatientRecordNumber());
         txtHealthInsuranceNumber.setText(p.getHealthInsuranceNumber().trim());
         txtExpirationCAM.setText(p.getExpirationCAM());

         // The dossHop value is kept on the section so setPatientModified can rebuild the title
         // with it.
         String dossHop = ((Patient) patient).getHealthRecordNumberFirstHosp().getNomNo();
         if (dossHop == null || dossHop.trim().length() == 0) {
            sectionPatient.setData("dossHop", null);
            sectionPatient.setText(DONNEES_DU_PATIENT + espace);
         } else {
            sectionPatient.setData("dossHop", dossHop);
            sectionPatient.setText(DONNEES_DU_PATIENT + " (" + dossHop + ")" + "     ");
         }

         // Address and contact fields are cleared first, so a patient without those records shows
         // empty fields.
         txtStreet.setText("");
         cmbCity.setText("");
         cmbProvince.setText("");
         txtPostalCode.setText("");
         txtPhone.setText("");
         txtNote.setText("");
         cmbCountry.setText("");
         // Stored records are looked up only for a person with an id; the records found become the
         // objects that the field listeners edit.
         if (p.getPerson().getId() != null) {
            currentContactInformation = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(p.getPerson(), 0);
            if (currentContactInformation != null) {
               txtPhone.setText(currentContactInformation.getContact());
               txtNote.setText(currentContactInformation.getNote());
            }
            currentAddress = BaseAddressDAO.getInstance().findFirstAddress(p.getPerson());
            if (currentAddress != null) {
               txtStreet.setText(currentAddress.getStreet());
               // City, province and country names are read from the address's linked entities.
               cmbCity.setText(currentAddress.getCity().getName());
               txtPostalCode.setText(currentAddress.getPostalCode());
               cmbProvince.setText(currentAddress.getProvince().getName());
               cmbCountry.setText(currentAddress.getCountry().getName());
            }
         }
      }
   }

   /**
    * @return boolean
    */
   public boolean isPatientModified() {
      return patientModified;
   }

   /**
    * Marks the patient data as modified; a modification schedules a save after 15 seconds.
    * 
    * @param patientModified
    */
   public void setPatientModified(final boolean patientModified) {
      // The title is rebuilt from the dossHop value that setPatientData stored on the section.
      String dossHop = (String) sectionPatient.getData("dossHop");

      if (patientModified) {
         // A leading "* " marks unsaved edits in the section title.
         sectionPatient.setText("* " + DONNEES_DU_PATIENT + " "
               + ((dossHop == null) ? "                       " : "(" + dossHop + ")") + "     ");
         // Any earlier timer is cancelled, so the save runs fifteen seconds after the last edit:
         // edits at 0 and 10 seconds give one save at 25 seconds.
         if (time != null) {
            time.cancel();
         }
         time = new Timer();
         TimerTask task = new TimerTask() {
            public void run() {
               // The timer thread is not the UI thread, so the save is posted to the display.
               Display.getDefault().asyncExec(new Runnable() {
                  public void run() {
                     savePatientData();
                  }
               });
            }
         };
         time.schedule(task, 15000);
      } else {
         // Clearing the flag restores the plain title and stops the timer, but only when a timer
         // exists; the disposed check covers calls made while the view is closing.
         if (time != null) {
            if (sectionPatient.isDisposed() == false) {
               sectionPatient.setText(DONNEES_DU_PATIENT + " "
                     + ((dossHop == null) ? "                            " : "(" + dossHop + ")"));
            }
            time.cancel();
            time = null;
         }
      }
      // The flag is stored last, after the title and timer work.
      this.patientModified = patientModified;
   }

   /** field print */
   protected Image print = IconGetter.getIcon(Display.getDefault(), "print_edit.gif");
}
