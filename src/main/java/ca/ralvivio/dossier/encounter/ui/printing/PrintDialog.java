/*
 * Lets the user pick which parts of one encounter to print, builds a Print job from those picks
 * and hands it to a background executor. The constructor sets the settings file paths, then builds
 * the shell, which calls back into createControlsSpecial to fill the choice tree. Each tree item
 * carries one of three kinds of data: a Long section code, a Note, or a label report File. onOk
 * walks the base class's item list and turns each checked item into a flag or entry on the Print
 * object. getPrintChoiceSpecial and setPrintChoiceSpecial restore and save the expanded state of
 * the four parent sections through DialogSettings.
 */
package ca.ralvivio.dossier.encounter.ui.printing;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.controls.INote;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.base.BaseNoteDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.ReportPlugin;
import ca.ralvivio.lib.axis.Mail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class PrintDialog extends BasePrintDialog {
    /**
     * Display labels for tree items and the dialog title, read once from the message bundle when
     * the class loads; each is also the text the user sees in the choice tree.
     */
    private static final String DETAILS = Messages
	    .getString("PrintDialog.DETAILS");
    private static final String INTOLERANCES = Messages
	    .getString("PrintDialog.INTOLERANCES");
    private static final String FACTURATION = Messages
	    .getString("PrintDialog.FACTURATION");
    private static final String IMPRESSION = Messages
	    .getString("PrintDialog.IMPRESSION");
    private static final String ENCOUNTER_INFO = Messages
	    .getString("PrintDialog.ENCOUNTER_INFO");
    private static final String SUMMARY = Messages
	    .getString("PrintDialog.SUMMARY");
    private static final String ALLERGIES = Messages
	    .getString("PrintDialog.ALLERGIES");
    private static final String MEDICATION = Messages
	    .getString("PrintDialog.MEDICATION");
    private static final String ANTECEDENTS_MEDICAUX = Messages
	    .getString("PrintDialog.ANTECEDENTS_MEDICAUX");
    private static final String ANTECEDENTS_CHIRURGICAUX = Messages
	    .getString("PrintDialog.ANTECEDENTS_CHIRURGICAUX");
    private static final String ANTECEDENTS_FAMILIAUX = Messages
	    .getString("PrintDialog.ANTECEDENTS_FAMILIAUX");
    private static final String IMMUNISATIONS = Messages
	    .getString("PrintDialog.IMMUNISATIONS");
    private static final String HABITUS = Messages
	    .getString("PrintDialog.HABITUS");
    private static final String EXAMINATION = Messages
	    .getString("PrintDialog.EXAMINATION");
    private static final String TENSION_ARTERIELLE = Messages
	    .getString("PrintDialog.TENSION_ARTERIELLE");
    private static final String RESPIRATION = Messages
	    .getString("PrintDialog.RESPIRATION");
    private static final String TEMPERATURE = Messages
	    .getString("PrintDialog.TEMPERATURE");
    private static final String MENSURATION = Messages
	    .getString("PrintDialog.MENSURATION");
    private static final String EXAMEN_PHYSIQUE = Messages
	    .getString("PrintDialog.EXAMEN_PHYSIQUE");
    private static final String DIAGNOSTIC = Messages
	    .getString("PrintDialog.DIAGNOSTIC");
    private static final String TREATMENT = Messages
	    .getString("PrintDialog.TREATMENT");
    private static final String ORDONNANCE = Messages
	    .getString("PrintDialog.ORDONNANCE");
    private static final String CONSULTATION = Messages
	    .getString("PrintDialog.CONSULTATION");
    private static final String EXAMEN_REQUEST = Messages
	    .getString("PrintDialog.EXAMEN_REQUEST");
    private static final String FORMAT_LETTRE = Messages
	    .getString("PrintDialog.FORMAT_LETTRE");
    private static final String FORMAT_ORDONNANCE = Messages
	    .getString("PrintDialog.FORMAT_ORDONNANCE");
    private static final String LABEL_MDREF = Messages
	    .getString("PrintDialog.LABEL_MDREF");

    /**
     * The encounter whose content decides which tree items exist; it is read in
     * createControlsSpecial and passed to the print job in onOk.
     */
    protected EncounterAnchor encounterAnchor;

    private final boolean printed = false;
    /**
     * These flags record the checked state of the Details, Summary, Examination and label parent
     * items; getPrintChoiceSpecial overwrites them when saved choices are applied.
     */
    boolean boolisSummaryChecked = true;
    boolean boolisExaminationChecked = true;
    boolean boolisDetailChecked = true;
    boolean boolisLabelMdRefChecked = true;
    boolean boolTitleSummary = true;
    boolean boolTitleExamination = true;

    /**
     * Section codes are stored as Long data on tree items and matched in the onOk switch.
     * setPrintChoiceSpecial also uses them as settings keys, so each must stay unique and keep its
     * value, or saved choices stop matching.
     */
    private static final int SECTION_DETAIL = 100;
    private static final int SECTION_EXAMINATION = 101;
    private static final int SECTION_DIAGNOSTIC = 102;
    private static final int SECTION_TREATMENT = 103;
    private static final int SECTION_ORDONNANCE_LETTRE = 104;
    private static final int SECTION_ORDONNANCE_PRESCRIPTION = 133;
    private static final int SECTION_ENCOUNTERINFO = 105;
    private static final int SECTION_FACTURATION = 106;
    /**
     * 133 and 134 sit outside the 100–132 run; all that matters is that no two codes are equal,
     * since an equal pair would fall into one switch case.
     */
    private static final int SECTION_ETTIQUETTE_REF = 134;
    private static final int SUB_SECTION_EXAMINATION_PHYSICALEXAMINATION = 107;
    private static final int SUB_SECTION_EXAMINATION_MEASUREMENT = 108;
    private static final int SUB_SECTION_EXAMINATION_FREQUENCY = 109;
    private static final int SUB_SECTION_EXAMINATION_BODYTEMPERATURE = 110;
    private static final int SUB_SECTION_EXAMINATION_BLOODPRESSURE = 111;
    private static final int SECTION_SUMMARY = 112;
    private static final int SECTION_CONSULTATION = 113;
    private static final int SECTION_EXAMINATION_REQUEST = 114;
    private static final int SECTION_CONSULTATION_ENCOUNTER_DETAILS = 115;
    private static final int SECTION_EXAMINATION_REQUEST_ENCOUNTER_DETAILS = 116;
    private static final int SUB_SECTION_SUMMARY_DIAGNOSTIC = 117;
    private static final int SUB_SECTION_SUMMARY_SURGERY = 118;
    private static final int SUB_SECTION_SUMMARY_ALLERGY = 119;
    private static final int SUB_SECTION_SUMMARY_INTOLERANCE = 120;
    private static final int SUB_SECTION_SUMMARY_FAMILYHISTORY = 121;
    private static final int SUB_SECTION_SUMMARY_IMMUNIZATION = 122;
    private static final int SUB_SECTION_SUMMARY_LIFEHABIT = 123;
    private static final int SUB_SECTION_SUMMARY_MEDICATION = 124;
    private static final int SUB_SECTION_DETAILS_DIAGNOSTIC = 125;
    private static final int SUB_SECTION_DETAILS_SURGERY = 126;
    private static final int SUB_SECTION_DETAILS_ALLERGY = 127;
    private static final int SUB_SECTION_DETAILS_INTOLERANCE = 128;
    private static final int SUB_SECTION_DETAILS_FAMILYHISTORY = 129;
    private static final int SUB_SECTION_DETAILS_IMMUNIZATION = 130;
    private static final int SUB_SECTION_DETAILS_LIFEHABIT = 131;
    private static final int SUB_SECTION_DETAILS_MEDICATION = 132;

    /**
     * Builds and opens the dialog at once, so the caller only needs to construct it.
     */
    public PrintDialog(Shell parent, EncounterAnchor encounterAnchor) {
	this.encounterAnchor = encounterAnchor;
	// Set before createControls so that createControlsSpecial adds the e-mail checkbox; onOk reads
	// chkCourriel without a null check.
	sendProfessionnalEmail = true;
	// Both settings paths must be set before createControls and getThenSetInTreeItems, which
	// restore the user's earlier choices.
	specificPrintFile = new StringBuilder().append(LibPlugin.MEDOFFICE_HOME)
		.append(".encounterPrint.xml").toString();
	defaultPrintFile = new StringBuilder().append(LibPlugin.MEDOFFICE_HOME)
		.append(".print.xml").toString();
	// Application-modal with a title bar, so other windows of the application are blocked while
	// the dialog is open.
	shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	shell.setText(IMPRESSION);
	// This colour holds a native resource, so the dispose listener below releases it together with
	// the shell.
	white = new Color(shell.getDisplay(), 255, 255, 255);
	this.createControls(shell);
	// Runs after the tree is built, so that saved checked and expanded states can be applied to
	// items that already exist.
	this.getThenSetInTreeItems();
	shell.pack();
	// A packed width under 300 is widened to 350; for example 280 becomes 350, while 320 is left
	// as is.
	if (shell.getSize().x < 300)
	    shell.setSize(350, shell.getSize().y);
	// Centres the shell on the display's client area; for a 1920-pixel-wide area and a 350-pixel
	// shell, x = (1920 - 350) / 2 = 785.
	final Rectangle clientArea = Display.getDefault().getClientArea();
	shell.setLocation((clientArea.width - shell.getSize().x) / 2,
		(clientArea.height - shell.getSize().y) / 2);
	// Ties the colour's lifetime to the shell, so closing the dialog by any route frees it.
	shell.addDisposeListener(new DisposeListener() {
	    public void widgetDisposed(final DisposeEvent event) {
		white.dispose();
	    }
	});
	shell.open();

    }

    /**
     * Fills the choice tree in a fixed order: Summary, Details with its optional Examination
     * branch, notes and encounter sections, prescriptions, consultation, examination request,
     * encounter info, template pages, then label reports. The second string in some label arrays
     * is handed to addTreeItem together with the visible text.
     */
    protected void createControlsSpecial(Composite parentShell) {
	// The Summary branch is always added, whatever the encounter contains.
	TreeItem treeItemSummary = addTreeItem(new String[] {
		SUMMARY, "Encounter" }, new Long(SECTION_SUMMARY), treeChoice);
	// When the global preference allows only prescription rights, just allergies, intolerances and
	// medication are offered; otherwise all eight history sub-sections are listed.
	if (DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
	    addTreeItem(new String[] { ALLERGIES },
		    new Long(SUB_SECTION_SUMMARY_ALLERGY), treeItemSummary);
	    addTreeItem(new String[] { INTOLERANCES },
		    new Long(SUB_SECTION_SUMMARY_INTOLERANCE), treeItemSummary);
	    addTreeItem(new String[] { MEDICATION },
		    new Long(SUB_SECTION_SUMMARY_MEDICATION), treeItemSummary);
	} else {
	    addTreeItem(new String[] { ANTECEDENTS_MEDICAUX },
		    new Long(SUB_SECTION_SUMMARY_DIAGNOSTIC), treeItemSummary);
	    addTreeItem(new String[] { ANTECEDENTS_CHIRURGICAUX },
		    new Long(SUB_SECTION_SUMMARY_SURGERY), treeItemSummary);
	    addTreeItem(new String[] { ALLERGIES },
		    new Long(SUB_SECTION_SUMMARY_ALLERGY), treeItemSummary);
	    addTreeItem(new String[] { INTOLERANCES },
		    new Long(SUB_SECTION_SUMMARY_INTOLERANCE), treeItemSummary);
	    addTreeItem(new String[] { ANTECEDENTS_FAMILIAUX },
		    new Long(SUB_SECTION_SUMMARY_FAMILYHISTORY), treeItemSummary);
	    addTreeItem(new String[] { IMMUNISATIONS },
		    new Long(SUB_SECTION_SUMMARY_IMMUNIZATION), treeItemSummary);
	    addTreeItem(new String[] { HABITUS },
		    new Long(SUB_SECTION_SUMMARY_LIFEHABIT), treeItemSummary);
	    addTreeItem(new String[] { MEDICATION },
		    new Long(SUB_SECTION_SUMMARY_MEDICATION), treeItemSummary);
	}

	// Details is created only when the encounter has a summary, medication, consultation or
	// examination request; otherwise it stays null here.
	TreeItem treeItemDetails = null;
	// The consultation and examination-request children get their own codes, 115 and 116, which
	// are separate from the top-level 113 and 114 added further down.
	if (encounterAnchor.hasSummary() || encounterAnchor.hasMedication()
		|| encounterAnchor.hasConsultation()
		|| encounterAnchor.hasExaminationRequest()) {
	    treeItemDetails = addTreeItem(new String[] { DETAILS,
		    "Encounter" }, new Long(SECTION_DETAIL), treeChoice);
	    if (DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
		addTreeItem(new String[] { ALLERGIES },
			new Long(SUB_SECTION_DETAILS_ALLERGY), treeItemDetails);
		addTreeItem(new String[] { INTOLERANCES },
			new Long(SUB_SECTION_DETAILS_INTOLERANCE), treeItemDetails);
		addTreeItem(new String[] { MEDICATION },
			new Long(SUB_SECTION_DETAILS_MEDICATION), treeItemDetails);
	    } else {
		addTreeItem(new String[] { ANTECEDENTS_MEDICAUX },
			new Long(SUB_SECTION_DETAILS_DIAGNOSTIC), treeItemDetails);
		addTreeItem(new String[] { ANTECEDENTS_CHIRURGICAUX },
			new Long(SUB_SECTION_DETAILS_SURGERY), treeItemDetails);
		addTreeItem(new String[] { ALLERGIES },
			new Long(SUB_SECTION_DETAILS_ALLERGY), treeItemDetails);
		addTreeItem(new String[] { INTOLERANCES },
			new Long(SUB_SECTION_DETAILS_INTOLERANCE), treeItemDetails);
		addTreeItem(new String[] { IMMUNISATIONS },
			new Long(SUB_SECTION_DETAILS_IMMUNIZATION), treeItemDetails);
		addTreeItem(new String[] { MEDICATION },
			new Long(SUB_SECTION_DETAILS_MEDICATION), treeItemDetails);
		addTreeItem(new String[] { HABITUS },
			new Long(SUB_SECTION_DETAILS_LIFEHABIT), treeItemDetails);
		addTreeItem(new String[] { ANTECEDENTS_FAMILIAUX },
			new Long(SUB_SECTION_DETAILS_FAMILYHISTORY), treeItemDetails);
	    }
	    if (encounterAnchor.hasConsultation()) {
		addTreeItem(new String[] { CONSULTATION },
			new Long(SECTION_CONSULTATION_ENCOUNTER_DETAILS), treeItemDetails);
	    }
	    if (encounterAnchor.hasExaminationRequest()) {
		addTreeItem(new String[] { EXAMEN_REQUEST },
			new Long(SECTION_EXAMINATION_REQUEST_ENCOUNTER_DETAILS),
			treeItemDetails);
	    }
	}

	// treeParent is fixed at this point. If Details is created only in the examination block
	// below, notes, diagnostic, treatment and billing items still go at the top level.
	Object treeParent = treeItemDetails;
	if (treeParent == null) {
	    treeParent = treeChoice;
	}
	// An encounter with an examination always gets a Details item, created here when the check
	// above did not make one.
	if (encounterAnchor.hasExamination()) {
	    // Reuses the Details item when it already exists, so the tree never shows two Details
	    // nodes.
	    if (treeItemDetails == null) {
		treeItemDetails = addTreeItem(new String[] { DETAILS,
			"Encounter" }, new Long(SECTION_DETAIL), treeChoice);
	    }
	    TreeItem treeItemExamination = addTreeItem(
		    new String[] { EXAMINATION }, new Long(SECTION_EXAMINATION),
		    treeItemDetails);
	    addTreeItem(new String[] { TENSION_ARTERIELLE },
		    new Long(SUB_SECTION_EXAMINATION_BLOODPRESSURE), treeItemExamination);
	    addTreeItem(new String[] { RESPIRATION },
		    new Long(SUB_SECTION_EXAMINATION_FREQUENCY), treeItemExamination);
	    addTreeItem(new String[] { TEMPERATURE },
		    new Long(SUB_SECTION_EXAMINATION_BODYTEMPERATURE), treeItemExamination);
	    addTreeItem(new String[] { MENSURATION },
		    new Long(SUB_SECTION_EXAMINATION_MEASUREMENT), treeItemExamination);
	    addTreeItem(new String[] { EXAMEN_PHYSIQUE },
		    new Long(SUB_SECTION_EXAMINATION_PHYSICALEXAMINATION), treeItemExamination);
	}

	// Each note of the encounter is added with the Note itself as item data, so onOk can tell it
	// apart from the section codes by type.
	Iterator<Note> notesIterator = BaseNoteDAO.getInstance().findNotes(encounterAnchor).iterator();
	Note note;
	while (notesIterator.hasNext()) {
	    note = notesIterator.next();
	    addTreeItem(new String[] { note.getTemplateHead().getDescription() },
		    note, treeParent);
	}
	// The diagnostic, treatment and billing items each appear only when the encounter has that
	// content.
	if (encounterAnchor.hasDiagnostic()) {
	    addTreeItem(new String[] { DIAGNOSTIC }, new Long(SECTION_DIAGNOSTIC), treeParent);
	}
	if (encounterAnchor.hasTreatment()) {
	    addTreeItem(new String[] { TREATMENT }, new Long(SECTION_TREATMENT), treeParent);
	}
	if (encounterAnchor.hasFacturation()) {
	    addTreeItem(new String[] { FACTURATION }, new Long(SECTION_FACTURATION), treeParent);
	}
	// Medication gives two prescription items, one in letter format and one in prescription
	// format, both placed at the top level.
	if (encounterAnchor.hasMedication()) {
	    addTreeItem(
		    new String[] {
			    ORDONNANCE + FORMAT_LETTRE,
			    "Ordonnance" }, new Long(SECTION_ORDONNANCE_LETTRE), treeChoice);
	    addTreeItem(
		    new String[] {
			    ORDONNANCE + FORMAT_ORDONNANCE,
			    "OrdonnanceSmall" }, new Long(SECTION_ORDONNANCE_PRESCRIPTION), treeChoice);
	}
	if (encounterAnchor.hasConsultation()) {
	    addTreeItem(new String[] { CONSULTATION }, new Long(SECTION_CONSULTATION),
		    treeChoice);
	}
	if (encounterAnchor.hasExaminationRequest()) {
	    addTreeItem(new String[] { EXAMEN_REQUEST,
		    "ExaminationRequest" }, new Long(SECTION_EXAMINATION_REQUEST),
		    treeChoice);
	}

	// The encounter info item is added for every encounter.
	addTreeItem(new String[] { ENCOUNTER_INFO, "Encounter" },
		new Long(SECTION_ENCOUNTERINFO), treeChoice);

	// Template page
	notesIterator = BaseNoteDAO.getInstance().findNotes(encounterAnchor).iterator();
	// The notes are fetched again, and only those whose template has a non-blank Jasper report
	// name become page items. They are marked paginated and get a "-1" suffix, so "Note" shows as
	// "Note-1".
	while (notesIterator.hasNext()) {
	    note = notesIterator.next();
	    if (note.getTemplateHead().getReportJasper() != null
		    && note.getTemplateHead().getReportJasper().trim().length() > 0) {
		// The paginated flag is what onOk uses to send this note to page printing instead of
		// inline encounter printing.
		note.setPagine(true);
		addTreeItem(new String[] { note.getTemplateHead().getDescription()
			+ "-1" }, note, treeChoice);
	    }
	}

	// Label reports are offered only when the encounter has a referral professional.
	if (encounterAnchor.getEncounter().getReferralProfessionnal() != null)
	    addProfessionnalLabelReports(treeChoice);

	// The checkbox is placed on the parent composite, outside the tree; its state is read in onOk
	// as the e-mail choice.
	if (sendProfessionnalEmail) {
	    chkCourriel = new Button(parentShell, SWT.CHECK);
	    chkCourriel.setBackground(white);
	    chkCourriel.setText(COURRIEL);
	}
    }

    /**
     * Offers the referral label reports stored in professionnal_label_report under the install
     * location. The folder is created and seeded on first use, then each .jasper file found
     * becomes a child item that carries its File.
     */
    private void addProfessionnalLabelReports(Tree tree) {
	File file = new File(new StringBuilder().append(
		Platform.getInstallLocation().getURL().getPath())
		.append("/professionnal_label_report/").toString());
	FilenameFilter filter;
	// Seeding happens only when the folder is missing, so files the user later removes or changes
	// in it are not replaced.
	if (!file.exists()) {
	    file.mkdirs();
	    filter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
		    if (name.endsWith(".jasper") || name.endsWith(".jrxml")
			    || name.endsWith(".gif")) {
			return true;
		    } else {
			return false;
		    }
		}
	    };
	    // Copies every .jasper, .jrxml and .gif file from the report plugin's default
	    // professionnal_label folder, one file at a time, through addDefaultReport.
	    File[] defaultReports = new File(new StringBuilder().append(
		    ReportPlugin.getLocation())
		    .append("/default/professionnal_label/").toString())
		    .listFiles(filter);
	    for (File f : defaultReports)
		addDefaultReport(f.getName());
	}
	// Only compiled .jasper files are listed as choices; .jrxml and .gif files are kept next to
	// them for recompiling and for images.
	filter = new FilenameFilter() {
	    public boolean accept(File dir, String name) {
		return name.endsWith(".jasper");
	    }
	};

	// listFiles returns null when the path cannot be read as a folder; the empty array below lets
	// the rest of the method run with no items.
	File[] reportFile = file.listFiles(filter);
	if (reportFile == null) {
	    reportFile = new File[0];
	}
	// The label parent item is added only when at least one report exists, so an empty folder adds
	// nothing to the tree.
	if (reportFile.length > 0)
	    addTreeItem(new String[] { LABEL_MDREF }, new Long(SECTION_ETTIQUETTE_REF),
		    tree);

	// The report items are attached to treeChoiceItem, the base class's item field, rather than to
	// the tree passed in.
	TreeItem treeItemNode = treeChoiceItem;
	for (File element : reportFile) {
	    // The visible name is cut at the first dot, so "ref.jasper" shows as "ref" and
	    // "a.b.jasper" as "a".
	    addTreeItem(
		    new String[] { element.getName().substring(0,
			    element.getName().indexOf(".")) }, element,
		    treeItemNode);
	}
    }

    /**
     * Copies one default report file into the install label folder, byte by byte, and logs any
     * error instead of throwing.
     */
    private void addDefaultReport(String strReportName) {
	FileInputStream in = null;
	FileOutputStream out = null;
	try {
	    // The copy runs only when the target does not exist yet and the source is not a directory,
	    // so existing files are kept.
	    if (!new File(new StringBuilder().append(
		    Platform.getInstallLocation().getURL().getPath())
		    .append("/professionnal_label_report/")
		    .append(strReportName).toString()).exists()
		    && !new File(new StringBuilder().append(
			    ReportPlugin.getLocation())
			    .append("/default/professionnal_label/")
			    .append(strReportName).toString()).isDirectory()) {
		in = new FileInputStream(new StringBuilder().append(
			ReportPlugin.getLocation())
			.append("/default/professionnal_label/")
			.append(strReportName).toString());
		out = new FileOutputStream(
			new StringBuilder()
				.append(Platform.getInstallLocation()
					.getURL().getPath())
				.append("/professionnal_label_report/")
				.append(strReportName).toString());
		// read returns -1 at end of file; each byte read is written back as one byte.
		int theChar = 0;
		while ((theChar = in.read()) != -1) {
		    out.write((char) theChar);
		}
	    }
	} catch (Exception e) {
	    LibPlugin.log("erreur", e); //$NON-NLS-1$
	} finally {
	    try {
		if (in != null)
		    in.close();
		if (out != null)
		    out.close();
	    } catch (Exception ex) {

	    }
	}
    }

    /**
     * Persists the user's choices first, then builds the Print job from the checked items, starts
     * it on the executor and closes the dialog.
     */
    protected void onOk() {
	// Done before the shell closes, so the choices are saved even when printing later fails.
	this.setItemsChoicesInDialogSetting();
	final Print printObj = new Print();
	printObj.setUseInternalPdfViewer(useInternalPdfViewer);
	printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
	printObj.setNombreDeCopies(getNombreDeCopies());
	// lstTreeItem is the base class's list of the items in the tree, parents and children alike.
	Iterator<TreeItem> i = lstTreeItem.iterator();
	TreeItem currentTreeItem;
	while (i.hasNext()) {
	    currentTreeItem = i.next();
	    // Note items are taken whenever checked, even when grayed; the other kinds are skipped
	    // while grayed.
	    if (currentTreeItem.getData() instanceof Note
		    && currentTreeItem.getChecked()) {
		// Notes from the template page loop carry the paginated flag and go to page printing; the
		// others are printed inside the encounter.
		if (((Note) currentTreeItem.getData()).isPagine()) {
		    printObj.setTemplateEncounterPage(true,
			    (Note) currentTreeItem.getData());
		} else {
		    printObj.setTemplateEncounter(true,
			    (Note) currentTreeItem.getData());
		}
	    } else if (currentTreeItem.getChecked() && !currentTreeItem.getGrayed()) {
		// A label report is recompiled to match the chosen orientation before being added to the
		// job.
		if (currentTreeItem.getData() instanceof File) {
		    setOrientationOfReport((File) currentTreeItem.getData());
		    printObj.addLabelReportProf((File) currentTreeItem.getData());
		} else {
		    // The Details, Summary and label parent codes have no case, so checking them sets
		    // nothing directly and only their children count.
		    switch (((Long) currentTreeItem.getData()).intValue()) {
		    case SECTION_EXAMINATION:
			printObj.setSectionExaminationEncounter(true);
			break;
		    case SECTION_DIAGNOSTIC:
			printObj.setSectionDiagnosticEncounter(true);
			break;
		    case SECTION_TREATMENT:
			printObj.setSectionTreatmentEncounter(true);
			break;
		    case SECTION_ORDONNANCE_LETTRE:
			printObj.setSectionOrdonnanceLettre(true);
			break;
		    case SECTION_ENCOUNTERINFO:
			printObj.setSectionEncounterInfoEncounter(true);
			break;
		    case SECTION_FACTURATION:
			printObj.setSectionFacturationEncounter(true);
			break;
		    case SUB_SECTION_EXAMINATION_PHYSICALEXAMINATION:
			printObj.setSubExaminationPhysicalExaminationEncounter(true);
			break;
		    case SUB_SECTION_EXAMINATION_MEASUREMENT:
			printObj.setSubExaminationMeasurementEncounter(true);
			break;
		    case SUB_SECTION_EXAMINATION_FREQUENCY:
			printObj.setSubExaminationFrequencyEncounter(true);
			break;
		    case SUB_SECTION_EXAMINATION_BODYTEMPERATURE:
			printObj.setSubExaminationBodyTemperatureEncounter(true);
			break;
		    case SUB_SECTION_EXAMINATION_BLOODPRESSURE:
			printObj.setSubExaminationBloodPressureEncounter(true);
			break;
		    case SECTION_CONSULTATION:
			printObj.setSectionConsultation(true);
			break;
		    case SECTION_EXAMINATION_REQUEST:
			printObj.setSectionExaminationRequest(true);
			break;
		    case SECTION_CONSULTATION_ENCOUNTER_DETAILS:
			printObj.setSectionConsultationEncounterDetails(true);
			break;
		    case SECTION_EXAMINATION_REQUEST_ENCOUNTER_DETAILS:
			printObj.setSectionExaminationRequestEncounterDetails(true);
			break;
		    case SUB_SECTION_SUMMARY_DIAGNOSTIC:
			printObj.setSubSummaryDiagnosticEncounter(true);
			break;
		    case SUB_SECTION_SUMMARY_SURGERY:
			printObj.setSubSummarySurgeryEncounter(true);
			break;
		    case SUB_SECTION_SUMMARY_ALLERGY:
			printObj.setSubSummaryAllergyEncounter(true);
			break;
		    case SUB_SECTION_SUMMARY_INTOLERANCE:
			printObj.setSubSummaryIntoleranceEncounter(true);
			break;
		    case SUB_SECTION_SUMMARY_FAMILYHISTORY:
			printObj.setSubSummaryFamilyHistoryEncounter(true);
			break;
		    case SUB_SECTION_SUMMARY_IMMUNIZATION:
			printObj.setSubSummaryImmunizationEncounter(true);
			break;
		    case SUB_SECTION_SUMMARY_LIFEHABIT:
			printObj.setSubSummaryLifehabitEncounter(true);
			break;
		    case SUB_SECTION_SUMMARY_MEDICATION:
			printObj.setSubSummaryMedicationEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_DIAGNOSTIC:
			printObj.setSubDetailsDiagnosticEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_SURGERY:
			printObj.setSubDetailsSurgeryEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_ALLERGY:
			printObj.setSubDetailsAllergyEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_INTOLERANCE:
			printObj.setSubDetailsIntoleranceEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_FAMILYHISTORY:
			printObj.setSubDetailsFamilyHistoryEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_IMMUNIZATION:
			printObj.setSubDetailsImmunizationEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_LIFEHABIT:
			printObj.setSubDetailsLifehabitEncounter(true);
			break;
		    case SUB_SECTION_DETAILS_MEDICATION:
			printObj.setSubDetailsMedicationEncounter(true);
			break;
		    case SECTION_ORDONNANCE_PRESCRIPTION:
			printObj.setSectionOrdonnancePrescription(true);
			break;
		    // Codes with no case, including 100, 112 and 134, are ignored here.
		    default:
			break;
		    }
		}
	    }
	}
	// Read again from the checkbox, so the job uses the checkbox state as it stands after the
	// loop.
	printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
	// Copied into final locals so that the anonymous Runnable can capture them; the dialog fields
	// are not read once the job starts.
	final EncounterAnchor ea = encounterAnchor;
	final boolean pdf = boolisPdf;
	final boolean courriel = chkCourriel.getSelection();

	// Printing runs on the executor, so the UI thread is not held while reports are filled, shown
	// or mailed.
	executor.execute(new Runnable() {
	    public void run() {
		printObj.printEncounterJasper(ea, pdf, courriel);
	    }
	});
	// Closes at once without waiting for the job; the dispose listener then frees the white
	// colour.
	shell.close();
    }

    /**
     * Reapplies the page orientation to a label report and recompiles it. The .jrxml and .jasper
     * names are made by swapping the text after the last dot, so "/x/ref.jasper" gives
     * "/x/ref.jrxml" and "/x/ref.jasper".
     */
    protected void setOrientationOfReport(final File file) {
	final String fileName = file.getAbsolutePath();
	final String fileNameJrxml = fileName.substring(0,
		fileName.lastIndexOf('.'))
		+ ".jrxml";
	final String fileNameJasper = fileName.substring(0,
		fileName.lastIndexOf('.'))
		+ ".jasper";
	JasperDesign jasperDesign = null;
	try {
	    // If the design fails to load, the error is logged, jasperDesign stays null, and the
	    // existing .jasper is left unchanged.
	    jasperDesign = JRXmlLoader.load(fileNameJrxml);
	} catch (JRException e) {
	    LibPlugin.log("erreur", e); //$NON-NLS-1$
	}
	// 2 = landscape, 1 = portrait
	if (jasperDesign != null && jasperDesign.getPageHeight() < 600) {
	    // Only designs with a page height under 600 are reoriented, for example a label 400 units
	    // high; taller pages keep the orientation saved in their design.
	    jasperDesign.setOrientation(net.sf.jasperreports.engine.type.OrientationEnum.getByValue(isLandscape() ? (byte) 2
		    : (byte) 1));
	}
	// Compiling writes over the .jasper file that the print job loads, so the new orientation
	// takes effect for this print.
	if (jasperDesign != null) {
	    try {
		JasperCompileManager.compileReportToFile(jasperDesign,
			fileNameJasper);
	    } catch (JRException e) {
		LibPlugin.log("erreur", e); //$NON-NLS-1$
	    }
	}
    }

    public boolean isPrinted() {
	return false;
    }

    /**
     * Applies a saved expanded state to the Details, Summary, Examination and label parent items,
     * and records each one's checked state in the matching flag.
     */
    protected void getPrintChoiceSpecial(TreeItem currentTreeItem,
	    boolean isExpanded) {
	// Note items are skipped; the other items are compared by their Long code.
	if (!(currentTreeItem.getData() instanceof INote)) {
	    if (((Long) currentTreeItem.getData()).longValue() == SECTION_DETAIL) {
		currentTreeItem.setExpanded(isExpanded);
		boolisDetailChecked = currentTreeItem.getChecked();
	    } else if (((Long) currentTreeItem.getData()).longValue() == SECTION_SUMMARY) {
		currentTreeItem.setExpanded(isExpanded);
		boolisSummaryChecked = currentTreeItem.getChecked();
	    } else if (((Long) currentTreeItem.getData()).longValue() == SECTION_EXAMINATION) {
		currentTreeItem.setExpanded(isExpanded);
		boolisExaminationChecked = currentTreeItem.getChecked();
	    } else if (((Long) currentTreeItem.getData()).longValue() == SECTION_ETTIQUETTE_REF) {
		currentTreeItem.setExpanded(isExpanded);
		boolisLabelMdRefChecked = currentTreeItem.getChecked();
	    }
	}
    }

    /**
     * Saves the expanded state of the four parent sections when they have children, under a key
     * made from the code plus "STATUS"; Summary (112) is stored as "112STATUS".
     */
    protected void setPrintChoiceSpecial(TreeItem tree, DialogSettings ds) {
	// Leaf items and parents without children are not saved, so a section that adds no children
	// keeps no stored state.
	if (tree.getData() instanceof Long && tree.getItemCount() > 0) {
	    if (((Long) tree.getData()).longValue() == SECTION_DETAIL
		    || ((Long) tree.getData()).longValue() == SECTION_SUMMARY
		    || ((Long) tree.getData()).longValue() == SECTION_EXAMINATION
		    || ((Long) tree.getData()).longValue() == SECTION_ETTIQUETTE_REF) {
		// The key depends on the numeric code, so changing a section constant loses the user's
		// stored expanded state for that section.
		ds.put(
			new StringBuilder().append(
				String.valueOf(((Long) tree.getData())
					.longValue())).append("STATUS")
				.toString(), tree.getExpanded());
	    }
	}
    }

    /**
     * Mails the given files as attachments through the SMTP server from the global preferences and
     * returns whether posting succeeded. file must hold at least one path, since file[0] is read
     * for the log line and the subject.
     */
    private boolean sendMail(String to, String[] file) {
	boolean success = false;
	System.out.println(new StringBuilder().append(to).append(", file: ")
		.append(file[0]).toString());
	// Mail's attach log is turned off for this send and turned back on after postMail returns.
	Mail.setAttachLog(false);
	Mail mail = new Mail();
	GlobalPreference gp = DossierHibernatePlugin.getGlobalPreference();
	// User name and password are sent only when the use-user preference equals 1; any other value
	// gives empty credentials.
	mail.setMailServer(
		gp.getSmtpHost(),
		gp.getSmtpPort(),
		(gp.getUseSmtpUser().intValue() == 1 ? gp.getSmtpUser() : ""),
		(gp.getUseSmtpUser().intValue() == 1 ? gp.getSmtpPswd() : ""));
	mail.setRecipients(to);
	mail.setFrom("MED-Office - rapport / report <nepasrepondre@reports.example>");
	// The subject takes the first file's name after the last separator and drops the trailing
	// ".pdf", so "/tmp/out/report.pdf" with "/" gives "report", followed by the no-reply notice.
	mail.setSubject(new StringBuilder()
		.append("Fichier / File : ")
		.append(StringUtils.substringBeforeLast(
			StringUtils.substringAfterLast(file[0], sep), ".pdf"))
		.append(_NE_PAS_REPONDRE_A_CE_COURRIEL).toString());
	mail.setMessage("Voir le fichier pdf / See the pdf file.");
	// Every path in the array is attached, not just the first one.
	for (String element : file) {
	    mail.addAttachment(element);
	}
	// The result of postMail is returned as is; no retry is made on failure.
	success = mail.postMail();
	Mail.setAttachLog(true);
	return success;
    }

}
