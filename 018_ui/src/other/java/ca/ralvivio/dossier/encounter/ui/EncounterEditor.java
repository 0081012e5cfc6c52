/*
 * Builds and runs the multi-page editor for one clinical encounter, whose input is an
 * EncounterAnchor. createPages chooses the layout: read-only HTML pages when the encounter status
 * is above 1, otherwise a general-information page plus one editing page per enabled section and
 * per note template, followed by HTML views for encounters already saved. Every editing page
 * shares one edition listener, which feeds the dirty state, and one proposal listener, which fills
 * in text variables. Saving validates all pages, writes them, rebuilds the HTML views and removes
 * the editing pages once the encounter is signed. A set of int index fields paired with boolean
 * existence flags records where each page sits among the tabs, and printing and page switching
 * rely on them.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.actions.CopyPatientRecordAction;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.actions.SaveAndSignAction;
import ca.ralvivio.dossier.actions.UnSignAction;
import ca.ralvivio.dossier.diagnostic.ui.DiagnosticEditor;
import ca.ralvivio.dossier.encounter.ui.Summary.SummaryEditor;
import ca.ralvivio.dossier.encounter.ui.actions.AddEncounterPart;
import ca.ralvivio.dossier.encounter.ui.consultation.ConsultationEditor;
import ca.ralvivio.dossier.encounter.ui.examinationrequest.BaseExaminationRequestEditor;
import ca.ralvivio.dossier.encounter.ui.examinationrequest.ExaminationRequestEditor;
import ca.ralvivio.dossier.encounter.ui.facturation.FacturationEditor;
import ca.ralvivio.dossier.encounter.ui.info.EncounterInfoEditor;
import ca.ralvivio.dossier.encounter.ui.printing.PrintDialog;
import ca.ralvivio.dossier.examination.ui.ExaminationEditor;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterNote;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterNoteDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMostUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.BaseMultiEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.IEncounterEditor;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IOpenPatientEditor;
import ca.ralvivio.dossier.lib.IPageEditor;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.WebBrowserEditor;
import ca.ralvivio.dossier.medication.ui.IPrescriptionListener;
import ca.ralvivio.dossier.medication.ui.PrescriptionEditor;
import ca.ralvivio.dossier.medication.ui.profil.ProfileEditor;
import ca.ralvivio.dossier.note.ui.NoteEditor;
import ca.ralvivio.dossier.treatment.ui.TreatmentEditor;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.ProfileItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Editor for one encounter, with one tab per section. Page positions are tracked by hand in the
 * i*Page fields, so any code that adds or removes a page must keep the matching index and
 * is*Exists flag up to date, or later save, print and activate calls will act on the wrong tab.
 */
