/*
 * Builds and runs a multi-page editor for one encounter anchor, which is the editor input.
 * createPages shows read-only HTML views when the status is above 1. Otherwise it appends editable
 * pages in a fixed order, each allowed by an anchor content flag and a global right, and adds HTML
 * views for saved encounters. Every page takes its index from iNextPage just before it is
 * appended, and the isXxxExists flags say which stored indices are real. Saving validates all
 * present pages, persists them, rebuilds the HTML views through addHtml and, once signed, removes
 * the editing pages; quickPrint maps the active page to a print request.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.actions.CopyPatientRecordAction;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.actions.SaveAndSignAction;
import ca.ralvivio.dossier.actions.UnSignAction;
import ca.ralvivio.dossier.diagnostic.ui.DiagnosticEditor;
import ca.ralvivio.dossier.encounter.ui.EncounterInfo.EncounterInfoEditor;
import ca.ralvivio.dossier.encounter.ui.Summary.SummaryEditor;
import ca.ralvivio.dossier.encounter.ui.actions.AddEncounterPart;
import ca.ralvivio.dossier.encounter.ui.consultation.ConsultationEditor;
import ca.ralvivio.dossier.encounter.ui.examinationrequest.BaseExaminationRequestEditor;
import ca.ralvivio.dossier.encounter.ui.examinationrequest.ExaminationRequestEditor;
import ca.ralvivio.dossier.encounter.ui.facturation.FacturationEditor;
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
 * Page titles and message-box texts are loaded by key through Messages when the editor is
 * constructed; setStrings reloads most of them for a chosen language before the editable pages get
 * their titles.
 */