public class EncounterEditor
    extends BaseMultiEditor
    implements IPrintable
    , IEncounterEditor, IOpenPatientEditor, IPageEditor {
    /**
     * Tab titles and dialog labels, first loaded in the default language. setStrings later
     * replaces them with the encounter's own language.
     */
    private String DEMANDE_DE_CONSULTATION = Messages.getString("EncounterEditor.DEMANDE_DE_CONSULTATION"); //$NON-NLS-1$
    private String CONSULTATION = Messages.getString("EncounterEditor.CONSULTATION"); //$NON-NLS-1$
    private String DEMANDE_DEXAMENS = Messages.getString("EncounterEditor.DEMANDE_DEXAMENS"); //$NON-NLS-1$
    private String INTERACTIONS_MEDICAMENTEUSES = Messages.getString("EncounterEditor.INTERACTIONS_MEDICAMENTEUSES"); //$NON-NLS-1$
    private String FACTURATION = Messages.getString("EncounterEditor.FACTURATION"); //$NON-NLS-1$
    private String SOMMAIRE = Messages.getString("EncounterEditor.SOMMAIRE"); //$NON-NLS-1$
    private String GENERAL = Messages.getString("EncounterEditor.General"); //$NON-NLS-1$
    private String SAISIE_DU_SOMMAIRE = Messages.getString("EncounterEditor.Saisie_sommaire"); //$NON-NLS-1$
    private String EXAMEN = Messages.getString("EncounterEditor.Examen"); //$NON-NLS-1$
    private String DIAGNOSTIC = Messages.getString("EncounterEditor.Diagnostic"); //$NON-NLS-1$
    private String TRAITEMENT = Messages.getString("EncounterEditor.Traitement"); //$NON-NLS-1$
    private String PRESCRIPTEUR = Messages.getString("EncounterEditor.Prescripteur"); //$NON-NLS-1$
    private String DETAILS = Messages.getString("EncounterEditor.Details"); //$NON-NLS-1$
    private String ORDONNANCES = Messages.getString("EncounterEditor.Ordonnances"); //$NON-NLS-1$
    private String HISTORIQUE_DUTILISATION = Messages.getString("EncounterEditor.Historique_utilisation"); //$NON-NLS-1$
    private String INCONNU = Messages.getString("EncounterEditor.Inconnu"); //$NON-NLS-1$
    private String MASCULIN = Messages.getString("EncounterEditor.Masculin"); //$NON-NLS-1$
    private String FEMININ = Messages.getString("EncounterEditor.Feminin"); //$NON-NLS-1$
    private String AVERTISSEMENT = Messages.getString("EncounterEditor.Avertissement"); //$NON-NLS-1$
    private String PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE = Messages.getString("AddEncounterPart.PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE");
	/**
	 * These two labels are final, so setStrings cannot reload them and the unsign confirmation
	 * always uses the default language.
	 */
	private final String CONFIRMATION = Messages.getString("EncounterEditor.CONFIRMATION"); //$NON-NLS-1$
	private final String ANNULATION_SIGNATURE = Messages.getString("EncounterEditor.ANNULATION_SIGNATURE"); //$NON-NLS-1$
    
    /**
     * Reloads every non-final label in the given language. createPages calls it before any page
     * title is set, so the tabs get titles in the encounter's language. Labels read before that
     * call keep the default text.
     */
    private void setStrings(int language) {
        DEMANDE_DE_CONSULTATION = Messages.getString("EncounterEditor.DEMANDE_DE_CONSULTATION",language); //$NON-NLS-1$
        CONSULTATION = Messages.getString("EncounterEditor.CONSULTATION",language); //$NON-NLS-1$
        DEMANDE_DEXAMENS = Messages.getString("EncounterEditor.DEMANDE_DEXAMENS",language); //$NON-NLS-1$
        INTERACTIONS_MEDICAMENTEUSES = Messages.getString("EncounterEditor.INTERACTIONS_MEDICAMENTEUSES",language); //$NON-NLS-1$
        FACTURATION = Messages.getString("EncounterEditor.FACTURATION",language); //$NON-NLS-1$
        SOMMAIRE = Messages.getString("EncounterEditor.SOMMAIRE",language); //$NON-NLS-1$
        GENERAL = Messages.getString("EncounterEditor.General",language); //$NON-NLS-1$
        SAISIE_DU_SOMMAIRE = Messages.getString("EncounterEditor.Saisie_sommaire",language); //$NON-NLS-1$
        EXAMEN = Messages.getString("EncounterEditor.Examen",language); //$NON-NLS-1$
        DIAGNOSTIC = Messages.getString("EncounterEditor.Diagnostic",language); //$NON-NLS-1$
        TRAITEMENT = Messages.getString("EncounterEditor.Traitement",language); //$NON-NLS-1$
        PRESCRIPTEUR = Messages.getString("EncounterEditor.Prescripteur",language); //$NON-NLS-1$
        DETAILS = Messages.getString("EncounterEditor.Details",language); //$NON-NLS-1$
        ORDONNANCES = Messages.getString("EncounterEditor.Ordonnances",language); //$NON-NLS-1$
        HISTORIQUE_DUTILISATION = Messages.getString("EncounterEditor.Historique_utilisation",language); //$NON-NLS-1$
        INCONNU = Messages.getString("EncounterEditor.Inconnu",language); //$NON-NLS-1$
        MASCULIN = Messages.getString("EncounterEditor.Masculin",language); //$NON-NLS-1$
        FEMININ = Messages.getString("EncounterEditor.Feminin",language); //$NON-NLS-1$
        AVERTISSEMENT = Messages.getString("EncounterEditor.Avertissement",language); //$NON-NLS-1$
        PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE = Messages.getString("AddEncounterPart.PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE",language);
    }

	/**
	 * The editor input is cast without a check, so this editor must only be opened on an
	 * EncounterAnchor; any other input makes every call below throw ClassCastException.
	 */
	public EncounterAnchor getEncounterAnchor() {
		return (EncounterAnchor) getEditorInput();
	}
    /**
     * Validation messages gathered by validControls. They are reset at the start of each
     * validation and shown by doSave and signAndSave when validation fails.
     */
    private String szErrors = new String();
    SummaryEditor summary;
    DiagnosticEditor diagnostic;
    private EncounterInfoEditor encounterInfo;
    /**
     * One NoteEditor per note page, in the order the pages were added. save, doCancel and
     * validControls walk this list to reach every note.
     */
    private final ArrayList<NoteEditor> lstNoteEditor = new ArrayList<NoteEditor>();
    /**
     * Holds the tab index recorded for each note editor, in the same order as lstNoteEditor. save
     * uses it to remove the note tabs once the encounter is signed.
     */
    private final ArrayList<Integer> lstNoteIndex = new ArrayList<Integer>();
    TreatmentEditor treatment;
    ExaminationEditor examination;
    public PrescriptionEditor medication;
    FacturationEditor facturation;
    private WebBrowserEditor webBrowserShort;
    private WebBrowserEditor webBrowserPrescription;
    private WebBrowserEditor webBrowserDetail;
    private WebBrowserEditor webBrowserLog;
    private WebBrowserEditor webBrowserExamenRequest;
    /**
     * Maps a note page title (template description plus a trailing space) to its HTML viewer. A
     * second note with the same description replaces the first entry.
     */
    private final Map<String, WebBrowserEditor> webBrowserNote = new HashMap<String, WebBrowserEditor>();
    private ProfileEditor patientProfile; 
    ConsultationEditor consultation;
    BaseExaminationRequestEditor examinationRequest;
    /**
     * Each existence flag states that the matching index field points at a real tab. quickPrint
     * and save test the flag before they trust the index, because an unset int index is 0 and
     * would otherwise match the first tab.
     */
    private boolean isHtmlPrescriptionExists = false;    
    private final boolean activatePrescription = false;
    private boolean isHtmlShortSummaryExists = false;
    private boolean isHtmlDetailExists = false;
    private boolean isHtmlLogExists = false;
    private boolean isPatientProfileExists = false;
    /**
     * Existence flags for the editing pages. save clears them all after it removes the editing
     * tabs of a signed encounter.
     */
    boolean isMedicationPageExists = false;
    boolean isTreatmentPageExists = false;
    boolean isDiagnosticPageExists = false;
    boolean isExaminationPageExists = false;
    boolean isSummaryPageExists = false;
    private boolean isEncounterInfoPageExists = false;
    boolean isFacturationPageExists = false;
    boolean isConsultationPageExists = false;
    boolean isExaminationRequestPageExists = false;
    /**
     * Created in createPages and only when the encounter is editable. addEncounterPart reuses it
     * for the pages it adds later.
     */
    private IEditionListener editionListener;
    /**
     * Shared by every editing page. When a page detects a variable, the editor is marked dirty and
     * the replacement text comes from doVariableReplace for this editor's anchor.
     */
    private final IProposalListener proposalListener = new IProposalListener() {

        public String variableDetected(int variableID) {
            setDirty(true);
            return doVariableReplace(variableID, getEncounterAnchor());
        }
    };
    
    /**
     * Running index of the next tab. Each addPage result is stored here and then incremented, so
     * the value stays one past the last appended page.
     */
    private int iNextPage = 0;
    private int iHtmlPrescriptionPage;
    private int iHtmlDetailPage;
    private int iHtmlShortSummaryPage;
    private int iHtmlLogPage;
    /**
     * Tab indices of the consultation HTML pages, one per consultation found. The field stays null
     * until addHtml finds at least one consultation, and quickPrint checks for null before
     * scanning it.
     */
    private int iHtmlConsultationPage[] = null;
    /**
     * -1 means no examination-request HTML page exists yet. addHtml uses this sentinel to choose
     * between appending a new tab and replacing the existing one.
     */
    private int iHtmlExaminationRequestPage = -1;
    private int iPatientProfilePage;
    /**
     * Maps a note HTML page title (description plus a space) to its tab index. addHtml uses it to
     * rebuild pages in place, and quickPrint uses it to find which note tab is showing.
     */
    private final Map<String, Integer> iNote = new HashMap<String, Integer>();
    /**
     * Editing page indices. Each is meaningful only while the matching is*PageExists flag is true;
     * otherwise it keeps its old value or the default 0.
     */
    private int iSummaryPage;
    private int iMedicationPage;
    private int iTreatmentPage;
    private int iDiagnosticPage;
    private int iExaminationPage;
    private int iEncounterInfoPage;
    private int iFacturationPage;
    private int iConsultationPage;
    private int iExaminationRequestPage;
    /**
     * Notes de la rencontre
     */
    private final List<Note> lstNote = new ArrayList<Note>();
    
    protected void dirtyChanged(boolean isDirty) {
    }

    /**
     * Refreshes the toolbar actions for this encounter. Add-part is enabled only while unsigned.
     * Sign and unsign follow the signed state, but only for users allowed to sign; for everyone
     * else both stay disabled. The steps after that tell open patient-list views which record is
     * in use.
     */
    public void setToolBarStatus() {
        super.setToolBarStatus();
        AddEncounterPart.setEnabled(!getEncounterAnchor().getEncounter().getIsSigned());
        if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounter()) {
            SaveAndSignAction.setEnabled(!getEncounterAnchor().getEncounter().getIsSigned());
            UnSignAction.setEnabled(getEncounterAnchor().getEncounter().getIsSigned());
        } else {
            SaveAndSignAction.setEnabled(false);
            UnSignAction.setEnabled(false);
        }
        if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment()) {
            CopyPatientRecordAction.setEnabled(true);
        } else {
            CopyPatientRecordAction.setEnabled(false);
        }
        // Printing needs a saved encounter (non-null id) and is turned off for the main
        // administrator account even then.
        if (getEncounterAnchor().getId() != null && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
            PrintAction.setEnabled(true);
            QuickPrintAction.setEnabled(true);
        } else {
            PrintAction.setEnabled(false);
            QuickPrintAction.setEnabled(false);
        }
        OpenPatientAction.setEnabled(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient());

        // On indique que le dossier a été ouvert dans la boite messageSecretaire
        Patient pt = ((EncounterAnchor) getEditorInput()).getEncounter().getPatient();
        // getActivePage may return null, for example when there is no active workbench page, so
        // the notification to the views is skipped in that case.
        IWorkbenchPage page = ControlsPlugin.getActivePage();
        if (page != null) {
            IViewReference[] iRef = page.getViewReferences();
            for (IViewReference reference : iRef) {
                IViewPart part = reference.getView(false);
                if (part instanceof IDossierView) {
                    ILstUnPatient view = (ILstUnPatient) ((IDossierView) part).getLstUnPatient();
                    if (view != null) {
                        // Each IDossierView with a patient list receives the patient together with
                        // a link of type RENCONTRE that carries this anchor's id. The id is still
                        // null for an encounter that has not been saved.
                        MessageSecretaire.MessageLink ml = new MessageSecretaire.MessageLink(pt, MessageSecretaire.LINK_TYPE.RENCONTRE, ((EncounterAnchor) getEditorInput()).getId());
                        view.setPatient(pt, ml);
                    }
                }
            }
        }
    }

    /**
     * Runs once when the editor opens. If the status is above 1, the tabs are read-only HTML views
     * of the stored notes. Otherwise the general page comes first, then summary and examination,
     * then notes, then diagnostic, treatment, consultation, examination request, prescription and
     * billing. Each section appears only when both the anchor and the global preferences allow it.
     * Any exception is logged and the part name is then left unset.
     */
    protected void createPages() {
        // An anchor without an id has never been saved. That decides whether note pages come from
        // templates or from the database, and whether section editors start with hasRecords true.
        boolean newEncounter = getEncounterAnchor().getId() == null;
        try {
            if (getEncounterAnchor().getEncounter().getIsSigned()) {
                setTitleImage(IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
            } else {
                setTitleImage(IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee.gif")); //$NON-NLS-1$
            }
            if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounter()) {
                SaveAndSignAction.setEnabled(!getEncounterAnchor().getEncounter().getIsSigned());
                UnSignAction.setEnabled(getEncounterAnchor().getEncounter().getIsSigned());
            } else {
                SaveAndSignAction.setEnabled(false);
                UnSignAction.setEnabled(false);
            }
            // Records that the editor was opened (log entry plus last-used and most-used counters)
            // before any page is built.
            doEditorUsed(getEncounterAnchor());

            // A null status counts as editable. Above 1, only the stored notes are loaded, so
            // addHtml can build their HTML tabs; no editing page or listener is created.
            if (getEncounterAnchor().getEncounter().getStatus() != null && 
                getEncounterAnchor().getEncounter().getStatus().intValue() > 1) {
                lstNote.addAll(BaseNoteDAO.getInstance().findNotes(getEncounterAnchor()));
                addHtml(getEncounterAnchor());
            } else {

                // La premiere page qui est toujours presente  informations generales de la rencontre
                editionListener = new IEditionListener() {

                    // isTemp sends the change to the temporary dirty state instead of the real
                    // one, so a page can signal a pending edit without marking the whole editor
                    // dirty.
                    public void editionStateChanged(boolean edition, boolean isTemp) {
                        if (isTemp) {
                            setTempDirty(edition);
                        } else {
                            setDirty(edition);
                        }
                    }
                };

                // The general-information page must be tab 0. quickPrint and save both rely on
                // iEncounterInfoPage holding the first index.
                iNextPage = 0;
                encounterInfo = new EncounterInfoEditor();
                // Must run before the first setPageText below, otherwise the tabs would keep
                // default-language titles.
                setStrings(getEncounterAnchor().getEncounter().getLanguage());
                encounterInfo.addEditionListener(editionListener);
                encounterInfo.setProposalListener(proposalListener);
                // When the general page is disposed, each section of a saved, unsigned encounter
                // that was shown but holds no record has its content flag cleared, so that empty
                // section is not offered again next time. Signed or never-saved encounters are
                // left untouched.
                encounterInfo.addDisposeListener(new DisposeListener() {

                    public void widgetDisposed(DisposeEvent e) {
                        int oldContentFlags = getEncounterAnchor().getContentFlags().intValue();
                        if (getEncounterAnchor().getId() != null && !getEncounterAnchor().getEncounter().getIsSigned()) {
                            if (isSummaryPageExists && summary != null && !summary.hasRecords()) {
                                // XOR with 0xFFFF builds a mask with only this flag's bit off. For
                                // a flag worth 0x0004, the mask is 0xFFFB, and flags 0x0007 become
                                // 0x0003, while the other bits survive.
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_SUMMARY)));
                            }
                            if (isExaminationPageExists && examination != null && !examination.hasRecords()) {
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_EXAMINATION)));
                            }
                            if (isDiagnosticPageExists && diagnostic != null && !diagnostic.hasRecords()) {
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_DIAGNOSTIC)));
                            }
                            if (isTreatmentPageExists && treatment != null && !treatment.hasRecords()) {
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_TREATMENT)));
                            }
                            if (isMedicationPageExists && medication != null && !medication.hasRecords()) {
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_MEDICATION)));
                            }
                            if (isConsultationPageExists && consultation != null && !consultation.hasRecords()) {
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_CONSULTATION)));
                            }
                            if (isExaminationRequestPageExists && examinationRequest != null && !examinationRequest.hasRecords()) {
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_EXAMINATION_REQUEST)));
                            }
                            if (isFacturationPageExists && facturation != null && !facturation.hasRecords()) {
                                getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() & (0xFFFF ^ EncounterType.FLAG_FACTURATION)));
                            }
                            // The anchor is written only when at least one bit was actually
                            // cleared, which avoids a database write on every close.
                            if (oldContentFlags != getEncounterAnchor().getContentFlags().intValue()) {
                                getEncounterAnchor().save();
                            }
                        }
                    }
                });

                // The value returned by addPage is kept as this page's index; the same pattern
                // appends every page below.
                iNextPage = addPage(encounterInfo, getEncounterAnchor());
                iEncounterInfoPage = iNextPage;
                isEncounterInfoPageExists = true;
                setPageText(iNextPage, GENERAL);
                setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                iNextPage++;

                GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();

                if (getEncounterAnchor().hasSummary() && global.hasRightPatientSummary()) {
                    summary = new SummaryEditor();
                    summary.addEditionListener(editionListener);
                    summary.setProposalListener(proposalListener);
                    // A new encounter starts with no records. An existing one is assumed to have
                    // some, so the dispose listener will not clear its flag unless the page
                    // reports otherwise.
                    summary.setHasRecords(!newEncounter);
                    // Taken from iNextPage before addPage, which matches the returned index as
                    // long as pages are only appended at the end.
                    iSummaryPage = iNextPage;
                    isSummaryPageExists = true;
                    iNextPage = addPage(summary, getEncounterAnchor());
                    setPageText(iNextPage, SAISIE_DU_SOMMAIRE);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                if (getEncounterAnchor().hasExamination() && global.hasRightExamination()) {
                    examination = new ExaminationEditor();
                    examination.addEditionListener(editionListener);
                    examination.setProposalListener(proposalListener);
                    examination.setHasRecords(!newEncounter);
                    iExaminationPage = iNextPage;
                    isExaminationPageExists = true;
                    iNextPage = addPage(examination, getEncounterAnchor());
                    setPageText(iNextPage, EXAMEN);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                // For a new encounter, the note pages come from the encounter type's chain of
                // EncounterNote templates, followed through getNextNote until null. Each link
                // yields one fresh Note bound to this anchor, so a type with three chained
                // templates produces three note tabs in chain order.
                if (newEncounter) {
                    EncounterNote encNote = BaseEncounterNoteDAO.getInstance().findFirstEncounterNote(getEncounterAnchor().getEncounter().getEncounterType());
                    while (encNote != null) {
                        NoteEditor noteEdit = new NoteEditor();
                        noteEdit.addEditionListener(editionListener);
                        noteEdit.setProposalListener(proposalListener);
                        lstNoteEditor.add(noteEdit);
                        // Records the index before addPage appends the tab; that equals the new
                        // tab's index while iNextPage stays one past the last page.
                        lstNoteIndex.add(new Integer(iNextPage));
                        Note note = new Note();
                        note.setEncounterAnchor(getEncounterAnchor());
                        note.setTemplateHead(encNote.getTemplatePart());
                        // The entry date is the current time in epoch milliseconds, and isDeleted
                        // 0 marks the note as active.
                        note.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
                        note.setIsDeleted(new Integer(0));
                        iNextPage = addPage(noteEdit, note);
                        lstNote.add(note);
                        note = null;

                        setPageText(iNextPage, encNote.getTemplatePart().getDescription());
                        setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                        iNextPage++;
                        encNote = encNote.getNextNote();
                    }
                } else {
                    // An existing encounter reopens its stored notes in the order findNotes
                    // returns them, each titled with its template description, which is the same
                    // title the template path uses.
                    Iterator<Note> addedNotes = BaseNoteDAO.getInstance().findNotes(getEncounterAnchor()).iterator();
                    while (addedNotes.hasNext()) {
                        Note note = null;
                        note = addedNotes.next();

                        NoteEditor noteEdit = new NoteEditor();
                        noteEdit.addEditionListener(editionListener);
                        noteEdit.setProposalListener(proposalListener);
                        lstNoteEditor.add(noteEdit);
                        lstNoteIndex.add(new Integer(iNextPage));

                        iNextPage = addPage(noteEdit, note);
                        setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                        setPageText(iNextPage, note.getTemplateHead().getDescription());
                        lstNote.add(note);
                        iNextPage++;
                    }

                }

                if (getEncounterAnchor().hasDiagnostic() && global.hasRightDiagnostic()) {
                    diagnostic = new DiagnosticEditor();
                    diagnostic.addEditionListener(editionListener);
                    diagnostic.setProposalListener(proposalListener);
                    diagnostic.setHasRecords(!newEncounter);
                    iDiagnosticPage = iNextPage;
                    isDiagnosticPageExists = true;
                    iNextPage = addPage(diagnostic, getEncounterAnchor());
                    setPageText(iNextPage, DIAGNOSTIC);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                if (getEncounterAnchor().hasTreatment() && global.hasRightTreatment()) {
                    treatment = new TreatmentEditor(); 
                    treatment.addEditionListener(editionListener);
                    treatment.setProposalListener(proposalListener);
                    treatment.setHasRecords(!newEncounter);
                    iTreatmentPage = iNextPage;
                    isTreatmentPageExists = true;
                    iNextPage = addPage(treatment, getEncounterAnchor());
                    setPageText(iNextPage, TRAITEMENT);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                if (getEncounterAnchor().hasConsultation() && global.hasRightConsultation()) {
                    consultation = new ConsultationEditor();
                    consultation.addEditionListener(editionListener);
                    consultation.setProposalListener(proposalListener);
                    consultation.setHasRecords(!newEncounter);
                    iConsultationPage = iNextPage;
                    isConsultationPageExists = true;
                    iNextPage = addPage(consultation, getEncounterAnchor());
                    setPageText(iNextPage, DEMANDE_DE_CONSULTATION);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                if (getEncounterAnchor().hasExaminationRequest() && global.hasRightExaminationRequest()) {

                    examinationRequest = new ExaminationRequestEditor();
                    examinationRequest.addEditionListener(editionListener);
                    examinationRequest.setProposalListener(proposalListener);
                    examinationRequest.setHasRecords(!newEncounter);
                    iExaminationRequestPage = iNextPage;
                    isExaminationRequestPageExists = true;
                    iNextPage = addPage(examinationRequest, getEncounterAnchor());
                    setPageText(iNextPage, DEMANDE_DEXAMENS);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                if (getEncounterAnchor().hasMedication() && global.hasRightPrescription()) {
                    medication = new PrescriptionEditor();
                    medication.addEditionListener(editionListener);
                    medication.setProposalListener(proposalListener);
                    // Links prescription events back to this editor: a save made with print
                    // requested goes through the auto-print rule, and each profile analysis opens
                    // or refreshes the shared interactions tab.
                    medication.addPrescriptionListener(new IPrescriptionListener() {

                        public void doPrescriptionSaved(boolean print) {
                            if (print) {
                                printPrescription();
                            }
                        }

                        public void doAnalyzeProfile(ProfileItem profile, DrugItem drug) {
                            addPatientProfile(profile, drug);

                        }

                        public void doAnalyzeProfile(ProfileItem profile, boolean activateAnalysePart) {
                            addPatientProfile(profile, activateAnalysePart);
                        }

                    });

                    medication.setHasRecords(!newEncounter);
                    iMedicationPage = iNextPage;
                    isMedicationPageExists = true;
                    iNextPage = addPage(medication, getEncounterAnchor());
                    setPageText(iNextPage, PRESCRIPTEUR);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                if (getEncounterAnchor().hasFacturation() && global.hasRightFacturation()) {
                    facturation = new FacturationEditor();
                    facturation.addEditionListener(editionListener);
                    facturation.setProposalListener(proposalListener);
                    facturation.setHasRecords(!newEncounter);
                    // Keeps the billing checkboxes in step with the professional and department
                    // chosen on the general page. The last values seen are remembered, and
                    // fillCheckBoxSection runs only when one of them really changes; the value not
                    // yet seen is taken lazily from the current billing department or the
                    // encounter's professional.
                    encounterInfo.addProfessionnalChangedListener(new IProfessionnalDepartmentChangedListener() {

                        private Professionnal oldProfessionnal;
                        private Department oldDepartment;


                        public void professionnalChanged(Professionnal newProfessionnal) {
                            if (oldDepartment == null) {
                                oldDepartment = facturation.getCurrentDepartment();
                            }

                            // equals is called on the new value, so a null professional from the
                            // general page would throw here.
                            if (!newProfessionnal.equals(oldProfessionnal)) {
                                facturation.fillCheckBoxSection(newProfessionnal, oldDepartment);
                                oldProfessionnal = newProfessionnal;
                            }
                        }


                        public void departmentChanged(Department newDepartment) {

                            if (oldProfessionnal == null) {
                                oldProfessionnal = getEncounterAnchor().getEncounter().getProfessionnal();
                            }

                            if (!newDepartment.equals(oldDepartment)) {
                                facturation.fillCheckBoxSection(oldProfessionnal, newDepartment);
                                oldDepartment = newDepartment;
                            }
                        }


                    });
                    iFacturationPage = iNextPage;
                    isFacturationPageExists = true;
                    iNextPage = addPage(facturation, getEncounterAnchor());
                    setPageText(iNextPage, FACTURATION);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    iNextPage++;
                }

                // HTML views are built only for encounters that already exist, since a new
                // encounter has nothing stored to show yet.
                if (!newEncounter) {
                    addHtml(getEncounterAnchor());
                }
            }
            // Tab label of the editor, for example "Doe, Jane : 2020-01-31" (patient name, a
            // colon, and the encounter date formatted by DateUtil.dtoc).
            setPartName(getEncounterAnchor().getEncounter().getPatient().getName() + " : " + DateUtil.dtoc(getEncounterAnchor().getEncounter().getDate()));
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    /**
     * Opens the drug-interactions tab the first time and only clears it afterwards, so repeated
     * analyses reuse one tab instead of piling up new ones. This variant shows the interactions
     * for one given drug.
     */
    protected void addPatientProfile(ProfileItem profile, DrugItem drug) {
        try {
            if (!isPatientProfileExists) {
                patientProfile = new ProfileEditor();
                iNextPage = addPage(patientProfile, getEditorInput());
                iPatientProfilePage = iNextPage;
                setPageText(iPatientProfilePage, INTERACTIONS_MEDICAMENTEUSES);
                setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                iNextPage++;
                isPatientProfileExists = true;
            } else {
                patientProfile.clearSections();
            }
            patientProfile.showInteractionsDrug(profile, drug);
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    /**
     * Same single-tab reuse as the drug variant, but it shows the interactions for the whole
     * profile. activateAnalysePart is not read here.
     */
    protected void addPatientProfile(ProfileItem profile, boolean activateAnalysePart) {
        try {
            if (!isPatientProfileExists) {
                patientProfile = new ProfileEditor();
                iNextPage = addPage(patientProfile, getEditorInput());
                iPatientProfilePage = iNextPage;
                setPageText(iPatientProfilePage, INTERACTIONS_MEDICAMENTEUSES);
                setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                iNextPage++;
                isPatientProfileExists = true;
            } else {
                patientProfile.clearSections();
            }
            patientProfile.showInteractionsDrug(profile);
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    protected void printPrescription() {
        printPrescription(false, 1);
    }

    /**
     * Prints only when asked for a quick print or when the user's prescription auto-print
     * preference is 1; otherwise nothing happens. For example, a prescription saved with print
     * requested and the preference set to 0 prints nothing.
     */
    protected void printPrescription(boolean quickPrint, int nombreDeCopies) {
        if (quickPrint ? true : 
            DossierHibernatePlugin.getUserPreferences().getPrescriptionAutoPrint().intValue() == 1) { // automatic print
            Print print = new Print();
            print.setNombreDeCopies(nombreDeCopies);
            // Default format 0 selects the letter layout and 1 the prescription layout. Any other
            // value leaves both sections off.
            print.setSectionOrdonnanceLettre(DossierHibernatePlugin.getGlobalPreference().getDefaultPrintFormat().intValue() == 0);
            print.setSectionOrdonnancePrescription(DossierHibernatePlugin.getGlobalPreference().getDefaultPrintFormat().intValue() == 1);
            print.printEncounterJasper(getEncounterAnchor(), false);
        }
    }

    /**
     * Builds or rebuilds the read-only HTML tabs: summary and details, one tab per consultation,
     * the examination request, notes with a report, prescriptions and the usage history. A tab
     * that already exists is removed and re-added at the same index, so tab order is kept after
     * each save; new tabs are appended. Only PartInitException is caught.
     */
    protected void addHtml(EncounterAnchor encounterAnchor) {
        try {
            GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
            if (global.hasRightPatientSummary() && DossierHibernatePlugin.getCurrentUser().hasRightConsultPatientSummary()) {
                // short summary
                //******************************************************************
                webBrowserShort = new WebBrowserEditor(1);
                // Removing first and then adding at the same index swaps in the fresh viewer
                // without moving any other tab.
                if (isHtmlShortSummaryExists) {
                    removePage(iHtmlShortSummaryPage);
                    addPage(iHtmlShortSummaryPage, webBrowserShort, getEncounterAnchor());
                    setPageImage(iHtmlShortSummaryPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    setPageText(iHtmlShortSummaryPage, SOMMAIRE);
                } else {
                    iNextPage = addPage(webBrowserShort, getEncounterAnchor());
                    iHtmlShortSummaryPage = iNextPage;
                    setPageText(iHtmlShortSummaryPage, SOMMAIRE);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    iNextPage++;
                }
                isHtmlShortSummaryExists = true;
                // detail
                //******************************************************************
                webBrowserDetail = new WebBrowserEditor(2);
                if (isHtmlDetailExists) {
                    removePage(iHtmlDetailPage);
                    addPage(iHtmlDetailPage, webBrowserDetail, getEncounterAnchor());
                    setPageImage(iHtmlDetailPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    setPageText(iHtmlDetailPage, DETAILS);
                } else {
                    iNextPage = addPage(webBrowserDetail, getEncounterAnchor());
                    iHtmlDetailPage = iNextPage;
                    setPageText(iHtmlDetailPage, DETAILS);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    iNextPage++;
                }
                isHtmlDetailExists = true;

                // consult
                //******************************************************************
                if (getEncounterAnchor().hasConsultation() && global.hasRightConsultation()) {
                    // The tab positions of the previous consultation views are copied so the first
                    // ones can be refilled in place and only extra consultations get new tabs.
                    List<Integer> iPrevPage = new ArrayList<Integer>();
                    if (iHtmlConsultationPage != null) {
                        for (int iCons : iHtmlConsultationPage) {
                            try {
                                iPrevPage.add(new Integer(iCons));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Consultation tabs are titled Consult-1, Consult-2, and so on, in the order
                    // findByEncounterAnchor returns them. With two stored tabs and three
                    // consultations, the first two are replaced in place and the third is
                    // appended.
                    Consultation consultations[] = BaseConsultationDAO.getInstance().findByEncounterAnchor(encounterAnchor);
                    if (consultations != null && consultations.length > 0) {
                        iHtmlConsultationPage = new int[consultations.length];
                        for (int i = 0; i < consultations.length; i++) {
                            Consultation consultation = consultations[i];
                            // Each consultation viewer overrides quickPrint to print its own
                            // consultation, which lets quickPrint print the tab being shown.
                            WebBrowserEditor webBrowserConsult = new WebBrowserEditor(2, consultation) {
                                public void quickPrint() {
                                    Print print = new Print();
                                    print.printEncounterConsultation((Consultation)note, 0);
                                }
                            };
                            if (iPrevPage.size() > i) {
                                removePage(iPrevPage.get(i).intValue());
                                addPage(iPrevPage.get(i).intValue(), webBrowserConsult, getEncounterAnchor());
                                iHtmlConsultationPage[i] = iPrevPage.get(i).intValue();
                            } else {
                                iNextPage = addPage(webBrowserConsult, getEncounterAnchor());
                                iHtmlConsultationPage[i] = iNextPage;
                                iNextPage++;
                            }
                            setPageImage(iHtmlConsultationPage[i], IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                            setPageText(iHtmlConsultationPage[i], "Consult-" + (i + 1));
                        }
                    }
                }
                // examination request
                //******************************************************************
                if (getEncounterAnchor().hasExaminationRequest() && global.hasRightExaminationRequest()) {
                    // Only one examination request per anchor is shown. Without one, no tab is
                    // created and iHtmlExaminationRequestPage keeps its last value.
                    ExaminationRequest examinationRequest = BaseExaminationRequestDAO.getInstance().findByEncounterAnchor(encounterAnchor);
                    if (examinationRequest != null) {
                        webBrowserExamenRequest = new WebBrowserEditor(2, examinationRequest) {
                            public void quickPrint() {
                                Print print = new Print();
                                print.printEncounterExaminationRequest(EncounterEditor.this.getEncounterAnchor(), 0);
                            }
                        };
                        if (iHtmlExaminationRequestPage > -1) {
                            removePage(iHtmlExaminationRequestPage);
                            addPage(iHtmlExaminationRequestPage, webBrowserExamenRequest, getEncounterAnchor());
                            setPageImage(iHtmlExaminationRequestPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                        } else {
                            iNextPage = addPage(webBrowserExamenRequest, getEncounterAnchor());
                            iHtmlExaminationRequestPage = iNextPage;
                            setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                            iNextPage++;
                        }
                        setPageText(iHtmlExaminationRequestPage, DEMANDE_DEXAMENS);
                    }
                }
                // analyse note HTML 
                //******************************************************************
                for (Note note : lstNote) {
                    // Only notes whose template report definition is longer than 100 characters
                    // after trimming get an HTML tab; shorter or absent definitions produce none.
                    if (note != null && note.getTemplateHead() != null
                        && note.getTemplateHead().getReportJasper() != null
                        && note.getTemplateHead().getReportJasper().trim().length() > 100) {
                        // The trailing space keeps the HTML tab's title apart from the note's
                        // editing tab, which uses the bare description. quickPrint adds the same
                        // space to find one from the other.
                        String noteName = note.getTemplateHead().getDescription() + " ";
                        WebBrowserEditor webBrowser = new WebBrowserEditor(2, note) {
                            public void quickPrint() {
                                Print print = new Print();
                                print.printEncounterNote((Note)this.note, encounterAnchor, 0);
                            }
                        };
                        webBrowserNote.put(noteName, webBrowser);
                        if (iNote.containsKey(noteName)) {
                            removePage(iNote.get(noteName).intValue());
                            addPage(iNote.get(noteName).intValue(), webBrowserNote.get(noteName), getEncounterAnchor());
                            setPageImage(iNote.get(noteName).intValue(), IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                            setPageText(iNote.get(noteName).intValue(), noteName);
                        } else {
                            iNextPage = addPage(webBrowserNote.get(noteName), getEncounterAnchor());
                            iNote.put(noteName, new Integer(iNextPage));
                            setPageText(iNextPage, noteName);
                            setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                            iNextPage++;
                        }
                    }
                }
            }
            if (encounterAnchor.hasMedication() && global.hasRightPrescription()) {
                // prescription
                //******************************************************************
                webBrowserPrescription = new WebBrowserEditor(3);
                if (isHtmlPrescriptionExists) {
                    removePage(iHtmlPrescriptionPage);
                    addPage(iHtmlPrescriptionPage, webBrowserPrescription, getEncounterAnchor());
                    setPageImage(iHtmlPrescriptionPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    setPageText(iHtmlPrescriptionPage, ORDONNANCES);
                } else {
                    iNextPage = addPage(webBrowserPrescription, getEncounterAnchor());
                    iHtmlPrescriptionPage = iNextPage;
                    setPageText(iHtmlPrescriptionPage, ORDONNANCES);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    iNextPage++;
                }
                isHtmlPrescriptionExists = true;
            }
            // The history tab needs a saved encounter, so a new encounter gets one only after its
            // first save.
            if (getEncounterAnchor().getId() != null) {
                // history
                //******************************************************************
                webBrowserLog = new WebBrowserEditor(8);
                if (isHtmlLogExists) {
                    removePage(iHtmlLogPage);
                    addPage(iHtmlLogPage, webBrowserLog, getEncounterAnchor());
                    setPageImage(iHtmlLogPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    setPageText(iHtmlLogPage, HISTORIQUE_DUTILISATION);
                } else {
                    iNextPage = addPage(webBrowserLog, getEncounterAnchor());
                    iHtmlLogPage = iNextPage;
                    setPageText(iHtmlLogPage, HISTORIQUE_DUTILISATION);
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                    iNextPage++;
                }
                isHtmlLogExists = true;
            }
        } catch (PartInitException e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }
    /**
     * Logs the opening and updates the last-used and most-used records for the patient. It touches
     * the encounter's own last-used entry only once it has an id. Failures are logged rather than
     * thrown, so a tracking error never stops the editor from opening.
     */
    private void doEditorUsed(EncounterAnchor encounterAnchor) {
        try {
            doLog("Ouverture"); //$NON-NLS-1$
            if (DossierHibernatePlugin.getCurrentUser().getId() != null && 
                encounterAnchor.getEncounter() != null && encounterAnchor.getEncounter().getPatient() != null &&
                    encounterAnchor.getEncounter().getPatient().getId() != null) {
                // The last-used and most-used records need a logged-in user id and a saved
                // patient; otherwise only the log entry is written.
                BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(encounterAnchor.getEncounter().getPatient().getId(), 1, DossierHibernatePlugin.getCurrentUser());
                if (encounterAnchor.getId() != null) {
                    BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(encounterAnchor.getId(), DossierHibernatePlugin.getCurrentUser(), 0);
                }
                BaseMostUsedDAO.getInstance().saveOrUpdateMostUsed(encounterAnchor.getEncounter().getPatient().getId(), 1, DossierHibernatePlugin.getCurrentUser());
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }
    
    /**
     * Saves in order: the general page, then the anchor, then each enabled section and note, then
     * the last-used entry and the HTML rebuild. For a signed encounter it then strips every
     * editing tab and leaves only the HTML views. It expects validControls to have passed already.
     */
    private void save(IProgressMonitor monitor ) {
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        encounterInfo.doSave(monitor);
        // informations generales de la rencontre
        Encounter encounter = getEncounterAnchor().getEncounter();
        // The anchor is saved while its encounter field temporarily points to a new Encounter that
        // carries only the id. The loaded encounter object is put back right after.
        Encounter newEncounter = new Encounter();
        newEncounter.setId(encounter.getId());
        getEncounterAnchor().setEncounter(newEncounter);
        getEncounterAnchor().save();
        getEncounterAnchor().setEncounter(encounter);
        boolean mustOpenPrintWindows = false;
        // The sections, notes and billing are written only when the inherited dirty field is false
        // at this point; otherwise only the general page and the anchor are saved.
        if (!dirty) {
            if (getEncounterAnchor().hasSummary() && global.hasRightPatientSummary()) {
                summary.doSave(monitor);
            }
            if (getEncounterAnchor().hasExamination() && global.hasRightExamination()) {
                examination.doSave(monitor);
            }
            for (int i = 0; i < lstNoteEditor.size(); i++) {
                (lstNoteEditor.get(i)).doSave(monitor);
            }
            if (getEncounterAnchor().hasDiagnostic() && global.hasRightDiagnostic()) {
                diagnostic.doSave(monitor);
            }
            if (getEncounterAnchor().hasTreatment() && global.hasRightTreatment()) {
                treatment.doSave(monitor);
            }
            if (getEncounterAnchor().hasMedication() && global.hasRightPrescription()) {
                medication.doSave(monitor);
            }
            if (getEncounterAnchor().hasFacturation() && global.hasRightFacturation()) {
                facturation.doSave(monitor);
            }
            // Consultation and examination request are saved only when they hold records. Saving
            // either one opens the print dialog at the end.
            if (getEncounterAnchor().hasConsultation() && global.hasRightConsultation() && 
                consultation.hasRecords()) {
                consultation.doSave(monitor);
                mustOpenPrintWindows = true;
            }
            if (getEncounterAnchor().hasExaminationRequest() && global.hasRightExaminationRequest() && 
                examinationRequest.hasRecords()) {
                examinationRequest.doSave(monitor);
                mustOpenPrintWindows = true;
            }
        }
        // Marks this encounter as used by the current user with code 1; the sign and unsign paths
        // pass 4 and 3 for their own events.
        BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(getEncounterAnchor().getId(), DossierHibernatePlugin.getCurrentUser(), 1);
        addHtml(getEncounterAnchor());
        // For a signed encounter, every editing tab index is collected and removed, and the
        // remaining HTML tabs are renumbered, so the editor becomes read-only in place.
        if (getEncounterAnchor().getEncounter().getIsSigned()) {
            List<Integer> index = new ArrayList<Integer>();
            index.addAll(lstNoteIndex);
            if (isEncounterInfoPageExists) {
                index.add(new Integer(iEncounterInfoPage));
            }
            if (isSummaryPageExists) {
                index.add(new Integer(iSummaryPage));
            }
            if (isExaminationPageExists) {
                index.add(new Integer(iExaminationPage));
            }
            if (isDiagnosticPageExists) {
                index.add(new Integer(iDiagnosticPage));
            }
            if (isTreatmentPageExists) {
                index.add(new Integer(iTreatmentPage));
            }
            if (isMedicationPageExists) {
                index.add(new Integer(iMedicationPage));
            }
            if (isFacturationPageExists) {
                index.add(new Integer(iFacturationPage));
            }
            if (isPatientProfileExists) {
                index.add(new Integer(iPatientProfilePage));
            }
            if (isConsultationPageExists) {
                index.add(new Integer(iConsultationPage));
            }
            if (isExaminationRequestPageExists) {
                index.add(new Integer(iExaminationRequestPage));
            }
            // Switches to the summary view before any tab is removed, so the active tab is not one
            // of those being deleted.
            setActivePage(iHtmlShortSummaryPage);
            // Assigns 0, 1, 2 and 3 in the order summary, details, prescription, history, skipping
            // any that do not exist. For example, with no prescription tab the history index
            // becomes 2.
            int iNext = 0;
            if (isHtmlShortSummaryExists) {
                iHtmlShortSummaryPage = iNext;
                iNext++;
            }
            if (isHtmlDetailExists) {
                iHtmlDetailPage = iNext;
                iNext++;
            }
            if (isHtmlPrescriptionExists) {
                iHtmlPrescriptionPage = iNext;
                iNext++;
            }
            if (isHtmlLogExists) {
                iHtmlLogPage = iNext;
                iNext++;
            }
            // Sorts the indices in descending order so each removal only shifts tabs already
            // handled. Removing 1, then 2, then 3 would move old tab 3 to 2 and remove the wrong
            // tab; going 3, 2, 1 does not.
            Collections.sort(index, new Comparator<Integer>() {
                
                public int compare(Integer o1, Integer o2) {
                    return o1.intValue() > o2.intValue() ? -1 : o1.intValue() < o2.intValue() ? 1 : 0;
                }
            });
            for (int i = 0; i < index.size(); i++) {
                // Indices at or beyond the current tab count are skipped so removePage never gets
                // an out-of-range index.
                if (( index.get(i)).intValue() < getPageCount()) {
                        removePage((index.get(i)).intValue());
                }
            }
            isEncounterInfoPageExists = false;
            isDiagnosticPageExists = false;
            isExaminationPageExists = false;
            isFacturationPageExists = false;
            isMedicationPageExists = false;
            isSummaryPageExists = false;
            isTreatmentPageExists = false;
            isPatientProfileExists = false;
            isConsultationPageExists = false;
            isExaminationRequestPageExists = false;
            // The editing tabs are gone and all their flags are false, so tab 0 is now an HTML
            // view.
            setActivePage(0);
        }
        if (mustOpenPrintWindows) {
            print();
        }

    }

    /**
     * Validates every page first. On success a new modification entry is created and then
     * everything is saved; on failure the collected errors appear in a warning box and nothing is
     * saved. The views are refreshed either way.
     */
    public void doSave(IProgressMonitor monitor) {
        if (validControls()) {
            BaseModificationEntryDAO.getInstance().createNewModificationEntry();
            save(monitor);
        } else {
            MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK); 
            msgBox.setText(AVERTISSEMENT); 
            msgBox.setMessage(getErrors()); 
            msgBox.open();
        }
        
        IntroPlugin.getDefault().refreshViews(getElementToRefresh());
        
    }

    private String getErrors() {
        return szErrors;
    }

    /**
     * Cancels the general page and then every section the anchor and preferences enable, in the
     * same order the pages were created; notes are cancelled in the order they were added.
     */
    public void doCancel(IProgressMonitor monitor) {
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        encounterInfo.doCancel(monitor);
        if (getEncounterAnchor().hasSummary() && global.hasRightPatientSummary()) {
            summary.doCancel(monitor);
        }
        if (getEncounterAnchor().hasExamination() && global.hasRightExamination()) {
            examination.doCancel(monitor);
        }
        for (int i = 0; i < lstNoteEditor.size(); i++) {
            (lstNoteEditor.get(i)).doCancel(monitor);
        }
        if (getEncounterAnchor().hasDiagnostic() && global.hasRightDiagnostic()) {
            diagnostic.doCancel(monitor);
        }
        if (getEncounterAnchor().hasTreatment() && global.hasRightTreatment()) {
            treatment.doCancel(monitor);
        }
        if (getEncounterAnchor().hasMedication() && global.hasRightPrescription()) {
            medication.doCancel(monitor);
        }
        if (getEncounterAnchor().hasConsultation() && global.hasRightConsultation()) {
            consultation.doCancel(monitor);
        }
        if (getEncounterAnchor().hasExaminationRequest() && global.hasRightExaminationRequest()) {
            examinationRequest.doCancel(monitor);
        }
        if (getEncounterAnchor().hasFacturation() && global.hasRightFacturation()) {
            facturation.doCancel(monitor);
        }
    }

    /**
     * Checks every enabled page without stopping at the first failure, so szErrors ends up holding
     * every page's message joined one after another. Consultation and examination request are
     * checked only when they hold records; the null checks keep sections without an editor from
     * failing.
     */
    private boolean validControls() {
        boolean valid = true;
        szErrors = new String();
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        if (!encounterInfo.validControls()) {
            szErrors += encounterInfo.getErrorMessage();
            valid = false;
        }
        if (getEncounterAnchor().hasSummary() && global.hasRightPatientSummary() && !summary.validControls()) {
            szErrors += summary.getErrorMessage();
            valid = false;
        }
        if (getEncounterAnchor().hasExamination() && global.hasRightExamination() && !examination.validControls()) {
            szErrors += examination.getErrorMessage();
            valid = false;
        }
        for (int i = 0; i < lstNoteEditor.size(); i++) {
            if (!(lstNoteEditor.get(i)).validControls()) {
                szErrors += (lstNoteEditor.get(i)).getErrorMessage();
                valid = false;
            }
        }
        if (getEncounterAnchor().hasDiagnostic() && global.hasRightDiagnostic() && diagnostic != null && !diagnostic.validControls()) {
            szErrors += diagnostic.getErrorMessage();
            valid = false;
        }

        if (getEncounterAnchor().hasTreatment() && global.hasRightTreatment() && treatment != null && !treatment.validControls()) {
            szErrors += treatment.getErrorMessage();
            valid = false;
        }

        if (getEncounterAnchor().hasMedication() && global.hasRightPrescription() && medication != null && !medication.validControls()) {
            szErrors += medication.getErrorMessage();
            valid = false;
        }
        
        if (getEncounterAnchor().hasConsultation() && global.hasRightConsultation() && consultation != null && consultation.hasRecords() &&  !consultation.validControls()) {
            szErrors += consultation.getErrorMessage();
            valid = false;
        }
        if (getEncounterAnchor().hasExaminationRequest() && global.hasRightExaminationRequest() && 
            examinationRequest != null &&  examinationRequest.hasRecords() && 
            !examinationRequest.validControls()) {
            szErrors += examinationRequest.getErrorMessage();
            valid = false;
        }
        if (getEncounterAnchor().hasFacturation() && global.hasRightFacturation() && 
            facturation != null && !facturation.validControls()) {
            szErrors += facturation.getErrorMessage();
            valid = false;
        }
        return valid;
    }

    /**
     * Saves first when dirty. If the editor is still dirty afterwards, because validation failed,
     * no print dialog opens.
     */
    public void print() {
        if (isDirty()) {
            doSave(null);
        }
        
        if (!isDirty()) {
            
            // The hidden printing browser is shared through the plugin and rebuilt in a new child
            // shell only when missing or disposed.
            Browser printingBrowser = EncounterUiPlugin.getDefault().getPrintingBrowser();
            if (printingBrowser == null || printingBrowser.isDisposed()) {

                Shell printingShell = new Shell(LibPlugin.getDefault().getShell(), SWT.NONE);
                printingBrowser = new Browser(printingShell, SWT.NONE);
                EncounterUiPlugin.getDefault().setPrintingBrowser(printingBrowser);
            }
            new PrintDialog(LibPlugin.getDefault().getShell(), getEncounterAnchor());
        }
    }

    /**
     * Opens the patient of this encounter in the patient editor, identified by its editor id; a
     * failure to open is logged only.
     */
    public void openPatient() {
        try {
            LibPlugin.getDefault().openEditor(((EncounterAnchor) getEditorInput()).getEncounter().getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor"); //$NON-NLS-1$
        } catch (PartInitException e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    /**
     * Lets the user pick a section flag or a note template. The dialog's template head, when there
     * is one, is passed on together with the selection.
     */
    public void addEncounterPart() {
        EncounterPartDialog dialog = new EncounterPartDialog(LibPlugin.getDefault().getShell(), getEncounterAnchor());
        Integer selection = dialog.open();
        TemplatePart typeNote = null;
        if (dialog.getTemplateHead() != null) {
            typeNote = dialog.getTemplateHead();
        }
        addEncounterPart(typeNote, selection);
    }

    /**
     * A non-null selection adds exactly one section page, and the note template is ignored. Flags
     * are tested in a fixed order (summary, examination, diagnostic, treatment, medication,
     * billing, consultation, examination request), and the first bit that is set and allowed wins;
     * a selection with both the summary and diagnostic bits adds only the summary page. A null
     * selection falls through to the template path.
     */
    public void addEncounterPart(Object typeNote, Integer selection) {
        try {
            if (selection != null) {
                boolean hasAddedIt = false;
                int addedFlag = 0;
                if ((selection.intValue() & EncounterType.FLAG_SUMMARY) == EncounterType.FLAG_SUMMARY && DossierHibernatePlugin.getGlobalPreference().hasRightPatientSummary()) {
                    summary = new SummaryEditor();
                    summary.addEditionListener(editionListener);
                    summary.setProposalListener(proposalListener);
                    isSummaryPageExists = true;
                    iNextPage = addPage(summary, getEncounterAnchor());
                    iSummaryPage = iNextPage;
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    setPageText(iNextPage, SAISIE_DU_SOMMAIRE);
                    addedFlag = EncounterType.FLAG_SUMMARY;
                    hasAddedIt = true;
                } else if ((selection.intValue() & EncounterType.FLAG_EXAMINATION) == EncounterType.FLAG_EXAMINATION && DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
                    // When the encounter already has an examination, the existing
                    // ExaminationEditor tab is brought forward and the method returns; no flag is
                    // set and the editor is not marked dirty.
                    if (getEncounterAnchor().hasExamination()) {
                        for (int i = 0; i < getPageCount(); i++) {
                            if (getEditor(i) instanceof ExaminationEditor) {
                                setActivePage(i);
                                return;
                            }
                        }
                    } else {
                        examination = new ExaminationEditor();
                        examination.addEditionListener(editionListener);
                        examination.setProposalListener(proposalListener);
                        isExaminationPageExists = true;
                        iNextPage = addPage(examination, getEncounterAnchor());
                        iExaminationPage = iNextPage;
                        setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                        setPageText(iNextPage, EXAMEN);
                        addedFlag = EncounterType.FLAG_EXAMINATION;
                        hasAddedIt = true;
                    }
                } else if ((selection.intValue() & EncounterType.FLAG_DIAGNOSTIC) == EncounterType.FLAG_DIAGNOSTIC && DossierHibernatePlugin.getGlobalPreference().hasRightDiagnostic()) {
                    diagnostic = new DiagnosticEditor();
                    diagnostic.addEditionListener(editionListener);
                    diagnostic.setProposalListener(proposalListener);
                    isDiagnosticPageExists = true;
                    iNextPage = addPage(diagnostic, getEncounterAnchor());
                    iDiagnosticPage = iNextPage;
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    setPageText(iNextPage, DIAGNOSTIC);
                    addedFlag = EncounterType.FLAG_DIAGNOSTIC;
                    hasAddedIt = true;
                } else if ((selection.intValue() & EncounterType.FLAG_TREATMENT) == EncounterType.FLAG_TREATMENT && DossierHibernatePlugin.getGlobalPreference().hasRightTreatment()) {
                    treatment = new TreatmentEditor();
                    treatment.addEditionListener(editionListener);
                    treatment.setProposalListener(proposalListener);
                    isTreatmentPageExists = true;
                    iNextPage = addPage(treatment, getEncounterAnchor());
                    iTreatmentPage = iNextPage;
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    setPageText(iNextPage, TRAITEMENT);
                    addedFlag = EncounterType.FLAG_TREATMENT;
                    hasAddedIt = true;
                } else if ((selection.intValue() & EncounterType.FLAG_MEDICATION) == EncounterType.FLAG_MEDICATION && DossierHibernatePlugin.getGlobalPreference().hasRightPrescription()) {
                    medication = new PrescriptionEditor();
                    medication.addEditionListener(editionListener);
                    medication.setProposalListener(proposalListener);
                    medication.addPrescriptionListener(new IPrescriptionListener() {

                        public void doPrescriptionSaved(boolean print) {
                            if (print) {
                                printPrescription();
                            }
                        }

                        public void doAnalyzeProfile(ProfileItem profile, DrugItem drug) {
                            addPatientProfile(profile, drug);

                        }

                        public void doAnalyzeProfile(ProfileItem profile, boolean activateAnalysePart) {
                            addPatientProfile(profile, activateAnalysePart);
                        }
                    });
                    isMedicationPageExists = true;
                    iNextPage = addPage(medication, getEncounterAnchor());
                    iMedicationPage = iNextPage;
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    setPageText(iNextPage, PRESCRIPTEUR);
                    addedFlag = EncounterType.FLAG_MEDICATION;
                    hasAddedIt = true;
                } else if ((selection.intValue() & EncounterType.FLAG_FACTURATION) == EncounterType.FLAG_FACTURATION && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation()) {
                    facturation = new FacturationEditor();
                    facturation.addEditionListener(editionListener);
                    facturation.setProposalListener(proposalListener);
                    // Same change tracking as the billing listener in createPages, except that a
                    // missing professional is taken from the billing page rather than from the
                    // encounter.
                    encounterInfo.addProfessionnalChangedListener(new IProfessionnalDepartmentChangedListener() {

                        private Professionnal oldProfessionnal;
                        private Department oldDepartment;


                        public void professionnalChanged(Professionnal newProfessionnal) {
                            if (oldDepartment == null) {
                                oldDepartment = facturation.getCurrentDepartment();
                            }

                            if (!newProfessionnal.equals(oldProfessionnal)) {
                                facturation.fillCheckBoxSection(newProfessionnal, oldDepartment);
                                oldProfessionnal = newProfessionnal;
                            }
                        }


                        public void departmentChanged(Department newDepartment) {

                            if (oldProfessionnal == null) {
                                oldProfessionnal = facturation.getCurrentProfessionnal();
                            }

                            if (!newDepartment.equals(oldDepartment)) {
                                facturation.fillCheckBoxSection(oldProfessionnal, newDepartment);
                                oldDepartment = newDepartment;
                            }
                        }


                    });
                    isFacturationPageExists = true;
                    iNextPage = addPage(facturation, getEncounterAnchor());
                    iFacturationPage = iNextPage;
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    setPageText(iNextPage, FACTURATION);
                    // Fills the billing checkboxes right away with the encounter's professional
                    // and the department currently shown on the general page, since the listener
                    // only reacts to later changes.
                    facturation.fillCheckBoxSection(getEncounterAnchor().getEncounter().getProfessionnal(), 
                        encounterInfo.encounterInfo.getCurrentDepartment());
                    addedFlag = EncounterType.FLAG_FACTURATION;
                    hasAddedIt = true;
                } else if ((selection.intValue() & EncounterType.FLAG_CONSULTATION) == EncounterType.FLAG_CONSULTATION && DossierHibernatePlugin.getGlobalPreference().hasRightConsultation()) {
                    consultation = new ConsultationEditor();
                    consultation.addEditionListener(editionListener);
                    consultation.setProposalListener(proposalListener);
                    isConsultationPageExists = true;
                    iNextPage = addPage(consultation, getEncounterAnchor());
                    iConsultationPage = iNextPage;
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    setPageText(iNextPage, CONSULTATION);
                    addedFlag = EncounterType.FLAG_CONSULTATION;
                    hasAddedIt = true;
                } else if ((selection.intValue() & EncounterType.FLAG_EXAMINATION_REQUEST) == EncounterType.FLAG_EXAMINATION_REQUEST && DossierHibernatePlugin.getGlobalPreference().hasRightExaminationRequest()) {
                    examinationRequest = new ExaminationRequestEditor();
                    examinationRequest.addEditionListener(editionListener);
                    examinationRequest.setProposalListener(proposalListener);
                    isExaminationRequestPageExists = true;
                    iNextPage = addPage(examinationRequest, getEncounterAnchor());
                    iExaminationRequestPage = iNextPage;
                    setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                    setPageText(iNextPage, DEMANDE_DEXAMENS);
                    addedFlag = EncounterType.FLAG_EXAMINATION_REQUEST;
                    hasAddedIt = true;
                }
                if (hasAddedIt) {
                    // OR sets the bit of the page actually added and keeps the other flags:
                    // 0x0005 | 0x0002 = 0x0007. It runs only when one of the
                    // branches above actually added a page.
                    getEncounterAnchor().setContentFlags(new Integer(getEncounterAnchor().getContentFlags().intValue() | addedFlag));
                    setActivePage(iNextPage);
                    iNextPage++;
                    setDirty(true);
                }
            } else if (typeNote != null && typeNote instanceof TemplatePart) {
                // exist deja
                int pageFound = -1;
                // Looks for a tab whose title equals the template description exactly; if several
                // match, the last one wins. HTML note tabs end with a space and so never match
                // here.
                for (int i = 0; i < getPageCount(); i++) {
                    String titre = getPageText(i);
                    if (titre.equals(((TemplatePart) typeNote).getDescription())) {
                        pageFound = i;
                    }
                }
                if (pageFound != -1) {
                    setActivePage(pageFound);
                    return;
                }
                Note note = null;
                NoteEditor noteEdit = new NoteEditor();
                noteEdit.addEditionListener(editionListener);
                noteEdit.setProposalListener(proposalListener);
                lstNoteEditor.add(noteEdit);
                // Records the index before addPage, matching the new tab while iNextPage is one
                // past the last page.
                lstNoteIndex.add(new Integer(iNextPage));
                note = new Note();
                note.setEncounterAnchor(getEncounterAnchor());
                note.setTemplateHead((TemplatePart) typeNote);
                iNextPage = addPage(noteEdit, note);
                setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(), "pen.gif")); //$NON-NLS-1$
                setPageText(iNextPage, ((TemplatePart) typeNote).getDescription());
                lstNote.add(note);
                setActivePage(iNextPage);
                iNextPage++;
                setDirty(true);
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    /**
     * Blocks adding pages once the encounter status is 1 or more, with a warning; only an
     * encounter with status 0 accepts new pages. A null status would throw here.
     */
    public boolean pageCanBeAdded() {
        boolean ok = true;
        if (getEncounterAnchor().getEncounter().getStatus().intValue() >= 1) {
            MessageBox msgBox = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.ICON_WARNING | SWT.OK); 
            msgBox.setText(AVERTISSEMENT); 
            msgBox.setMessage(PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE); 
            msgBox.open();
            ok = false;
        }
        return ok;
    }
    
    /**
     * Remplace une variable de texte par sa valeur pour la rencontre
     */
    protected String doVariableReplace(int variableIndex, EncounterAnchor encounterAnchor) {
        // Index 0 to 7 selects the value: name, birth date, sex, today, record number, title,
        // encounter date, reason. Any other index and a null anchor give an empty string, except
        // sex, which gives the unknown label. A null title, date or reason also gives an empty
        // string.
        String variableResult = ""; //$NON-NLS-1$
        switch (variableIndex) {
            case 0: // nom du patient
                variableResult = encounterAnchor != null ? encounterAnchor.getEncounter().getPatient().getPerson().getName() : ""; //$NON-NLS-1$
                break;
            case 1: // date de naissance du patient
                variableResult = encounterAnchor != null ? DateUtil.dtoc(encounterAnchor.getEncounter().getPatient().getPerson().getBirthDate()) : ""; //$NON-NLS-1$
                break;
            case 2: // sexe du patient
                String gender = encounterAnchor != null ? encounterAnchor.getEncounter().getPatient().getPerson().getGender() : null;
                // Only "M" and "F" match, case-sensitively; "m", empty or null all give the
                // unknown label.
                variableResult = gender == null ? INCONNU : gender.equals("M")? MASCULIN : gender.equals("F") ? FEMININ : INCONNU; //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 3: // date du jour
                // Today's date comes from the default calendar and is formatted the same way as
                // the other dates.
                variableResult = DateUtil.dtoc(Calendar.getInstance());
                break;
            case 4: // numero de dossier 
                variableResult = encounterAnchor != null ? encounterAnchor.getEncounter().getPatient().getPatientRecordNumber() : ""; //$NON-NLS-1$
                break;
            case 5: // titre du patient 
                variableResult = encounterAnchor != null ? encounterAnchor.getEncounter().getPatient().getPerson().getTitle() != null ? encounterAnchor.getEncounter().getPatient().getPerson().getTitle() : "" : "";//$NON-NLS-1$//$NON-NLS-2$
                break;
            case 6: // date rencontre
                variableResult = encounterAnchor != null ? encounterAnchor.getEncounter().getDate() != null ? DateUtil.dtoc(encounterAnchor.getEncounter().getDate()) : "" : ""; //$NON-NLS-1$//$NON-NLS-2$
                break;
            case 7: // motif rencontre
                variableResult = encounterAnchor != null ? encounterAnchor.getEncounter().getReason() != null ? encounterAnchor.getEncounter().getReason() : "" : ""; //$NON-NLS-1$//$NON-NLS-2$
                break;
            default:
                variableResult = ""; //$NON-NLS-1$
                break;
        }
        return variableResult;
    }

    /**
     * Sets the status to the highest level the user may sign at: 2 for final signing, 1 for
     * ordinary signing, otherwise 0. Then it saves. For example, a clean editor at status 1 opened
     * by a user with final rights moves to 2; the same editor at status 2 returns at once.
     */
    public void signAndSave() {
        int userStatus = 0;
        if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounterFinal()) {
            userStatus = 2;
        } else if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounter()) {
            userStatus = 1;
        }

        // Nothing to do when there are no edits and the status already matches the user's level.
        if (!isDirty() && getEncounterAnchor().getEncounter().getStatus().intValue() == userStatus) {
            return;
        }
        if (isDirty() || userStatus != getEncounterAnchor().getEncounter().getStatus().intValue()) {
            // Validation runs only when there are edits; a clean editor is signed without it.
            if (isDirty() && !validControls()) {
                MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK); 
                msgBox.setText(AVERTISSEMENT); 
                msgBox.setMessage(getErrors()); 
                msgBox.open();
            } else {
                BaseModificationEntryDAO.getInstance().createNewModificationEntry();
                // The status changes before save so that save sees the new signed state and
                // removes the editing tabs.
                getEncounterAnchor().getEncounter().setStatus(new Integer(userStatus));
                AddEncounterPart.setEnabled(!getEncounterAnchor().getEncounter().getIsSigned());
                if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounter()) {
                    SaveAndSignAction.setEnabled(!getEncounterAnchor().getEncounter().getIsSigned());
                } else {
                    SaveAndSignAction.setEnabled(false);
                }
                save(null);
                setTitleImage(IconGetter.getIcon(Display.getDefault(), "rencontre.gif")); //$NON-NLS-1$
                // Users with final rights get another modification entry and a last-used record
                // with code 4 after the save.
                if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounterFinal()) {
                    BaseModificationEntryDAO.getInstance().createNewModificationEntry();
                    BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(getEncounterAnchor().getId(), DossierHibernatePlugin.getCurrentUser(), 4);
                }
            }
            IntroPlugin.getDefault().refreshViews(getElementToRefresh());
            
        }
    }

    /**
     * Only users with final signing rights who confirm the dialog can unsign. The status goes back
     * to 0, both encounter and anchor are saved, the event is recorded with code 3, and the active
     * editor closes without a save prompt so the encounter must be reopened to edit it.
     */
    public void UnSign() {
        if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounterFinal() && 
            MessageDialog.openConfirm(LibPlugin.getDefault().getShell(), CONFIRMATION, ANNULATION_SIGNATURE)) {
            BaseModificationEntryDAO.getInstance().createNewModificationEntry();
            getEncounterAnchor().getEncounter().setStatus(new Integer(0));
            getEncounterAnchor().getEncounter().save();
            getEncounterAnchor().save();
            BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(getEncounterAnchor().getId(), DossierHibernatePlugin.getCurrentUser(), 3);
            IWorkbenchPage page = ControlsPlugin.getActivePage();
            page.closeEditor(page.getActiveEditor(), false);
            IntroPlugin.getDefault().refreshViews(getElementToRefresh());
        }
    }
    
    /**
     * Pour imprimer l'onglet selectionne 
     */
    public void quickPrint() {
        // Prints only what the active tab shows. A dirty editor is saved first, and if validation
        // fails nothing is printed.
        if (isDirty()) {
            doSave(null);
        }
        if (!isDirty()) {
            
            int indicePage = getActivePage();
            Print printObj = new Print();
            boolean isConsult = false;
            // Checks whether the active tab is one of the consultation HTML tabs, so it can print
            // through that tab's own quickPrint.
            if (iHtmlConsultationPage != null) {
                for (int iConsult : iHtmlConsultationPage) {
                    if ((indicePage) == iConsult) {
                        isConsult = true;
                        break;
                    }
                }
            }
            boolean hasPrinted = false;
            // Branches are tried in order and the first match wins; the existence flags stop an
            // unset index of 0 from matching the first tab. The section branches only set flags on
            // printObj, which is printed at the end.
            if ((indicePage) == iTreatmentPage && isTreatmentPageExists) {
                printObj.setSectionTreatmentEncounter(true);
            } else if ((indicePage) == iDiagnosticPage && isDiagnosticPageExists) {
                printObj.setSectionDiagnosticEncounter(true);
            } else if ((indicePage) == iExaminationPage && isExaminationPageExists) {
                printObj.setSectionExaminationEncounter(true);
            } else if ((indicePage) == iEncounterInfoPage && isEncounterInfoPageExists) {
                printObj.setSectionEncounterInfoEncounter(true);
            } else if ((indicePage) ==  iSummaryPage && isSummaryPageExists) {
                printObj.setSectionDetailsEncounter(true);
            }  else if ((indicePage) == iHtmlPrescriptionPage && isHtmlPrescriptionExists) {
                printObj.setSectionOrdonnanceLettre(DossierHibernatePlugin.getGlobalPreference().getDefaultPrintFormat().intValue() == 0);
                printObj.setSectionOrdonnancePrescription(DossierHibernatePlugin.getGlobalPreference().getDefaultPrintFormat().intValue() == 1);
            } else if ((indicePage) == iHtmlShortSummaryPage && isHtmlShortSummaryExists) {
                printObj.setSectionSummaryEncounter(true);
            } else if ((indicePage) == iHtmlDetailPage && isHtmlDetailExists) {
                printObj.setSectionDetailsEncounter(true);
                printObj.setSectionExaminationEncounter(true);
                printObj.setSectionTreatmentEncounter(true);
                printObj.setSectionDiagnosticEncounter(true);
            } else if (isConsult || (indicePage) == iHtmlExaminationRequestPage) {
                ((IPrintable)getActiveEditor()).quickPrint();
                hasPrinted = true;
            } else if (getPageText(indicePage).equals(DEMANDE_DE_CONSULTATION)) {
                // A consultation editing tab prints every consultation HTML tab in turn; nothing
                // happens when none exist yet.
                if (iHtmlConsultationPage != null) {
                    for (int iConsult : iHtmlConsultationPage) {
                        ((IPrintable)getEditor(iConsult)).quickPrint();
                    }
                    hasPrinted = true;
                }
            } else if (getPageText(indicePage).equals(DEMANDE_DEXAMENS)) {
                ((IPrintable)getEditor(iHtmlExaminationRequestPage)).quickPrint();
                hasPrinted = true;
            } else if ((indicePage) == iMedicationPage || (indicePage) == iHtmlPrescriptionPage) {
                printPrescription(true, 1);
                hasPrinted = true;
            } else if (iNote.containsValue(new Integer(indicePage))) {
                ((IPrintable)getActiveEditor()).quickPrint();
                hasPrinted = true;
            } else if (iNote.containsKey(getPageText(indicePage) + " ")) //$NON-NLS-1$
            { // note en html
                // A note editing tab finds its HTML twin by adding the trailing space to its
                // title, then prints through it.
                int webPage = iNote.get(getPageText(indicePage) + " ").intValue(); //$NON-NLS-1$
                ((IPrintable)getEditor(webPage)).quickPrint();
                hasPrinted = true;
            }
            // Branches that only set sections leave hasPrinted false, so the combined report
            // prints here with the sections chosen above.
            if (!hasPrinted) {
                printObj.printEncounterJasper(getEncounterAnchor(), true);
            }
        }
        
        
    }
    /**
     * Journalise une action faite dans l'editeur de rencontre
     */
    public void doLog(String action) {
        // Writes an entry such as "Editeur de rencontre: name(reason) Ouverture. patient date"
        // against the current login access log, stamped with the current epoch milliseconds.
        EditorLog editorLog = new EditorLog();
        editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
        editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
        editorLog.setValue("Editeur de rencontre: " + getEncounterAnchor().getName() + "(" + //$NON-NLS-1$ //$NON-NLS-2$
            getEncounterAnchor().getEncounter().getReason() + ") " + action + ". " + getEncounterAnchor().getEncounter().getPatient().getName() + " " + //$NON-NLS-1$ //$NON-NLS-2$
            DateUtil.dtoc(getEncounterAnchor().getEncounter().getDate()));
        editorLog.save();
    }

    /**
     * A new encounter (no id) starts dirty, so it can be saved before anything has been typed.
     */
    protected boolean getOriginalDirty() {
        if (((EncounterAnchor) getEditorInput()).getId() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Active une certaine page de l'editeur 
     * @param i
     */
    public void activateThisPage(int i) {
        // Only the upper bound is checked. The general page is reloaded before the switch so it
        // shows current data.
        if (getPageCount() > i) {
            encounterInfo.load();
            setActivePage(i);
        }
    }

    /**
     * Signs only if there are edits, then, provided the editor is clean, quick-prints the
     * prescription with the given copy count and closes this editor without a save prompt. If
     * signing failed validation, nothing is printed and the editor stays open.
     */
    public void signFinalAndAutoPrint(int copies) {
        if (isDirty()) {
            signAndSave();
        }
        if (!isDirty()) {
            printPrescription(true, copies);
            IWorkbenchPage page = ControlsPlugin.getActivePage();
            if (page != null) {
                page.closeEditor(this, false);
            }
        }
        
    }

	/**
	 * Returns -1 for an encounter that has never been saved and has no id.
	 */
	public int getCurrentEncounterAnchorId() {
		return getEncounterAnchor().getId() != null? getEncounterAnchor().getId().intValue() : -1;
	}
    
}