public class EncounterEditor extends BaseMultiEditor implements
		IPrintable, IEncounterEditor, IOpenPatientEditor {
	// label
	private String DEMANDE_DE_CONSULTATION = Messages.getString("EncounterEditor.DEMANDE_DE_CONSULTATION");
	private String CONSULTATION = Messages.getString("EncounterEditor.CONSULTATION");
	private String DEMANDE_DEXAMENS = Messages.getString("EncounterEditor.DEMANDE_DEXAMENS");
	private String INTERACTIONS_MEDICAMENTEUSES = Messages.getString("EncounterEditor.INTERACTIONS_MEDICAMENTEUSES");
	private String FACTURATION = Messages.getString("EncounterEditor.FACTURATION");
	private String SOMMAIRE = Messages.getString("EncounterEditor.SOMMAIRE");
	private String GENERAL = Messages.getString("EncounterEditor.General");
	private String SAISIE_DU_SOMMAIRE = Messages.getString("EncounterEditor.Saisie_sommaire");
	private String EXAMEN = Messages.getString("EncounterEditor.Examen");
	private String DIAGNOSTIC = Messages.getString("EncounterEditor.Diagnostic");
	private String TRAITEMENT = Messages.getString("EncounterEditor.Traitement");
	private String PRESCRIPTEUR = Messages.getString("EncounterEditor.Prescripteur");
	private String DETAILS = Messages.getString("EncounterEditor.Details");
	private String ORDONNANCES = Messages.getString("EncounterEditor.Ordonnances");
	private String HISTORIQUE_DUTILISATION = Messages.getString("EncounterEditor.Historique_utilisation");
	private String INCONNU = Messages.getString("EncounterEditor.Inconnu");
	private String MASCULIN= Messages.getString("EncounterEditor.Masculin");
	private String FEMININ= Messages.getString("EncounterEditor.Feminin");
	
	//messages box
	private String AVERTISSEMENT = Messages.getString("EncounterEditor.Avertissement");
	private String PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE =Messages.getString("AddEncounterPart.PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE");
	/**
	 * These two final texts are used only by the unsign confirmation; setStrings does not reassign
	 * them, so they keep the text loaded at construction.
	 */
	private final String CONFIRMATION = Messages.getString("EncounterEditor.CONFIRMATION"); 
	private final String ANNULATION_SIGNATURE = Messages.getString("EncounterEditor.ANNULATION_SIGNATURE");
	
	/**
	 * Reassigns each label and message field from the same key in the requested language.
	 * createPages calls it with the encounter's language before the first setPageText on the
	 * editable path, so every editable tab title uses that language. The read-only path (status
	 * above 1) never calls it, so its HTML tabs keep the texts loaded at construction.
	 */
	private void setStrings (int  langue) {
	//label
	DEMANDE_DE_CONSULTATION = Messages.getString("EncounterEditor.DEMANDE_DE_CONSULTATION",langue);
	 CONSULTATION = Messages.getString("EncounterEditor.CONSULTATION",langue);
	 DEMANDE_DEXAMENS = Messages.getString("EncounterEditor.DEMANDE_DEXAMENS",langue);
	 INTERACTIONS_MEDICAMENTEUSES = Messages.getString("EncounterEditor.INTERACTIONS_MEDICAMENTEUSES",langue);
		FACTURATION = Messages.getString("EncounterEditor.FACTURATION",langue);
		SOMMAIRE = Messages.getString("EncounterEditor.SOMMAIRE",langue);
		GENERAL = Messages.getString("EncounterEditor.General",langue);
		SAISIE_DU_SOMMAIRE = Messages.getString("EncounterEditor.Saisie_sommaire",langue);
		EXAMEN = Messages.getString("EncounterEditor.Examen",langue);
		DIAGNOSTIC = Messages.getString("EncounterEditor.Diagnostic",langue);
		TRAITEMENT = Messages.getString("EncounterEditor.Traitement",langue);
		PRESCRIPTEUR = Messages.getString("EncounterEditor.Prescripteur",langue);
		DETAILS = Messages.getString("EncounterEditor.Details",langue);
		ORDONNANCES = Messages.getString("EncounterEditor.Ordonnances",langue);
		HISTORIQUE_DUTILISATION = Messages.getString("EncounterEditor.Historique_utilisation",langue);
		INCONNU = Messages.getString("EncounterEditor.Inconnu",langue);
		MASCULIN= Messages.getString("EncounterEditor.Masculin",langue);
		FEMININ= Messages.getString("EncounterEditor.Feminin",langue);
		//messages box
		AVERTISSEMENT = Messages.getString("EncounterEditor.Avertissement",langue);
		PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE =Messages.getString("AddEncounterPart.PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE",langue);

	};
	/**
	 * Collects the error text of every page that fails validation; validControls resets it on each
	 * call, and doSave and signAndSave show it in a warning box when validation fails.
	 */
	private String szErrors = new String();
	//the editors 
	SummaryEditor summary;
	/**
	 * Page editors stay null until their page is built; an editor is only used for printing or
	 * removal while its matching isXxxExists flag is true.
	 */
	DiagnosticEditor diagnostic;
	private EncounterInfoEditor encounterInfo;
	/**
	 * Parallel lists: entry i of lstNoteIndex is the page index of entry i of lstNoteEditor. save
	 * adds every entry of lstNoteIndex to the pages it removes once the encounter is signed, and
	 * validControls, save and doCancel walk lstNoteEditor.
	 */
	private final ArrayList<NoteEditor> lstNoteEditor = new ArrayList<NoteEditor>();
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
	 * HTML note views keyed by template description plus a trailing space; iNote uses the same key
	 * to map each view to its page index, and quickPrint builds that key from a tab title.
	 */
	private final Map<String, WebBrowserEditor> webBrowserNote = new HashMap<String, WebBrowserEditor>();
	private ProfileEditor patientProfile;
	ConsultationEditor consultation;
	BaseExaminationRequestEditor examinationRequest;
	// les pages existent
	private boolean isHtmlPrescriptionExists = false;
	private final boolean activatePrescription = false;
	private boolean isHtmlShortSummaryExists = false;
	private boolean isHtmlDetailExists = false;
	private boolean isHtmlLogExists = false;
	private boolean isPatientProfileExists = false;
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
	 * Shared by every editable page: edits reported as temporary go to setTempDirty and the others
	 * to setDirty. It is assigned only on the editable path of createPages.
	 */
	private IEditionListener editionListener;
	/**
	 * proposalListener
	 * marks the editor dirty and replaces a detected variable by its value
	 */
	private final IProposalListener proposalListener = new IProposalListener() {
		// Any detected variable counts as an edit; the text returned comes from doVariableReplace
		// for the current anchor, e.g. variable 0 yields the patient's name.
		public String variableDetected(int variableID) {
			setDirty(true);
			return doVariableReplace(variableID, getEncounterAnchor());
		}
	};

	/**
	 * Index the next appended page receives. It must equal the current page count, so every
	 * addPage that appends is paired with one increment; pages replaced in place by addHtml keep
	 * their old index and do not advance it.
	 */
	private int iNextPage = 0;
	// index du html
	private int iHtmlPrescriptionPage;
	private int iHtmlDetailPage;
	private int iHtmlShortSummaryPage;
	private int iHtmlLogPage;
	/**
	 * One entry per consultation HTML page, in the order BaseConsultationDAO returns the
	 * consultations; null until the first consultation view is built.
	 */
	private int[]  iHtmlConsultationPage = null;
	/**
	 * -1 means no examination-request HTML page exists yet; addHtml and quickPrint test this value
	 * instead of a flag.
	 */
	private int iHtmlExaminationRequestPage = -1;
	/**
	 * Page of the drug-interaction view, meaningful only while isPatientProfileExists is true.
	 */
	private int iPatientProfilePage;
	// index des notes, ex => clef = Histoire de vie
	private final Map<String,Integer> iNote = new HashMap<String,Integer>();
	// non html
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
	 * Notes of this encounter, loaded from storage or created for new pages; addHtml walks this
	 * list to build one HTML view per note with a long enough report.
	 */
	private  final List<Note> lstNote = new ArrayList<Note>();
	

	/**
	 * get Encounter anchor
	 * 
	 * @return the editor input as an Encounter anchor
	 */
	public EncounterAnchor getEncounterAnchor() {
		return (EncounterAnchor) getEditorInput();
	}

	public int getCurrentEncounterAnchorId() {
		// Unboxes the anchor id, so the anchor must already have one.
		return getEncounterAnchor().getId().intValue();
	}

	protected void dirtyChanged(final boolean dirty) {
	}

	/**
	 * Recomputes which actions are enabled for this encounter, after the superclass has set its
	 * own state so these calls take effect last, then pushes the encounter's patient into the
	 * dossier views.
	 */
	@Override
	public void setToolBarStatus() {
		super.setToolBarStatus();
		// Adding a part is allowed only while the encounter is not signed.
		AddEncounterPart.setEnabled(!getEncounterAnchor().getEncounter()
				.getIsSigned());

		// A user with the sign right can sign an unsigned encounter or unsign a signed one;
		// without that right both actions stay disabled whatever the encounter state.
		if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounter()) {
			SaveAndSignAction.setEnabled(!getEncounterAnchor().getEncounter()
					.getIsSigned());
			UnSignAction.setEnabled(getEncounterAnchor().getEncounter()
					.getIsSigned());
		} else {
			SaveAndSignAction.setEnabled(false);
			UnSignAction.setEnabled(false);
		}

		if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment()) {
			CopyPatientRecordAction.setEnabled(true);
		} else {
			CopyPatientRecordAction.setEnabled(false);
		}
		// Printing needs an anchor with an id and is disabled for the main administrator account.
		if (getEncounterAnchor().getId() == null
				|| DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
			PrintAction.setEnabled(false);
			QuickPrintAction.setEnabled(false);
		} else {
			PrintAction.setEnabled(true);
			QuickPrintAction.setEnabled(true);
		}
		OpenPatientAction.setEnabled(DossierHibernatePlugin.getCurrentUser()
				.hasRightCreateModifyPatient());

		// put patient in page if possible
		final Patient pt = ((EncounterAnchor) this.getEditorInput())
				.getEncounter().getPatient();
		// With no active workbench page there is no view to update, so the method stops here.
		final IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page == null)
			return;
		final IViewReference[] iRef = page.getViewReferences();
		// Each view already instantiated that implements IDossierView and exposes a patient list
		// receives this patient; getView(false) does not restore views, so views not yet created
		// return null and are skipped.
		for (final IViewReference reference : iRef) {
			final IViewPart part = reference.getView(false);
			if (part instanceof IDossierView) {
				final ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
				if (view != null) {
					view.setPatient(pt);
				}

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.dossier.lib.BaseMultiEditor#createPages()
	 */
	protected void createPages() {
		// An anchor without an id has not been saved yet. This value decides the setHasRecords
		// state of each page, whether note pages come from the type's templates or from storage,
		// and whether HTML views are built at the end.
		boolean newEncounter = getEncounterAnchor().getId() == null;
		try {
			// The title icon distinguishes signed and unsigned encounters.
			if (getEncounterAnchor().getEncounter().getIsSigned()) {
				setTitleImage(IconGetter.getIcon(Display.getDefault(),
						"rencontre.gif")); //$NON-NLS-1$
			} else {
				setTitleImage(IconGetter.getIcon(Display.getDefault(),
						"rencontre_nonSignee.gif")); //$NON-NLS-1$
			}
			if (DossierHibernatePlugin.getCurrentUser()
					.hasRightSignEncounter()) {
				SaveAndSignAction.setEnabled(!getEncounterAnchor()
						.getEncounter().getIsSigned());
				UnSignAction.setEnabled(getEncounterAnchor().getEncounter()
						.getIsSigned());
			} else {
				SaveAndSignAction.setEnabled(false);
				UnSignAction.setEnabled(false);
			}
			// Logs the opening and updates the user's last-used and most-used lists before any
			// page is built, so these records exist even if page creation fails later.
			doEditorUsed(getEncounterAnchor());
			// A status above 1 gives a read-only editor: notes are loaded only so addHtml can
			// build their HTML views, and no editing page, edition listener or language reload is
			// set up. A null status takes the editable path below.
			if (getEncounterAnchor().getEncounter().getStatus() != null
					&& getEncounterAnchor().getEncounter().getStatus()
							.intValue() > 1) {
				// Note
				lstNote.addAll(BaseNoteDAO.getInstance().findNotes(
						getEncounterAnchor()));
				addHtml(getEncounterAnchor());
			} else {
				// encounter
				editionListener = new IEditionListener() {
					public void editionStateChanged(final boolean edition,
							boolean isTemp) {
						// isTemp separates temporary edits from real ones so each feeds its own
						// dirty state.
						if (isTemp) {
							setTempDirty(edition);
						} else {
							setDirty(edition);
						}
					}
				};
				// Numbering restarts at 0 because the General page is the first page on this path.
				iNextPage = 0;
				encounterInfo = new EncounterInfoEditor();
				setStrings (getEncounterAnchor().getEncounter().getLanguage() );
				encounterInfo.addEditionListener(editionListener);
				encounterInfo.setProposalListener(proposalListener);
				// When the General page is disposed, for a saved and unsigned encounter, each
				// present page that reports no records has its content flag cleared, so an empty
				// part is dropped from the stored anchor.
				encounterInfo.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(final DisposeEvent e) {
						// Kept so the anchor is written only when at least one bit actually
						// changed.
						final int oldContentFlags = getEncounterAnchor()
								.getContentFlags();
						if (getEncounterAnchor().getId() != null
								&& !getEncounterAnchor().getEncounter()
										.getIsSigned()) {
							// 0xffff ^ FLAG sets every bit of the low 16 except FLAG, so the AND
							// clears that bit as well as any bit above 16. Example with flags
							// 0b0111 and a flag bit 0b0010: the mask is 0xfffd and the result
							// 0b0101.
							if (isSummaryPageExists && (summary != null)
									&& !summary.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_SUMMARY)));
							}
							if (isExaminationPageExists && (examination != null)
									&& !examination.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_EXAMINATION)));
							}
							if (isDiagnosticPageExists && (diagnostic != null)
									&& !diagnostic.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_DIAGNOSTIC)));
							}
							if (isTreatmentPageExists && (treatment != null)
									&& !treatment.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_TREATMENT)));
							}
							if (isMedicationPageExists && (medication != null)
									&& !medication.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_MEDICATION)));
							}
							if (isConsultationPageExists
									&& (consultation != null)
									&& !consultation.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_CONSULTATION)));
							}
							if (isExaminationRequestPageExists
									&& (examinationRequest != null)
									&& !examinationRequest.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_EXAMINATION_REQUEST)));
							}
							if (isFacturationPageExists
									&& (facturation != null)
									&& !facturation.hasRecords()) {
								getEncounterAnchor()
										.setContentFlags(
												new Integer(
														getEncounterAnchor()
																.getContentFlags()
																.intValue()
																& (0xffff ^ EncounterType.FLAG_FACTURATION)));
							}
							// No save happens when every present page still holds records.
							if (oldContentFlags != getEncounterAnchor()
									.getContentFlags().intValue()) {
								getEncounterAnchor().save();
							}
						}
					}
				});

				// The General page is added to every editable encounter and carries the dispose
				// hook above.
				addPage(encounterInfo, getEncounterAnchor());
				iEncounterInfoPage = iNextPage;
				isEncounterInfoPageExists = true;
				setPageText(iNextPage, GENERAL);
				setPageImage(
						iNextPage,
						IconGetter.getIcon(Display.getDefault(), "pen.gif"));
				iNextPage++;

				// Each optional page below needs both the anchor's content flag and the matching
				// global right; the order of these blocks fixes the tab order and thus the index
				// each page receives.
				final GlobalPreference global = DossierHibernatePlugin
						.getGlobalPreference();
				if (getEncounterAnchor().hasSummary()
						&& global.hasRightPatientSummary()) {
					summary = new SummaryEditor();
					summary.addEditionListener(editionListener);
					summary.setProposalListener(proposalListener);
					// A new encounter starts each page with no records; an existing one marks them
					// as having records, so the dispose hook only clears a flag after the page
					// itself reports it empty.
					summary.setHasRecords(!newEncounter);
					// Recorded before addPage because the appended page lands at position
					// iNextPage.
					iSummaryPage = iNextPage;
					isSummaryPageExists = true;
					addPage(summary, getEncounterAnchor());
					setPageText(iNextPage, SAISIE_DU_SOMMAIRE);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				if (getEncounterAnchor().hasExamination()
						&& global.hasRightExamination()) {
					examination = new ExaminationEditor();
					examination.addEditionListener(editionListener);
					examination.setProposalListener(proposalListener);
					examination.setHasRecords(!newEncounter);
					iExaminationPage = iNextPage;
					isExaminationPageExists = true;
					addPage(examination, getEncounterAnchor());
					setPageText(iNextPage, EXAMEN);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				// New encounters get one blank note page per template part, following the chain
				// from the encounter type's first EncounterNote through getNextNote until it
				// returns null; existing encounters reopen their stored notes instead.
				if (newEncounter) {
					for (EncounterNote encNote = BaseEncounterNoteDAO
							.getInstance()
							.findFirstEncounterNote(
									getEncounterAnchor().getEncounter()
											.getEncounterType()); encNote != null; encNote = encNote
							.getNextNote()) {
						final NoteEditor noteEdit = new NoteEditor();
						noteEdit.addEditionListener(editionListener);
						noteEdit.setProposalListener(proposalListener);
						lstNoteEditor.add(noteEdit);
						lstNoteIndex.add(new Integer(iNextPage));
						Note note = new Note();
						note.setEncounterAnchor(getEncounterAnchor());
						note.setTemplateHead(encNote.getTemplatePart());
						// The entry date is the time the page is built, in milliseconds, and
						// isDeleted starts at 0.
						note.setEntryDate(new Long(Calendar.getInstance()
								.getTimeInMillis()));
						note.setIsDeleted(new Integer(0));
						addPage(noteEdit, note);
						lstNote.add(note);
						note = null;
						setPageText(iNextPage, encNote.getTemplatePart()
								.getDescription());
						setPageImage(
								iNextPage,
								IconGetter.getIcon(Display.getDefault(), "pen.gif"));
						iNextPage++;
					}
				} else {
					// Stored notes are titled with their template description, the same title
					// addEncounterPart searches for before adding a note page.
					final Iterator<Note> addedNotes = BaseNoteDAO.getInstance()
							.findNotes(getEncounterAnchor()).iterator();
					while (addedNotes.hasNext()) {
						Note note = null;
						note = addedNotes.next();
						final NoteEditor noteEdit = new NoteEditor();
						noteEdit.addEditionListener(editionListener);
						noteEdit.setProposalListener(proposalListener);
						lstNoteEditor.add(noteEdit);
						lstNoteIndex.add(new Integer(iNextPage));
						addPage(noteEdit, note);
						setPageImage(iNextPage, IconGetter.getIcon(Display
								.getDefault(), "pen.gif"));
						setPageText(iNextPage, note.getTemplateHead()
								.getDescription());
						lstNote.add(note);
						iNextPage++;
					}
				}
				if (getEncounterAnchor().hasDiagnostic()
						&& global.hasRightDiagnostic()) {
					diagnostic = new DiagnosticEditor();
					diagnostic.addEditionListener(editionListener);
					diagnostic.setProposalListener(proposalListener);
					diagnostic.setHasRecords(!newEncounter);
					iDiagnosticPage = iNextPage;
					isDiagnosticPageExists = true;
					addPage(diagnostic, getEncounterAnchor());
					setPageText(iNextPage, DIAGNOSTIC);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				if (getEncounterAnchor().hasTreatment()
						&& global.hasRightTreatment()) {
					treatment = new TreatmentEditor();
					treatment.addEditionListener(editionListener);
					treatment.setProposalListener(proposalListener);
					treatment.setHasRecords(!newEncounter);
					iTreatmentPage = iNextPage;
					isTreatmentPageExists = true;
					addPage(treatment, getEncounterAnchor());
					setPageText(iNextPage, TRAITEMENT);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				if (getEncounterAnchor().hasConsultation()
						&& global.hasRightConsultation()) {
					consultation = new ConsultationEditor();
					consultation.addEditionListener(editionListener);
					consultation.setProposalListener(proposalListener);
					consultation.setHasRecords(!newEncounter);
					iConsultationPage = iNextPage;
					isConsultationPageExists = true;
					addPage(consultation, getEncounterAnchor());
					setPageText(iNextPage, DEMANDE_DE_CONSULTATION);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				if (getEncounterAnchor().hasExaminationRequest()
						&& global.hasRightExaminationRequest()) {
					examinationRequest = new ExaminationRequestEditor();
					examinationRequest.addEditionListener(editionListener);
					examinationRequest.setProposalListener(proposalListener);
					examinationRequest.setHasRecords(!newEncounter);
					iExaminationRequestPage = iNextPage;
					isExaminationRequestPageExists = true;
					addPage(examinationRequest, getEncounterAnchor());
					setPageText(iNextPage, DEMANDE_DEXAMENS);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				if (getEncounterAnchor().hasMedication()
						&& global.hasRightPrescription()) {
					medication = new PrescriptionEditor();
					medication.addEditionListener(editionListener);
					medication.setProposalListener(proposalListener);
					// A prescription saved with the print request goes through printPrescription,
					// which still checks the auto-print preference; profile analysis creates or
					// refreshes the drug-interaction page.
					medication
							.addPrescriptionListener(new IPrescriptionListener() {
								public void doPrescriptionSaved(
										final boolean print) {
									if (print) {
										printPrescription();
									}
								}

								public void doAnalyzeProfile(
										final ProfileItem profile,
										final DrugItem drug) {
									addPatientProfile(profile, drug);
								}

								public void doAnalyzeProfile(
										final ProfileItem profile,
										final boolean activateAnalysePart) {
									addPatientProfile(profile,
											activateAnalysePart);
								}
							});
					medication.setHasRecords(!newEncounter);
					iMedicationPage = iNextPage;
					isMedicationPageExists = true;
					addPage(medication, getEncounterAnchor());
					setPageText(iNextPage, PRESCRIPTEUR);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				if (getEncounterAnchor().hasFacturation()
						&& global.hasRightFacturation()) {
					facturation = new FacturationEditor();
					facturation.addEditionListener(editionListener);
					facturation.setProposalListener(proposalListener);
					facturation.setHasRecords(!newEncounter);
					// Refills the billing checkboxes when the General page reports a new
					// professional or department. The listener remembers the last pair used and
					// seeds the missing half on first use; a refill happens only when the value
					// differs, e.g. professional A to B refills with B, A to A does nothing.
					encounterInfo
							.addProfessionnalChangedListener(new IProfessionnalDepartmentChangedListener() {
								private Professionnal oldProfessionnal;
								private Department oldDepartment;

								public void professionnalChanged(
										final Professionnal newProfessionnal) {
									if (oldDepartment == null) {
										oldDepartment = facturation
												.getCurrentDepartment();
									}
									// On the first call oldProfessionnal is null and equals(null)
									// returns false by contract, so the first professional
									// reported triggers a refill.
									if (!newProfessionnal
											.equals(oldProfessionnal)) {
										facturation.fillCheckBoxSection(
												newProfessionnal, oldDepartment);
										oldProfessionnal = newProfessionnal;
									}
								}

								public void departmentChanged(
										final Department newDepartment) {
									if (oldProfessionnal == null) {
										oldProfessionnal = getEncounterAnchor()
												.getEncounter()
												.getProfessionnal();
									}
									if (!newDepartment.equals(oldDepartment)) {
										facturation.fillCheckBoxSection(
												oldProfessionnal, newDepartment);
										oldDepartment = newDepartment;
									}
								}
							});
					iFacturationPage = iNextPage;
					isFacturationPageExists = true;
					addPage(facturation, getEncounterAnchor());
					setPageText(iNextPage, FACTURATION);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(), "pen.gif"));
					iNextPage++;
				}
				// HTML views come after all editing pages and only for saved encounters.
				if (!newEncounter) {
					addHtml(getEncounterAnchor());
				}
			}
			// The tab name is the patient's name followed by the formatted encounter date.
			setPartName(getEncounterAnchor().getEncounter().getPatient()
					.getName() + " : "+DateUtil.dtoc( getEncounterAnchor().getEncounter().getDate())); //$NON-NLS-1$
		} catch (final Exception e) {
			// Any failure during page building is logged; pages already added stay in place and
			// later pages are not built.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$

		}
	}

	/**
	 * Shows drug interactions for one drug. The profile page is created on first use at iNextPage
	 * and reused afterwards, with its sections cleared before each new result; this overload does
	 * not switch to the page.
	 */
	protected void addPatientProfile(final ProfileItem profile,
			final DrugItem drug) {
		try {
			if (!isPatientProfileExists) {
				patientProfile = new ProfileEditor();
				addPage(patientProfile, getEditorInput());
				iPatientProfilePage = iNextPage;
				setPageText(iPatientProfilePage, INTERACTIONS_MEDICAMENTEUSES);
				setPageImage(
						iNextPage,
						IconGetter.getIcon(Display.getDefault(), "rencontre.gif"));
				iNextPage++;
				isPatientProfileExists = true;
			} else {
				patientProfile.clearSections();
			}
			patientProfile.showInteractionsDrug(profile, drug);
		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Uses the same lazily created page as the other overload but analyses the whole profile, and
	 * switches to the page only when activateAnalysePart is true.
	 */
	protected void addPatientProfile(final ProfileItem profile,
			final boolean activateAnalysePart) {
		try {
			if (!isPatientProfileExists) {
				patientProfile = new ProfileEditor();
				addPage(patientProfile, getEditorInput());
				iPatientProfilePage = iNextPage;
				setPageText(iPatientProfilePage, INTERACTIONS_MEDICAMENTEUSES);
				setPageImage(
						iNextPage,
						IconGetter.getIcon(Display.getDefault(), "rencontre.gif"));
				iNextPage++;
				isPatientProfileExists = true;
			} else {
				patientProfile.clearSections();
			}
			if (activateAnalysePart) {
				this.setActivePage(iPatientProfilePage);
			}
			patientProfile.showInteractionsDrug(profile);
		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * printPrescription default printing behaviour
	 * 
	 */
	protected void printPrescription() {
		printPrescription(false);
	}

	/**
	 * printPrescription
	 * 
	 * @param quickPrint
	 *            set to true to force the printing.
	 */
	protected void printPrescription(final boolean quickPrint) {
		// Prints when forced or when the user's auto-print preference equals 1. The global default
		// print format chooses the section: 0 sets the letter form, 1 the prescription form, and
		// any other value sets neither.
		if (quickPrint
				|| (DossierHibernatePlugin.getUserPreferences()
						.getPrescriptionAutoPrint().intValue() == 1)) {
			final Print print = new Print();
			print
					.setSectionOrdonnanceLettre(DossierHibernatePlugin
							.getGlobalPreference()
							.getDefaultPrintFormat().intValue() == 0);
			print
					.setSectionOrdonnancePrescription(DossierHibernatePlugin
							.getGlobalPreference()
							.getDefaultPrintFormat().intValue() == 1);
			// The second argument is false here; the fallback in quickPrint passes true to the
			// same call.
			print.printEncounterJasper(getEncounterAnchor(), false);
		}
	}

	/**
	 * add html
	 * 
	 * @param encounterAnchor
	 */
	protected void addHtml(final EncounterAnchor encounterAnchor) {
		// Builds or rebuilds the read-only HTML views. A view that already has a page is replaced
		// in place, removePage then addPage at the stored index, so its tab keeps its position; a
		// new view is appended at iNextPage. createPages and every save call this, and the flags
		// and stored indices keep repeated calls from adding duplicate tabs.
		try {
			final GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			// Summary, detail, consultation, examination-request and note views need both the
			// global summary right and the user's consult right; the prescription and log views
			// further down do not depend on them.
			if (global.hasRightPatientSummary()
					&& DossierHibernatePlugin.getCurrentUser()
							.hasRightConsultPatientSummary()) {
				// Short summary
				webBrowserShort = new WebBrowserEditor(1);
				// A new view object is built on every call even when only its existing page is
				// replaced.
				if (isHtmlShortSummaryExists) {
					removePage(iHtmlShortSummaryPage);
					addPage(iHtmlShortSummaryPage, webBrowserShort,
							getEncounterAnchor());
					setPageImage(
							iHtmlShortSummaryPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					setPageText(iHtmlShortSummaryPage, SOMMAIRE);
				} else {
					addPage(webBrowserShort, getEncounterAnchor());
					iHtmlShortSummaryPage = iNextPage;
					setPageText(iHtmlShortSummaryPage, SOMMAIRE);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					iNextPage++;
				}
				isHtmlShortSummaryExists = true;
				// Details
				webBrowserDetail = new WebBrowserEditor(2);
				if (isHtmlDetailExists) {
					removePage(iHtmlDetailPage);
					addPage(iHtmlDetailPage, webBrowserDetail,
							getEncounterAnchor());
					setPageImage(
							iHtmlDetailPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					setPageText(iHtmlDetailPage, DETAILS);
				} else {
					addPage(webBrowserDetail, getEncounterAnchor());
					iHtmlDetailPage = iNextPage;
					setPageText(iHtmlDetailPage, DETAILS);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					iNextPage++;
				}
				isHtmlDetailExists = true;
				// Consultation
				if (getEncounterAnchor().hasConsultation()
						&& global.hasRightConsultation()) {
					// Previous consultation pages are reused by position: with old pages at 9 and
					// 10 and three consultations now, consultations 1 and 2 replace pages 9 and 10
					// and the third is appended at iNextPage.
					final List<Integer> iPrevPage = new ArrayList<Integer>();
					if (iHtmlConsultationPage != null) {
						for (int iCons : iHtmlConsultationPage) {
							try {
								iPrevPage.add(new Integer(iCons));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					final Consultation[] consultations = BaseConsultationDAO
							.getInstance().findByEncounterAnchor(
									encounterAnchor);
					// When no consultation is found the previous index array is left unchanged.
					if ((consultations != null) && (consultations.length > 0)) {
						iHtmlConsultationPage = new int[consultations.length];
						for (int i = 0; i < consultations.length; i++) {
							final Consultation consultation = consultations[i];
							final WebBrowserEditor webBrowserConsult = new WebBrowserEditor(
									2, consultation) {
								// The view prints its own consultation, read from the view's
								// inherited note field.
								public void quickPrint() {
									Print print = new Print();
									print.printEncounterConsultation(
											(Consultation) note, 0);
								}
							};
							if (iPrevPage.size() > i) {
								removePage(iPrevPage.get(i).intValue());
								addPage(iPrevPage.get(i).intValue(),
										webBrowserConsult, getEncounterAnchor());
								iHtmlConsultationPage[i] = iPrevPage.get(i)
										.intValue();
							} else {
								addPage(webBrowserConsult,
										getEncounterAnchor());
								iHtmlConsultationPage[i] = iNextPage;
								iNextPage++;
							}
							setPageImage(iHtmlConsultationPage[i], IconGetter
									.getIcon(Display.getDefault(),
											"rencontre.gif"));
							// Consultation tabs are numbered from 1, e.g. Consult-1, Consult-2,
							// following the array order.
							setPageText(iHtmlConsultationPage[i], "Consult-" //$NON-NLS-1$
									+ (i + 1));
						}
					}
				}
				// examination request
				if (getEncounterAnchor().hasExaminationRequest()
						&& global.hasRightExaminationRequest()) {
					final ExaminationRequest examinationRequest = BaseExaminationRequestDAO
							.getInstance().findByEncounterAnchor(
									encounterAnchor);
					// At most one examination-request view is shown, for the request returned for
					// this anchor.
					if (examinationRequest != null) {
						webBrowserExamenRequest = new WebBrowserEditor(
								2, examinationRequest) {
							public void quickPrint() {
								Print print = new Print();
								print
										.printEncounterExaminationRequest(
												getEncounterAnchor(), 0);
							}
						};
						// An index above -1 means a page already exists there and is replaced in
						// place.
						if (iHtmlExaminationRequestPage > -1) {
							removePage(iHtmlExaminationRequestPage);
							addPage(iHtmlExaminationRequestPage,
									webBrowserExamenRequest,
									getEncounterAnchor());
							setPageImage(
									iHtmlExaminationRequestPage,
									IconGetter.getIcon(Display.getDefault(),
											"rencontre.gif"));
						} else {
							addPage(webBrowserExamenRequest,
									getEncounterAnchor());
							iHtmlExaminationRequestPage = iNextPage;
							setPageImage(
									iNextPage,
									IconGetter.getIcon(Display.getDefault(),
											"rencontre.gif"));
							iNextPage++;
						}
						setPageText(iHtmlExaminationRequestPage,
								DEMANDE_DEXAMENS);
					}
				}
				// Note
				for (Note note : lstNote) {
					// Only notes whose template has a Jasper report longer than 100 characters
					// after trimming get an HTML view; a missing template, missing report or
					// shorter report is skipped.
					if ((note != null) && (note.getTemplateHead() != null)
							&& (note.getTemplateHead().getReportJasper() != null)
							&& (note.getTemplateHead().getReportJasper().trim()
									.length() > 100)) {
						// The trailing space keeps this tab's title different from the note's
						// editing tab, which uses the bare description; quickPrint appends the
						// same space to find this view from the editing tab.
						String noteName = note.getTemplateHead()
								.getDescription()
								+ " "; //$NON-NLS-1$
						WebBrowserEditor webBrowser = new WebBrowserEditor(
								2, note) {
							public void quickPrint() {
								Print print = new Print();
								print.printEncounterNote((Note) note,
										encounterAnchor, 0);
							}
						};
						webBrowserNote.put(noteName, webBrowser);
						// A description seen before reuses its page index; two notes sharing a
						// description share one key, so the later one's view replaces the earlier
						// one.
						if (iNote.containsKey(noteName)) {
							removePage(iNote.get(noteName).intValue());
							addPage(iNote.get(noteName).intValue(),
									webBrowserNote.get(noteName),
									getEncounterAnchor());
							setPageImage(
									iNote.get(noteName).intValue(),
									IconGetter.getIcon(Display.getDefault(),
											"rencontre.gif"));
							setPageText(iNote.get(noteName).intValue(),
									noteName);
						} else {
							addPage(webBrowserNote.get(noteName),
									getEncounterAnchor());
							iNote.put(noteName, new Integer(iNextPage));
							setPageText(iNextPage, noteName);
							setPageImage(
									iNextPage,
									IconGetter.getIcon(Display.getDefault(),
											"rencontre.gif"));
							iNextPage++;
						}
					}
				}
			}
			// The prescription view depends only on the anchor's medication flag and the global
			// prescription right.
			if (encounterAnchor.hasMedication()
					&& global.hasRightPrescription()) {
				// Prescription
				webBrowserPrescription = new WebBrowserEditor(3);
				if (isHtmlPrescriptionExists) {
					removePage(iHtmlPrescriptionPage);
					addPage(iHtmlPrescriptionPage, webBrowserPrescription,
							getEncounterAnchor());
					setPageImage(
							iHtmlPrescriptionPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					setPageText(iHtmlPrescriptionPage, ORDONNANCES);
				} else {
					addPage(webBrowserPrescription, getEncounterAnchor());
					iHtmlPrescriptionPage = iNextPage;
					setPageText(iHtmlPrescriptionPage, ORDONNANCES);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					iNextPage++;
				}
				isHtmlPrescriptionExists = true;
			}
			// log
			if (getEncounterAnchor().getId() != null) {
				// The usage-history view is shown for any anchor that has an id.
				webBrowserLog = new WebBrowserEditor(8);
				if (isHtmlLogExists) {
					removePage(iHtmlLogPage);
					addPage(iHtmlLogPage, webBrowserLog, getEncounterAnchor());
					setPageImage(
							iHtmlLogPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					setPageText(iHtmlLogPage, HISTORIQUE_DUTILISATION);
				} else {
					addPage(webBrowserLog, getEncounterAnchor());
					iHtmlLogPage = iNextPage;
					setPageText(iHtmlLogPage, HISTORIQUE_DUTILISATION);
					setPageImage(
							iNextPage,
							IconGetter.getIcon(Display.getDefault(),
									"rencontre.gif"));
					iNextPage++;
				}
				isHtmlLogExists = true;
			}
		} catch (final PartInitException e) {
			// Only PartInitException is caught here; other exceptions reach the caller.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Writes an opening entry to the editor log, then, for a user with an id, updates the
	 * last-used patient and encounter records and the most-used patient record. The numeric
	 * arguments are codes passed as given; the encounter record is skipped while the anchor has no
	 * id.
	 */
	private void doEditorUsed(final EncounterAnchor encounterAnchor) {
		try {
			doLog("Ouverture");
			if (DossierHibernatePlugin.getCurrentUser().getId() != null) {
				// ajout d'un Patient
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(
						encounterAnchor.getEncounter().getPatient().getId(),
						1,
						DossierHibernatePlugin.getCurrentUser());
				// ajout d'encounter
				if (encounterAnchor.getId() != null) {
					BaseLastUsedDAO.getInstance()
							.saveOrUpdateLastUsedEncouter(
									encounterAnchor.getId(),
									DossierHibernatePlugin.getCurrentUser(),
									0);
				}
				BaseMostUsedDAO.getInstance().saveOrUpdateMostUsed(
						encounterAnchor.getEncounter().getPatient().getId(),
						1,
						DossierHibernatePlugin.getCurrentUser());
			}
		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Persists the encounter in order: General page, anchor, each present page, last-used record,
	 * HTML views, and for a signed encounter removal of every editing page. Callers validate
	 * before calling it.
	 */
	private void save(final IProgressMonitor monitor) {
		final GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		encounterInfo.doSave(monitor);
		final Encounter encounter = getEncounterAnchor().getEncounter();
		// The anchor is saved while it points to a new Encounter carrying only the id, and the
		// loaded encounter is restored right after, so only the id of the encounter is visible to
		// the anchor's save.
		final Encounter newEncounter = new Encounter();
		newEncounter.setId(encounter.getId());
		getEncounterAnchor().setEncounter(newEncounter);
		getEncounterAnchor().save();
		getEncounterAnchor().setEncounter(encounter);
		// The remaining pages are saved only when the inherited dirty flag is false at this point.
		if (!dirty) {
			if (getEncounterAnchor().hasSummary()
					&& global.hasRightPatientSummary()) {
				summary.doSave(monitor);
			}
			if (getEncounterAnchor().hasExamination()
					&& global.hasRightExamination()) {
				examination.doSave(monitor);
			}
			// Every note page is saved, without any flag or right test.
			for (int i = 0; i < lstNoteEditor.size(); i++) {
				lstNoteEditor.get(i).doSave(monitor);
			}
			if (getEncounterAnchor().hasDiagnostic()
					&& global.hasRightDiagnostic()) {
				diagnostic.doSave(monitor);
			}
			if (getEncounterAnchor().hasTreatment()
					&& global.hasRightTreatment()) {
				treatment.doSave(monitor);
			}
			if (getEncounterAnchor().hasMedication()
					&& global.hasRightPrescription()) {
				medication.doSave(monitor);
			}
			if (getEncounterAnchor().hasFacturation()
					&& global.hasRightFacturation()) {
				facturation.doSave(monitor);
			}
			// Consultation and examination request are saved only when they hold records, the same
			// condition validControls uses.
			if (getEncounterAnchor().hasConsultation()
					&& global.hasRightConsultation()
					&& consultation.hasRecords()) {
				consultation.doSave(monitor);
			}
			if (getEncounterAnchor().hasExaminationRequest()
					&& global.hasRightExaminationRequest()
					&& examinationRequest.hasRecords()) {
				examinationRequest.doSave(monitor);
			}
		}
		// ajout de dernières utilisations
		BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(
				getEncounterAnchor().getId(),
				DossierHibernatePlugin.getCurrentUser(),
				1);
		// html
		addHtml(getEncounterAnchor());
		// Once signed, every editing page is removed so only HTML views remain, and the exists
		// flags are cleared so later code ignores the stale indices.
		if (getEncounterAnchor().getEncounter().getIsSigned()) {
			// cache les pages des éditeurs
			final List<Integer> index = new ArrayList<Integer>();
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
			// Focus moves to the summary view before any page is removed.
			this.setActivePage(iHtmlShortSummaryPage);
			// les pages html restantes sont renumérotées à partir de 0
			int iNext = 0;
			// The four single HTML indices are recomputed from 0 in the order short summary,
			// detail, prescription, log; with all four present they become 0, 1, 2 and 3, and a
			// missing one is skipped without leaving a gap.
			if (isHtmlShortSummaryExists) {
				iHtmlShortSummaryPage = iNext++;
			}
			if (isHtmlDetailExists) {
				iHtmlDetailPage = iNext++;
			}
			if (isHtmlPrescriptionExists) {
				iHtmlPrescriptionPage = iNext++;
			}
			if (isHtmlLogExists) {
				iHtmlLogPage = iNext++;
			}
			// Pages are removed in ascending order; each removal shifts later pages left by one,
			// so every remaining index drops by one. Example: [2, 4, 5] removes page 2, then page
			// 3 (formerly 4), then page 3 (formerly 5).
			Collections.sort(index);
			for (int i = 0; i < index.size(); i++) {
				removePage(index.get(i).intValue());
				for (int j = i + 1; j < index.size(); j++) {
					index.set(j, new Integer(index.get(j).intValue() - 1));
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
			// The first remaining page becomes active.
			setActivePage(0);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(final IProgressMonitor monitor) {
		// Saves only when every page validates, opening a modification entry first; on failure the
		// collected messages are shown and nothing is written. Views are refreshed in both cases.
		if (validControls()) {
			BaseModificationEntryDAO.getInstance()
					.createNewModificationEntry();
			save(monitor);
		} else {
			final MessageBox msgBox = new MessageBox(LibPlugin.getDefault()
					.getShell(), SWT.OK | SWT.ICON_WARNING);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(getErrors());
			msgBox.open();
		}
		IntroPlugin.getDefault().refreshViews(getElementToRefresh());
	}

	private String getErrors() {
		return szErrors;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.dossier.lib.BaseMultiEditor#doCancel(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doCancel(final IProgressMonitor monitor) {
		// Each page is chosen by the same flag-and-right test save uses; consultation and
		// examination request are cancelled whether or not they hold records.
		final GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		encounterInfo.doCancel(monitor);
		if (getEncounterAnchor().hasSummary()
				&& global.hasRightPatientSummary()) {
			summary.doCancel(monitor);
		}
		if (getEncounterAnchor().hasExamination()
				&& global.hasRightExamination()) {
			examination.doCancel(monitor);
		}
		for (int i = 0; i < lstNoteEditor.size(); i++) {
			lstNoteEditor.get(i).doCancel(monitor);
		}
		if (getEncounterAnchor().hasDiagnostic()
				&& global.hasRightDiagnostic()) {
			diagnostic.doCancel(monitor);
		}
		if (getEncounterAnchor().hasTreatment()
				&& global.hasRightTreatment()) {
			treatment.doCancel(monitor);
		}
		if (getEncounterAnchor().hasMedication()
				&& global.hasRightPrescription()) {
			medication.doCancel(monitor);
		}
		if (getEncounterAnchor().hasConsultation()
				&& global.hasRightConsultation()) {
			consultation.doCancel(monitor);
		}
		if (getEncounterAnchor().hasExaminationRequest()
				&& global.hasRightExaminationRequest()) {
			examinationRequest.doCancel(monitor);
		}
		if (getEncounterAnchor().hasFacturation()
				&& global.hasRightFacturation()) {
			facturation.doCancel(monitor);
		}
	}

	/**
	 * Checks every page instead of stopping at the first failure, so szErrors gathers the messages
	 * in page order: General, summary, examination, notes, diagnostic, treatment, prescription,
	 * consultation, examination request, billing. Returns false when any page fails.
	 */
	private boolean validControls() {
		boolean valid = true;
		// Reset so messages from an earlier attempt are not shown again.
		this.szErrors = new String();
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (!encounterInfo.validControls()) {
			this.szErrors += encounterInfo.getErrorMessage();
			valid = false;
		}
		if (getEncounterAnchor().hasSummary()
				&& global.hasRightPatientSummary()) {
			if (!summary.validControls()) {
				this.szErrors += summary.getErrorMessage();
				valid = false;
			}
		}
		if (getEncounterAnchor().hasExamination()
				&& global.hasRightExamination()) {
			if (!examination.validControls()) {
				this.szErrors += examination.getErrorMessage();
				valid = false;
			}
		}
		for (int i = 0; i < lstNoteEditor.size(); i++) {
			if (!lstNoteEditor.get(i).validControls()) {
				this.szErrors += lstNoteEditor.get(i).getErrorMessage();
				valid = false;
			}
		}
		if (getEncounterAnchor().hasDiagnostic()
				&& global.hasRightDiagnostic() && (diagnostic != null)) {
			if (!diagnostic.validControls()) {
				this.szErrors += diagnostic.getErrorMessage();
				valid = false;
			}
		}
		if (getEncounterAnchor().hasTreatment()
				&& global.hasRightTreatment() && (treatment != null)) {
			if (!treatment.validControls()) {
				this.szErrors += treatment.getErrorMessage();
				valid = false;
			}
		}
		if (getEncounterAnchor().hasMedication()
				&& global.hasRightPrescription() && (medication != null)) {
			if (!medication.validControls()) {
				this.szErrors += medication.getErrorMessage();
				valid = false;
			}
		}

		// Consultation and examination request are checked only when they hold records, so an
		// untouched page does not block saving.
		if (getEncounterAnchor().hasConsultation()
				&& global.hasRightConsultation() && (consultation != null)
				&& consultation.hasRecords()) {
			if (!consultation.validControls()) {
				this.szErrors += consultation.getErrorMessage();
				valid = false;
			}
		}
		if (getEncounterAnchor().hasExaminationRequest()
				&& global.hasRightExaminationRequest()
				&& (examinationRequest != null)
				&& examinationRequest.hasRecords()) {
			if (!examinationRequest.validControls()) {
				this.szErrors += examinationRequest.getErrorMessage();
				valid = false;
			}
		}

		if (getEncounterAnchor().hasFacturation()
				&& global.hasRightFacturation() && (facturation != null)) {
			if (!facturation.validControls()) {
				this.szErrors += facturation.getErrorMessage();
				valid = false;
			}
		}
		return valid;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.dossier.lib.IPrintable#print()
	 */
	public void print() {
		// Pending edits are saved first, then the plugin-wide printing Browser is made ready
		// before the print dialog opens.
		if (this.isDirty()) {
			this.doSave(null);
		}
		Browser printingBrowser = EncounterUiPlugin.getDefault()
				.getPrintingBrowser();
		if ((printingBrowser == null) || printingBrowser.isDisposed()) {
			// The printing browser lives in a Shell that is created but not opened, so it stays
			// hidden; a missing or disposed browser is replaced and stored back in the plugin.
			Shell printingShell = new Shell(LibPlugin.getDefault().getShell(),
					SWT.NONE);
			printingBrowser = new Browser(printingShell, SWT.NONE);
			EncounterUiPlugin.getDefault().setPrintingBrowser(printingBrowser);
		}
		new PrintDialog(LibPlugin.getDefault().getShell(), getEncounterAnchor());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.dossier.lib.IOpenPatientEditor#openPatient()
	 */
	public void openPatient() {
		// Opens this encounter's patient in the editor registered under the given id; a failure to
		// open is logged.
		try {
			LibPlugin
					.getDefault()
					.openEditor(
							((EncounterAnchor) getEditorInput()).getEncounter()
									.getPatient(),
							"ca.ralvivio.dossier.person.ui.PatientMultiEditor");
		} catch (final PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Asks the user for a part and passes either the chosen content flag or the chosen note
	 * template to the two-argument addEncounterPart; when the dialog yields neither, nothing is
	 * added.
	 */
	public void addEncounterPart() {
		final EncounterPartDialog dialog = new EncounterPartDialog(LibPlugin
				.getDefault().getShell(), getEncounterAnchor());
		final Integer selection = dialog.open();
		TemplatePart typeNote = null;
		if (dialog.getTemplateHead() != null) {
			typeNote = dialog.getTemplateHead();
		}
		addEncounterPart(typeNote, selection);
	}

	/**
	 * Adds one page to an open encounter. A non-null selection adds at most one part page, the
	 * first tested flag that matches and is allowed by its global right; otherwise a TemplatePart
	 * adds a note page or switches to an existing tab with that title.
	 */
	public void addEncounterPart(Object typeNote, final Integer selection) {
		try {
			// si on a sélectionné un type d'encounter
			if (selection != null) {
				boolean hasAddedIt = false;
				// The order of these tests decides which page is added when selection carries
				// several bits.
				if ((selection.intValue() & EncounterType.FLAG_SUMMARY) == EncounterType.FLAG_SUMMARY
						&& DossierHibernatePlugin.getGlobalPreference().hasRightPatientSummary()) {
					summary = new SummaryEditor();
					summary.addEditionListener(editionListener);
					summary.setProposalListener(proposalListener);
					iSummaryPage = iNextPage;
					isSummaryPageExists = true;
					addPage(summary, getEncounterAnchor());
					setPageImage(iNextPage, IconGetter.getIcon(Display
							.getDefault(), "pen.gif"));
					setPageText(iNextPage, SAISIE_DU_SOMMAIRE);
					hasAddedIt = true;
				} else if ((selection.intValue() & EncounterType.FLAG_EXAMINATION) == EncounterType.FLAG_EXAMINATION
						&& DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
					// An examination already in the anchor is not added again: its page is
					// activated and the method returns without touching flags or iNextPage.
					if (getEncounterAnchor().hasExamination()) {

						// on va au bon éditeur
						for (int i = 0; i < getPageCount(); i++) {
							if (getEditor(i) instanceof ExaminationEditor) {
								this.setActivePage(i);
								return;
							}
						}
					} else {
						examination = new ExaminationEditor();
						examination.addEditionListener(editionListener);
						examination.setProposalListener(proposalListener);
						iExaminationPage = iNextPage;
						isExaminationPageExists = true;
						addPage(examination, getEncounterAnchor());
						setPageImage(iNextPage, IconGetter.getIcon(Display
								.getDefault(), "pen.gif"));
						setPageText(iNextPage, EXAMEN);
						hasAddedIt = true;
					}
				} else if ((selection.intValue() & EncounterType.FLAG_DIAGNOSTIC) == EncounterType.FLAG_DIAGNOSTIC
						&& DossierHibernatePlugin.getGlobalPreference().hasRightDiagnostic()) {
					diagnostic = new DiagnosticEditor();
					diagnostic.addEditionListener(editionListener);
					diagnostic.setProposalListener(proposalListener);
					iDiagnosticPage = iNextPage;
					isDiagnosticPageExists = true;
					addPage(diagnostic, getEncounterAnchor());
					setPageImage(iNextPage, IconGetter.getIcon(Display
							.getDefault(), "pen.gif"));
					setPageText(iNextPage, DIAGNOSTIC);
					hasAddedIt = true;
				} else if ((selection.intValue() & EncounterType.FLAG_TREATMENT) == EncounterType.FLAG_TREATMENT
						&& DossierHibernatePlugin.getGlobalPreference().hasRightTreatment()) {
					treatment = new TreatmentEditor();
					treatment.addEditionListener(editionListener);
					treatment.setProposalListener(proposalListener);
					iTreatmentPage = iNextPage;
					isTreatmentPageExists = true;
					addPage(treatment, getEncounterAnchor());
					setPageImage(iNextPage, IconGetter.getIcon(Display
							.getDefault(), "pen.gif"));
					setPageText(iNextPage, TRAITEMENT);
					hasAddedIt = true;
				} else if ((selection.intValue() & EncounterType.FLAG_MEDICATION) == EncounterType.FLAG_MEDICATION
						&& DossierHibernatePlugin.getGlobalPreference().hasRightPrescription()) {
					medication = new PrescriptionEditor();
					medication.addEditionListener(editionListener);
					medication.setProposalListener(proposalListener);
					medication
							.addPrescriptionListener(new IPrescriptionListener() {
								public void doPrescriptionSaved(
										final boolean print) {
									if (print) {
										printPrescription();
									}
								}

								public void doAnalyzeProfile(
										final ProfileItem profile,
										final DrugItem drug) {
									addPatientProfile(profile, drug);
								}

								public void doAnalyzeProfile(
										final ProfileItem profile,
										final boolean activateAnalysePart) {
									addPatientProfile(profile,
											activateAnalysePart);
								}
							});
					iMedicationPage = iNextPage;
					isMedicationPageExists = true;
					addPage(medication, getEncounterAnchor());
					setPageImage(iNextPage, IconGetter.getIcon(Display
							.getDefault(), "pen.gif"));
					setPageText(iNextPage, PRESCRIPTEUR);
					hasAddedIt = true;
				} else if ((selection.intValue() & EncounterType.FLAG_FACTURATION) == EncounterType.FLAG_FACTURATION
						&& DossierHibernatePlugin.getGlobalPreference().hasRightFacturation()) {
					facturation = new FacturationEditor();
					facturation.addEditionListener(editionListener);
					facturation.setProposalListener(proposalListener);
					encounterInfo
							.addProfessionnalChangedListener(new IProfessionnalDepartmentChangedListener() {
								private Professionnal oldProfessionnal;
								private Department oldDepartment;

								public void professionnalChanged(
										final Professionnal newProfessionnal) {
									if (oldDepartment == null) {
										oldDepartment = facturation
												.getCurrentDepartment();
									}
									if (!newProfessionnal
											.equals(oldProfessionnal)) {
										facturation.fillCheckBoxSection(
												newProfessionnal, oldDepartment);
										oldProfessionnal = newProfessionnal;
									}
								}

								public void departmentChanged(
										final Department newDepartment) {
									// A missing professional is taken here from the billing page,
									// whereas the createPages listener reads it from the
									// encounter.
									if (oldProfessionnal == null) {
										oldProfessionnal = facturation
												.getCurrentProfessionnal();
									}
									if (!newDepartment
											.equals(oldDepartment)) {
										facturation.fillCheckBoxSection(
												oldProfessionnal, newDepartment);
										oldDepartment = newDepartment;
									}
								}
							});
					iFacturationPage = iNextPage;
					isFacturationPageExists = true;
					addPage(facturation, getEncounterAnchor());
					setPageImage(iNextPage, IconGetter.getIcon(Display
							.getDefault(), "pen.gif"));
					setPageText(iNextPage, FACTURATION);
					// Checkboxes are filled at once from the encounter's professional and the
					// General page's current department, since the listener fires only on later
					// changes.
					facturation
							.fillCheckBoxSection(
									getEncounterAnchor()
											.getEncounter()
											.getProfessionnal(),
									encounterInfo.encounterInfo
											.getCurrentDepartment());
					hasAddedIt = true;
				} else if ((selection.intValue() & EncounterType.FLAG_CONSULTATION) == EncounterType.FLAG_CONSULTATION
						&& DossierHibernatePlugin.getGlobalPreference().hasRightConsultation()) {
					consultation = new ConsultationEditor();
					consultation.addEditionListener(editionListener);
					consultation.setProposalListener(proposalListener);
					iConsultationPage = iNextPage;
					isConsultationPageExists = true;
					addPage(consultation, getEncounterAnchor());
					setPageImage(iNextPage, IconGetter.getIcon(Display
							.getDefault(), "pen.gif"));
					setPageText(iNextPage, CONSULTATION);
					hasAddedIt = true;
				} else if ((selection.intValue() & EncounterType.FLAG_EXAMINATION_REQUEST) == EncounterType.FLAG_EXAMINATION_REQUEST
						&& DossierHibernatePlugin.getGlobalPreference().hasRightExaminationRequest()) {
					examinationRequest = new ExaminationRequestEditor();
					examinationRequest.addEditionListener(editionListener);
					examinationRequest.setProposalListener(proposalListener);
					iExaminationRequestPage = iNextPage;
					isExaminationRequestPageExists = true;
					addPage(examinationRequest, getEncounterAnchor());
					setPageImage(iNextPage, IconGetter.getIcon(Display
							.getDefault(), "pen.gif"));
					setPageText(iNextPage, DEMANDE_DEXAMENS);
					hasAddedIt = true;
				}
				// XOR flips every bit of selection; for one bit that was clear it sets it, e.g.
				// flags 0b0101 with selection 0b0010 give 0b0111. The page sits at iNextPage, so
				// it is activated before the counter moves on.
				if (hasAddedIt) {
					// on change la valeur du flag
					getEncounterAnchor()
							.setContentFlags(
									new Integer(getEncounterAnchor()
											.getContentFlags().intValue()
											^ selection.intValue()));
					setActivePage(iNextPage);
					iNextPage++;
					setDirty(true);
				}
				// on a sélectionné une page note
			} else if ((typeNote != null) && (typeNote instanceof TemplatePart)) {
				// on voit si la page existe déja
				int pageFound = -1;
				// Looks for a tab titled with the template description; the loop does not stop
				// early, so the last match wins. HTML note tabs end with a space and so never
				// match.
				for (int i = 0; i < getPageCount(); i++) {
					String titre = getPageText(i);
					if (titre.equals(((TemplatePart) typeNote)
							.getDescription())) {
						pageFound = i;
					}
				}
				if (pageFound != -1) {
					this.setActivePage(pageFound);
					return;
				}
				Note note = null;
				final NoteEditor noteEdit = new NoteEditor();
				noteEdit.addEditionListener(editionListener);
				noteEdit.setProposalListener(proposalListener);
				lstNoteEditor.add(noteEdit);
				// Recorded in the parallel index list so save removes this page once the encounter
				// is signed.
				lstNoteIndex.add(new Integer(iNextPage));
				note = new Note();
				note.setEncounterAnchor(getEncounterAnchor());
				note.setTemplateHead((TemplatePart) typeNote);
				addPage(noteEdit, note);
				setPageImage(iNextPage, IconGetter.getIcon(Display.getDefault(),
						"pen.gif"));
				setPageText(iNextPage, ((TemplatePart) typeNote)
						.getDescription());
				lstNote.add(note);
				setActivePage(iNextPage);
				iNextPage++;
				setDirty(true);
				return;
			}

		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Refuses new parts once the status is 1 or more and shows a warning; the status is unboxed,
	 * so it must not be null here.
	 */
	public boolean pageCanBeAdded() {
		boolean ok = true;
		if (getEncounterAnchor().getEncounter().getStatus().intValue() >= 1) {
			final MessageBox msgBox = new MessageBox(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), SWT.OK | SWT.ICON_WARNING);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE);
			msgBox.open();
			ok = false;
		}
		return ok;
	}

	/**
	 * variable remplacement
	 * 
	 * @param variableIndex
	 * @param encounterAnchor
	 * @return the value of the variable
	 */
	protected String doVariableReplace(final int variableIndex,
			final EncounterAnchor encounterAnchor) {
		// Maps a variable index to text about the anchor's patient or encounter; an index outside
		// 0 to 7, a null anchor or a missing value yields an empty string, except gender, which
		// falls back to INCONNU.
		String variableResult = ""; //$NON-NLS-1$
		switch (variableIndex) {
		case 0:
			variableResult = (encounterAnchor != null) ? encounterAnchor
					.getEncounter().getPatient().getPerson().getName() : "";
			break;
		case 1:
			variableResult = (encounterAnchor != null) ? DateUtil
					.dtoc(encounterAnchor.getEncounter().getPatient()
							.getPerson().getBirthDate()) : "";
			break;
		case 2: {
			// M and F map to the localized labels; a null anchor, a null gender or any other code
			// gives INCONNU.
			final String gender = (encounterAnchor != null) ? encounterAnchor
					.getEncounter().getPatient().getPerson().getGender()
					: null;
			variableResult = (gender == null) ? INCONNU
					: (gender.equals("M")) ? MASCULIN : (gender
							.equals("F")) ? FEMININ : INCONNU;
		}
			break;
		case 3:
			// Index 3 is today's date and does not read the anchor.
			variableResult = DateUtil.dtoc(Calendar.getInstance());
			break;
		case 4:
			variableResult = (encounterAnchor != null) ? (encounterAnchor
					.getEncounter().getPatient().getPatientRecordNumber() != null) ? encounterAnchor
					.getEncounter().getPatient().getPatientRecordNumber()
					: ""
					: "";
			break;
		case 5:
			variableResult = (encounterAnchor != null) ? (encounterAnchor
					.getEncounter().getPatient().getPerson().getTitle() != null) ? encounterAnchor
					.getEncounter().getPatient().getPerson().getTitle() : ""
					: "";
			break;
		case 6:
			variableResult = (encounterAnchor != null) ? (encounterAnchor
					.getEncounter().getDate() != null) ? DateUtil
					.dtoc(encounterAnchor.getEncounter().getDate()) : ""
					: "";
			break;
		case 7:
			variableResult = (encounterAnchor != null) ? (encounterAnchor
					.getEncounter().getReason() != null) ? encounterAnchor
					.getEncounter().getReason() : ""
					: "";
			break;
		default:
			variableResult = "";
		}
		return variableResult;
	}

	/**
	 * After validation, status becomes 2 for a user with the final-sign right or 1 with only the
	 * sign right, and stays unchanged otherwise. It is set before save because save checks
	 * getIsSigned to decide whether to remove the editing pages.
	 */
	public void signAndSave() {
		if (validControls()) {
			BaseModificationEntryDAO.getInstance()
					.createNewModificationEntry();
			if (DossierHibernatePlugin.getCurrentUser()
					.hasRightSignEncounterFinal()) {
				getEncounterAnchor().getEncounter().setStatus(
						new Integer(2));
			} else if (DossierHibernatePlugin.getCurrentUser()
					.hasRightSignEncounter()) {
				getEncounterAnchor().getEncounter().setStatus(
						new Integer(1));
			}
			// Action states are recomputed from getIsSigned after the status change.
			AddEncounterPart.setEnabled(!getEncounterAnchor().getEncounter()
					.getIsSigned());
			if (DossierHibernatePlugin.getCurrentUser().hasRightSignEncounter()) {
				SaveAndSignAction.setEnabled(!getEncounterAnchor()
						.getEncounter().getIsSigned());
			} else {
				SaveAndSignAction.setEnabled(false);
			}
			save(null);
			setTitleImage(IconGetter.getIcon(Display.getDefault(), "rencontre.gif"));
			// Only final signing opens a second modification entry and records a last-used
			// encounter entry with code 4.
			if (DossierHibernatePlugin.getCurrentUser()
					.hasRightSignEncounterFinal()) {
				BaseModificationEntryDAO.getInstance()
						.createNewModificationEntry();
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(
						getEncounterAnchor().getId(),
						DossierHibernatePlugin.getCurrentUser(),
						4);
			}
		} else {
			final MessageBox msgBox = new MessageBox(LibPlugin.getDefault()
					.getShell(), SWT.OK | SWT.ICON_WARNING);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(getErrors());
			msgBox.open();
		}
		IntroPlugin.getDefault().refreshViews(getElementToRefresh());
	}

	/**
	 * Only a user with the final-sign right can unsign, and only after confirming. The status
	 * returns to 0, the encounter and anchor are saved, and the use is recorded with code 3.
	 */
	public void UnSign() {
		if (DossierHibernatePlugin.getCurrentUser()
				.hasRightSignEncounterFinal()) {
			if (MessageDialog.openConfirm(LibPlugin.getDefault().getShell(),
					CONFIRMATION, ANNULATION_SIGNATURE)) {
				BaseModificationEntryDAO.getInstance()
						.createNewModificationEntry();
				getEncounterAnchor().getEncounter().setStatus(
						new Integer(0));
				getEncounterAnchor().getEncounter().save();
				getEncounterAnchor().save();
				// ajout de la dernière utilisation
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsedEncouter(
						getEncounterAnchor().getId(),
						DossierHibernatePlugin.getCurrentUser(),
						3);
				IWorkbenchPage page = ControlsPlugin.getActivePage();
				// The active editor is closed with its save argument false, so no save prompt
				// appears, then the views are refreshed.
				page.closeEditor(page.getActiveEditor(), false);
				IntroPlugin.getDefault().refreshViews(getElementToRefresh());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.dossier.lib.IPrintable#quickPrint()
	 */
	public void quickPrint() {
		// on sauvegarde d'abord
		if (this.isDirty()) {
			this.doSave(null);
		}
		// The active page decides what prints, and the first matching branch wins. The exists
		// flags matter because an unset index is 0, the same as the first page.
		int indicePage = this.getActivePage();
		Print printObj = new Print();
		boolean isConsult = false;
		// Tells whether the active page is one of the consultation HTML views.
		if (iHtmlConsultationPage != null) {
			for (int iConsult : iHtmlConsultationPage) {
				if (indicePage == iConsult) {
					isConsult = true;
					break;
				}
			}
		}
		boolean hasPrinted = false;
		// Editing pages only choose report sections; the fallback Jasper print at the end produces
		// the output.
		if ((indicePage == iTreatmentPage) && isTreatmentPageExists) {
			printObj.setSectionTreatmentEncounter(true);
		} else if ((indicePage == iDiagnosticPage) && isDiagnosticPageExists) {
			printObj.setSectionDiagnosticEncounter(true);
		} else if ((indicePage == iExaminationPage) && isExaminationPageExists) {
			printObj.setSectionExaminationEncounter(true);
		} else if ((indicePage == iEncounterInfoPage) && isEncounterInfoPageExists) {
			printObj.setSectionEncounterInfoEncounter(true);
		} else if ((indicePage == iSummaryPage) && isSummaryPageExists) {
			printObj.setSectionDetailsEncounter(true);
		} else if ((indicePage == iHtmlPrescriptionPage) && isHtmlPrescriptionExists) {
			printObj.setSectionOrdonnanceLettre(DossierHibernatePlugin
					.getGlobalPreference().getDefaultPrintFormat()
					.intValue() == 0);
			printObj.setSectionOrdonnancePrescription(DossierHibernatePlugin
					.getGlobalPreference().getDefaultPrintFormat()
					.intValue() == 1);
		} else if ((indicePage == iHtmlShortSummaryPage) && isHtmlShortSummaryExists) {
			printObj.setSectionSummaryEncounter(true);
		} else if ((indicePage == iHtmlDetailPage) && isHtmlDetailExists) {
			// section summary
			printObj.setSectionDetailsEncounter(true);
			// The detail view prints the details, examination, treatment and diagnostic sections
			// together.
			printObj.setSectionExaminationEncounter(true);
			printObj.setSectionTreatmentEncounter(true);
			printObj.setSectionDiagnosticEncounter(true);
		} else if (isConsult || (indicePage == iHtmlExaminationRequestPage)) {
			((IPrintable) this.getActiveEditor()).quickPrint();
			// Consultation and examination-request HTML views print themselves.
			hasPrinted = true;
		} else if (getPageText(indicePage).equals(DEMANDE_DE_CONSULTATION)) {
			// A tab titled DEMANDE_DE_CONSULTATION prints every consultation view, one call per
			// consultation; with no consultation view, hasPrinted stays false and the fallback
			// runs.
			if (iHtmlConsultationPage !=  null) {
				for (int iConsult : iHtmlConsultationPage) {
					((IPrintable) this.getEditor(iConsult)).quickPrint();
				}
				hasPrinted = true;
			}
		} else if (getPageText(indicePage).equals(DEMANDE_DEXAMENS)) {
			((IPrintable) this.getEditor(iHtmlExaminationRequestPage))
					.quickPrint();
			// The examination-request editing tab prints through its HTML view.
			hasPrinted = true;
		} else if ((indicePage == iMedicationPage)
				|| (indicePage == iHtmlPrescriptionPage)) {
			// Prescription pages print directly, bypassing the auto-print preference.
			printPrescription(true);
			hasPrinted = true;
		} else if (iNote.containsValue(new Integer(indicePage))) {
			((IPrintable) this.getActiveEditor()).quickPrint();
			// An HTML note tab prints itself.
			hasPrinted = true;
		} else if (iNote.containsKey(getPageText(indicePage) + " ")) { //$NON-NLS-1$
			// A note editing tab finds its HTML view by its title plus the trailing space used as
			// the iNote key.
			int webPage = iNote.get(getPageText(indicePage) + " ").intValue(); //$NON-NLS-1$
			((IPrintable) this.getEditor(webPage)).quickPrint();
			hasPrinted = true;
		}
		if (!hasPrinted) {
			// Fallback for pages not printed above: prints the sections chosen earlier, with the
			// second argument true.
			printObj.printEncounterJasper(getEncounterAnchor(), true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.dossier.lib.BaseMultiEditor#doLog(java.lang.String)
	 */
	public void doLog(String action) {
		// Builds one log line from the editor label, anchor name, reason in parentheses, the
		// action, patient name and encounter date, and saves it against the current login's access
		// log.
		EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		editorLog.setValue("Editeur de rencontre: " //$NON-NLS-1$
				+ getEncounterAnchor().getName() + "(" //$NON-NLS-1$
				+ getEncounterAnchor().getEncounter().getReason() + ") " //$NON-NLS-1$
				+ action + ". " //$NON-NLS-1$
				+ getEncounterAnchor().getEncounter().getPatient().getName()
				+ " " //$NON-NLS-1$
				+ DateUtil.dtoc(getEncounterAnchor().getEncounter().getDate()));
		editorLog.save();
	}

	protected boolean getOriginalDirty() {
		// Returns true only for an anchor with no id.
		if (((EncounterAnchor) getEditorInput()).getId() == null) {
			return true;
		}
		return false;
	}

}
