/*
 * Builds an HTML report of medication safety checks and shows it in an embedded SWT Browser: renal
 * dosing advice for one drug, drugs whose DIN could not be resolved, allergies that match a drug,
 * allergies that could not be matched, and interactions across the patient's medications. Each
 * analyse method runs a background Eclipse Job that queries RxDrugRef, stores its result in one of
 * the shared result fields, then calls refresh() on the UI thread through syncExec. refresh()
 * always rebuilds the whole page from every result field that is not empty, so one analysis never
 * erases another's section. Patient data comes from the active editor, either an EncounterEditor
 * or a patient editor. createPartControl must run before any analysis, because it creates the
 * RxDrugRef client, the formatters and the browser.
 */
package ca.ralvivio.dossier.encounter.ui.view;

import ca.ralvivio.dossier.encounter.ui.EncounterEditor;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.lib.IPatientEditor;
import ca.ralvivio.dossier.medication.ui.IInteractionsView;
import ca.ralvivio.rxdrugref.RxDrugRef;
import ca.ralvivio.rxdrugref.RxDrugRef.RxElement;
import ca.ralvivio.rxdrugref.format.DrugNotFoundFormatter;
import ca.ralvivio.rxdrugref.format.InteractionFormatter;
import ca.ralvivio.rxdrugref.util.JoinList;

import com.googlecode.jatl.Html;

import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Vue permettant de visualiser les interactions et incompatibilités
 */
public class InteractionsView extends ViewPart implements IInteractionsView {

    final static Logger logger = Logger.getLogger(InteractionsView.class.getName());

    /**
     * Labels used both as job names and as progress task names for the three analyses.
     */
    final static String ANALYSE                          = Messages.getString("BasePrescriptionSwitchTable.ANALYSE");
    final static String ANALYSE_ALLERGIES                = Messages
            .getString("BasePrescriptionSwitchTable.ANALYSE_ALLERGIES");
    final static String ANALYSE_FONCTION_RENALE          = Messages
            .getString("BasePrescriptionSwitchTable.ANALYSE_FONCTION_RENALE");

    /**
     * Used to decode the HTML bytes returned by the renal dosing lookup.
     */
    final static Charset UTF8_CHARSET                   = Charset.forName("UTF-8");

    /**
     * Upper-cased and put in parentheses in front of each allergy that could not be matched to a
     * drug reference.
     */
    private static final String INCONNUE = Messages.getString("BasePrescriptionSwitchTable.INCONNUE");

    /**
     * Created in createPartControl; refresh() writes to it only while it is not disposed.
     */
    private Browser                  browser;

    /**
     * Title that last launched an external link; it stops the same title from launching twice, and
     * it is restored if the launch throws so the link can be retried.
     */
    String                           lastBrowserTitle;

    /**
     * Each formatter is kept for the life of the view and refilled on every refresh.
     */
    private InteractionFormatter interactionsFormatter;

    private DrugNotFoundFormatter drugNotfountFormatter;


    /**
     * Written by the renal job; set to an empty string when the drug has no DIN, and shown only
     * when not blank.
     */
    String renalDosingHtml;

    /**
     * Each map holds a single "name" entry with the name of a drug that had no DIN.
     */
    List<Map<String, Object>> drugNotFound;

    /**
     * Allergies that have no DIN, no complete drugref id/type/description and no base drug, so
     * they cannot be sent for checking.
     */
    List<Allergy> allergiesNotFound;

    /**
     * Interaction records for the ATC codes of the whole medication profile, handed as-is to the
     * interaction formatter.
     */
    List<Map<String, Object>> interactions;

    /**
     * Allergies that the allergy check found to conflict with the analysed drug.
     */
    List<Allergy>             allergies;

    /**
     * Drug reference client; both of its timeouts are set to 60000 ms (one minute) in
     * createPartControl.
     */
    RxDrugRef                 rxDrugRef;

    /**
     * Holds the latest renal dosing job so a new request or dispose() can cancel it; the allergy
     * and prescription analyses keep their jobs in locals instead.
     */
    Job job = null;

    /**
     * Sets up the formatters, the RxDrugRef client and the browser, then installs a title listener
     * that opens links outside SWT.
     */
    public void createPartControl(Composite parent) {
        logger.fine("InteractionsView.createPartControl()");
        interactionsFormatter = new InteractionFormatter();
        drugNotfountFormatter = new DrugNotFoundFormatter();
        rxDrugRef = new RxDrugRef();
        rxDrugRef.setDrugRef2Timeout(TimeUnit.MINUTES.toMillis(1));
        rxDrugRef.setMyDrugRefTimeout(TimeUnit.MINUTES.toMillis(1));
        browser = new Browser(parent, SWT.BORDER);

        // On ne veut pas que les liens ouvre une nouvelle fenetre swt, on
        // veut que ca ouvre uniquement dans un browser de l'OS
        browser.addTitleListener(new TitleListener(){

            // The page signals a link by setting its document title to "url:" followed by an
            // address; the four-character prefix is stripped and the rest is given to the
            // operating system's default program.
            @Override
            public void changed(TitleEvent e) {
                String title = e.title;

                // Same-title events are ignored, so a page that keeps reporting an unchanged title
                // does not reopen the link.
                if (!areObjectsEquals(lastBrowserTitle, title)) {
                    if (StringUtils.isNotBlank(title) && title.startsWith("url:")) {
                        // The title is recorded before launching; if Program.launch throws, the
                        // previous value is put back and the exception passes on.
                        String temp = lastBrowserTitle;
                        try {
                            lastBrowserTitle = title;
                            Program.launch(title.substring("url:".length()));
                        }
                        catch (RuntimeException exception) {
                            lastBrowserTitle = temp;
                            throw exception;
                        }

                    }
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite)
     */
    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#dispose()
     */
    @Override
    public void dispose() {
        // Cancels a pending renal dosing job so it stops before writing results or redrawing.
        super.dispose();
        if (job != null) {
            job.cancel();
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    @Override
    public void setFocus() {
        browser.setFocus();
    }

    /**
     * Resets every result field but does not redraw; the next refresh() shows only what analyses
     * have stored since.
     */
    public void clear(){
        allergies = null;
        drugNotFound = null;
        allergiesNotFound = null;
        interactions = null;
        renalDosingHtml = null;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.medication.ui.IInteractionsView#analyseRenalDosingInformation
     * (ca.ralvivio.dossier.hibernate.Drug, ca.ralvivio.dossier.hibernate.Patient, java.lang.Integer, java.lang.Double, java.lang.Double)
     */
    @Override
    public void analyseRenalDosingInformation(final Drug drug, final Patient patient, final Integer race, final Double weight, final Double creatinine){
        // Cancelling asks the older job to stop; it checks the monitor before writing results and
        // again before redrawing, so the newer job's output wins.
        if (job != null) {
            job.cancel();
        }
        job = new Job(ANALYSE_FONCTION_RENALE) {

            @Override
            protected IStatus run(IProgressMonitor monitor) {

                // The task is declared with 100 units but this job reports no progress steps, only
                // done at the end.
                monitor.beginTask(ANALYSE_FONCTION_RENALE, 100);
                // Without a DIN on the active strength, the branch below sets an empty string,
                // which removes the renal section on the next refresh.
                if(drug != null && drug.getActiveDinDrugStrength() != null && drug.getActiveDinDrugStrength().getDin() != null){

                    String lang = Locale.getDefault().getLanguage();
                    String sex = patient.getPerson().getGender();
                    int age = patient.getPerson().getAge();
                    // A missing weight or creatinine is sent as 0.
                    double weightValue = weight == null?0:weight.doubleValue();
                    double creatinineValue = creatinine == null?0:creatinine.doubleValue();
                    Integer din = drug.getActiveDinDrugStrength().getDin();
                    String rxName = drug.getName();
                    // The lookup runs only when the active editor is an EncounterEditor; otherwise
                    // renalDosingHtml keeps its previous value.
                    IEditorPart activeEditor = InteractionsView.this.getSite().getPage().getActiveEditor();
                    if (activeEditor instanceof EncounterEditor) {

                        // Race code 2 gives true; null or any other code gives false.
                        boolean isBlack = race == null?false:race == 2?true:false;
                        // The first argument joins the DIN and language code, e.g. DIN 12345 with
                        // language "fr" gives "12345;fr".
                        List<Map<Integer,Object>> list = rxDrugRef.getRenalDosingInformation(din+";"+lang,age,sex,isBlack,weightValue,creatinineValue);

                        if (list != null && !monitor.isCanceled()) {
                            // Each entry overwrites renalDosingHtml, so when several are returned
                            // only the last one is displayed.
                            for(Map<Integer,Object> map : list){
                                byte[] htmlBytes = (byte[])map.get("html");
                                String html = new String(htmlBytes,UTF8_CHARSET);
                                // Only the first [RX_NAME] placeholder is replaced with the drug's
                                // name.
                                renalDosingHtml = StringUtils.replaceOnce(html, "[RX_NAME]", rxName);
                            }
                        }
                    }
                }
                else{
                    renalDosingHtml = "";
                }

                // refresh writes to the Browser, which must happen on the UI thread. syncExec
                // blocks this job until the page is redrawn. A cancelled analysis shows nothing.
                if (monitor.isCanceled()) {
                    return Status.CANCEL_STATUS;
                }
                Display.getDefault().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        refresh();
                    }
                });

                monitor.done();
                return Status.OK_STATUS;

            }
        };
        job.schedule();
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.medication.ui.IInteractionsView#analyseAllergies(ca.ralvivio.dossier.hibernate.Drug)
     */
    @Override
    public void analyseAllergies(final Drug drug) {

        // Nothing is scheduled unless the drug has an active strength with a DIN; in that case the
        // previous allergy sections stay as they were.
        if (drug != null){
            if (drug.getActiveDinDrugStrength() != null){
                final Integer din = drug.getActiveDinDrugStrength().getDin();
                if (din != null){
                    Job job = new Job(ANALYSE_ALLERGIES) {
                        @Override
                        protected IStatus run(IProgressMonitor monitor) {
                            monitor.beginTask(ANALYSE_ALLERGIES, 100);

                            List<Allergy> inCauseAllergies = new ArrayList<Allergy>(); // liste des allergies qui peuvent
                            // poser probleme
                            // retournées par rxdrugref

                            // on commence par trouver le code atc associe au drug
                            // du prescription
                            List<String> atcs = rxDrugRef.getAtcsFromDins(Arrays.asList(din.toString()));
                            // If the analysed drug has no ATC code, the whole matching block is
                            // skipped and both allergy fields are set to empty lists, which clears
                            // their sections.
                            logger.fine("atcs = " + atcs);
                            List<Allergy> allergiesNotFound = new ArrayList<Allergy>();
                            if (atcs.size() > 0) {
                                List<Allergy> allergies = getAllergies();
                                // Working on a copy lets classified allergies be removed during
                                // iteration; after the loop the copy holds only allergies that
                                // have a base drug but no DIN or drugref data.
                                ArrayList<Allergy> allergiesCopy = new ArrayList<Allergy>(allergies);
                                List<RxElement> rxElements = new ArrayList<RxElement>(allergiesCopy.size());
                                Map<RxElement, List<Allergy>> mapRxElementAllergy = new HashMap<RxElement, List<Allergy>>();
                                // Allergies are sorted by what identifies them: a DIN, else a full
                                // drugref id/type/description, else a base drug name searched
                                // below, else nothing, which makes them unmatched.
                                for (Iterator<Allergy> iterator = allergiesCopy.iterator(); iterator.hasNext();) {
                                    Allergy allergie = iterator.next();
                                    if (allergie.getDin() != null) {
                                        RxElement rxElement = new RxElement(allergie.getDin().toString(),
                                                allergie.getDrugrefDescType(), allergie.getDrugrefDesc());
                                        rxElement.din = allergie.getDin();
                                        // A list for this element is created only if none exists
                                        // and the allergy's DIN has an ATC code; otherwise, with
                                        // no earlier list, the element is still sent for checking
                                        // but no allergy is recorded against it.
                                        List<Allergy> list = mapRxElementAllergy.get(rxElement);
                                        List<String> atcsFromDins = rxDrugRef.getAtcsFromDins(Arrays.asList(allergie.getDin().toString()));
                                        if (list == null && atcsFromDins != null && !atcsFromDins.isEmpty()) {
                                            // The first ATC code of the allergy's DIN is attached
                                            // to the element.
                                            rxElement.atc = atcsFromDins.get(0);
                                            list = new ArrayList<Allergy>();
                                            mapRxElementAllergy.put(rxElement, list);
                                        }
                                        if (list != null) {
                                            list.add(allergie);
                                        }
                                        rxElements.add(rxElement);
                                        // Removing each classified allergy here leaves only the
                                        // base-drug cases in the copy for the name search.
                                        iterator.remove();
                                        continue;
                                    }
                                    else if (allergie.getDrugrefId() != null && allergie.getDrugrefDescType() != null
                                            && allergie.getDrugrefDesc() != null) {
                                        RxElement rxElement = new RxElement(allergie.getDrugrefId(),
                                                allergie.getDrugrefDescType(), allergie.getDrugrefDesc());
                                        List<Allergy> list = mapRxElementAllergy.get(rxElement);
                                        if (list == null) {
                                            list = new ArrayList<Allergy>();
                                            mapRxElementAllergy.put(rxElement, list);
                                        }
                                        list.add(allergie);

                                        rxElements.add(rxElement);
                                        iterator.remove();
                                        continue;
                                    }

                                    // les allergies liees a un BaseDrug sont recherchees par nom plus bas
                                    if(allergie.getBaseDrug() != null){
                                        continue;
                                    }
                                    allergiesNotFound.add(allergie);
                                    iterator.remove();
                                }

                                // Each remaining base drug name is searched among generic names,
                                // and only the first hit is used as its element.
                                for (Allergy allergy : allergiesCopy) {
                                    BaseDrug drug2 = allergy.getBaseDrug();
                                    if(drug2 != null && StringUtils.isNotBlank(drug2.getName())){
                                        List<RxElement> searchElements = rxDrugRef.searchElements(drug2.getName(), new RxDrugRef.SEARCH_ELEMENT_TYPECODE[]{RxDrugRef.SEARCH_ELEMENT_TYPECODE.GENERIC_NAMES});
                                        if(searchElements != null && searchElements.size() > 0){
                                            RxElement rxElement = searchElements.get(0);
                                            List<Allergy> list = mapRxElementAllergy.get(rxElement);
                                            if(list == null){
                                                list = new ArrayList<Allergy>();
                                                mapRxElementAllergy.put(rxElement, list);
                                            }
                                            list.add(allergy);
                                            rxElements.add(rxElement);
                                        }
                                    }
                                }
                                // Reports 20 of the 100 units once the allergies are classified.
                                monitor.worked(20);

                                // find allergies par allergenes
                                Set<String> inCauseDrugrefIds = new HashSet<String>();
                                if (logger.isLoggable(Level.FINE)) {
                                    logger.fine(new JoinList("\n^^*", rxElements).toString());
                                }
                                // No warning request is made when there is nothing to compare
                                // against.
                                if (rxElements.size() > 0) {
                                    for (String atc : atcs) {
                                        List<Map<String, Object>> list = rxDrugRef.getAllergyWarnings(atc, rxElements);
                                        for (Map<String, Object> map : list) {
                                            // Each warning map carries a "warnings" list of
                                            // drugref ids for the matched allergens.
                                            inCauseDrugrefIds.addAll((List<String>) map.get("warnings"));
                                        }
                                    }
                                }

                                if (logger.isLoggable(Level.FINE)) {
                                    logger.fine("$$" + new JoinList("\n$$", inCauseDrugrefIds).toString());
                                }

                                // Ids are turned back into allergies by looking up an element
                                // built from the id alone; ids with no recorded allergies are only
                                // logged.
                                for (String drugRefId : inCauseDrugrefIds) {
                                    RxElement rxElement = new RxElement(drugRefId, null, null);
                                    List<Allergy> list = mapRxElementAllergy.get(rxElement);
                                    if (list != null) {
                                        inCauseAllergies.addAll(list);
                                    }
                                    else {
                                        logger.info("no allergies for drugrefid " + drugRefId);
                                    }
                                }
                                if (logger.isLoggable(Level.FINE)) {
                                    logger.fine("@@" + new JoinList("\n@@", inCauseAllergies).toString());
                                }

                            }

                            // Both fields are replaced together, then the page is redrawn on the
                            // UI thread.
                            InteractionsView.this.allergies = inCauseAllergies;
                            InteractionsView.this.allergiesNotFound = allergiesNotFound;


                            Display.getDefault().syncExec(new Runnable() {

                                @Override
                                public void run() {
                                    refresh();
                                }
                            });

                            monitor.done();
                            return Status.OK_STATUS;

                        }
                    };
                    job.schedule();

                }
            }
        }
            }

    /*
     * analyse les interactions entre les prescriptions
     *
     * @param newDrug
     */
    public void analysePrescriptions(final Drug newDrug) {

        // profile du patient, donc medicaments existant moins celui
        // ajouter

        // on cree un job en arriere plan pour pouvoir afficher une progressBar
        Job job = new Job(ANALYSE) {

            // Collects one DIN per medication, plus the new drug, converts them to ATC codes and
            // asks for interactions among them.
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                monitor.beginTask(ANALYSE, 100);
                List<Medication> profile = getPrescriptions();
                Set<String> rxNotFound = new HashSet<String>();
                // A set, so two medications with the same DIN are checked once.
                Set<String> dins = new HashSet<String>(profile.size());
                for (Medication medication : profile) {

                    Drug drug = medication.getDrug();
                    // Only drugs that have an id and a base drug are considered; others are
                    // neither checked nor listed as not found.
                    if (drug != null && drug.getId() != null && drug.getBaseDrug() != null) {
                        // Base drugs of type 3 are left out of the interaction check, here and for
                        // the new drug below.
                        if(drug.getBaseDrug().getDrugType().intValue() == 3){
                            continue;
                        }
                        Integer din = drug.getActiveDinDrugStrength() != null ? drug.getActiveDinDrugStrength()
                                .getDin() : null;
                                // When the active strength has no DIN, the first loaded strength
                                // that has one is used instead.
                                if (din == null) {
                                    List<DrugStrength> loadedDrugStrength = BaseDrugStrengthDAO.getInstance()
                                            .findStrengthsByDrug(drug, true);
                                    if (loadedDrugStrength != null) {
                                        for (DrugStrength ds : loadedDrugStrength) {
                                            if (ds.getDin() != null) {
                                                din = ds.getDin();
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (din != null) {
                                    dins.add(din.toString());
                                }
                                else {
                                    // A drug left without a DIN is listed by name in the not-found
                                    // section instead of being checked.
                                    rxNotFound.add(drug.getName());
                                }
                    }
                }

                // The new drug takes only its active strength's DIN; it gets no fallback to other
                // strengths.
                if (newDrug != null && newDrug.getBaseDrug() != null) {

                    if (newDrug.getBaseDrug().getDrugType().intValue() != 3) {
                        if (newDrug.getActiveDinDrugStrength() != null && newDrug.getActiveDinDrugStrength().getDin() != null) {
                            dins.add(newDrug.getActiveDinDrugStrength().getDin().toString());
                        }
                        else {
                            rxNotFound.add(newDrug.getName());
                        }
                    }

                }

                List<String> atcs = rxDrugRef.getAtcsFromDins(dins);
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine("atcs = "+atcs);
                }
                // Rebuilt on every run, so names from an earlier analysis do not linger.
                drugNotFound = new ArrayList<Map<String, Object>>();
                for (String string : rxNotFound) {
                    Map<String, Object> notFoundDrug = new HashMap<String, Object>();
                    notFoundDrug.put("name", string);
                    drugNotFound.add(notFoundDrug);
                }

                // Reports 20 units after the interactions are fetched and another 20 after the
                // redraw.
                interactions = rxDrugRef.getInteractions(atcs);
                monitor.worked(20);

                Display.getDefault().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        refresh();
                    }
                });
                monitor.worked(20);
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    /*
     * recupere les allergies du patient de l'editeur courant
     */
    List<Allergy> getAllergies() {
        // Reads the patient from the active editor: an encounter editor gives its encounter's
        // patient, and any other editor must have a saved Patient as its input.
        IEditorPart activeEditor = getSite().getPage().getActiveEditor();
        if (activeEditor instanceof EncounterEditor) {
            EncounterEditor encounterMultiEditor = (EncounterEditor) activeEditor;
            return getAllergiesFromEditor(encounterMultiEditor);
        }
        else if (activeEditor.getEditorInput() instanceof Patient) {
            Patient patient = (Patient) activeEditor.getEditorInput();
            if (patient != null && patient.getId() != null) {
                return getAllergiesFromPatient(patient);
            }
        }

        // An unrecognised editor or an unsaved patient gives an empty list, so no allergy is
        // checked.
        return Collections.emptyList();
    }

    /*
     * @param wizEditor Editeur de la rencontre
     *
     * @return liste des allergies du patient
     */
    private List<Allergy> getAllergiesFromEditor(EncounterEditor wizEditor) {

        // The patient is reached through the editor's encounter anchor and its encounter.
        Patient patient = wizEditor.getEncounterAnchor().getEncounter().getPatient();
        return getAllergiesFromPatient(patient);

    }

    /**
     * Allergies come first and intolerances after them, in one list of the same Allergy type.
     */
    private List<Allergy> getAllergiesFromPatient(Patient patient) {
        List<Allergy> list = new ArrayList<Allergy>();
        List<Allergy> lstAllergies = BaseAllergyDAO.getInstance().findAllergyByPatient(patient);
        List<Allergy> lstIntolerances = BaseAllergyDAO.getInstance().findIntoleranceByPatient(patient);
        list.addAll(lstAllergies);
        list.addAll(lstIntolerances);

        return list;
    }

    /**
     * recupere les medicaments prescrits
     */
    List<Medication> getPrescriptions() {
        // Same editor rules as getAllergies, except that a patient editor is recognised by the
        // IPatientEditor type and its input is cast to Patient.
        IEditorPart activeEditor = getSite().getPage().getActiveEditor();
        if (activeEditor instanceof EncounterEditor) {

            EncounterEditor encounterMultiEditor = (EncounterEditor) activeEditor;

            return getMedFromEditor(encounterMultiEditor);
        }
        else if (activeEditor instanceof IPatientEditor) {
            Patient patient = (Patient) activeEditor.getEditorInput();
            if (patient != null && patient.getId() != null) {
                return getPrescriptionsFromPatient(patient);
            }
        }
        return Collections.emptyList();
    }

    /*
     * @param activeEditor Editeur de la rencontre
     *
     * @return les medicaments du profil du patient
     */
    private List<Medication> getMedFromEditor(EncounterEditor activeEditor) {

        List<Medication> lst = new ArrayList<Medication>();

        // The list stays empty unless the editor's input is an EncounterAnchor and its medication
        // part exists; then it holds every medication of the prescription control.
        if (activeEditor.getEditorInput() instanceof EncounterAnchor) {
            if (activeEditor.medication != null) {

                lst = activeEditor.medication.prescriptionControl.getAllMedication();
            }
        }
        return lst;
    }

    /*
     * @param patient le patient
     *
     * @return liste des medication du patient
     */
    private List<Medication> getPrescriptionsFromPatient(Patient patient) {
        // Only active medications of a saved patient form the profile outside an encounter.
        return BaseMedicationDAO.getInstance().findActiveMedicationByPatient(patient);
    }


    /**
     * Must run on the UI thread because it writes to the browser; each job calls it through
     * syncExec. Sections appear in a fixed order (renal, drugs not found, allergies, unmatched
     * allergies, interactions), and empty ones are left out.
     */
    public void refresh(){
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("InteractionsView.refresh()");
            logger.fine("allergies = "+allergies );
        }
        Writer writer = new StringWriter();
        Html html = new Html(writer);
        // Zero top and side margins, so the report fills the view edge to edge.
        html.html().body().style("padding-top:0px;margin-right:0px;margin-left:0px;margin-top:0px;");

        if(StringUtils.isNotBlank(renalDosingHtml)){
            // raw() inserts the markup unescaped, so the lookup's HTML is rendered as a page
            // fragment.
            html.div().id("renaldosings").raw(renalDosingHtml).end();
        }

        if(drugNotFound != null && drugNotFound.size() > 0){
            html.div().id("drugnotfound").raw(formatDrugNotFound(drugNotFound)).end();
        }

        if(allergies != null && allergies.size() > 0){
            html.div().id("allergies").raw(formatAllergies(allergies, false)).end();
        }

        if(allergiesNotFound != null && allergiesNotFound.size() > 0){
            html.div().id("allergiesNotFound").raw(formatAllergies(allergiesNotFound, true)).end();
        }

        if(interactions != null && interactions.size() > 0){
            html.div().id("interactions").raw(formatInteractions(interactions)).end();
        }

        // Closes the body and html elements opened above, before the buffer is read.
        html.end().end();

        String text = writer.toString();

        // A job can finish after the view is closed; the disposed check stops the write in that
        // case.
        if(!browser.isDisposed()){
            browser.setText(text);
        }
    }

    /**
     * The formatter is shared across refreshes: reuse() runs before each fill and finalize()
     * before toString() yields the markup.
     */
    private String formatDrugNotFound(List<Map<String, Object>> dnf){

        drugNotfountFormatter.reuse();
        if(dnf != null){
            drugNotfountFormatter.addAll(dnf);
        }
        drugNotfountFormatter.finalize();

        return drugNotfountFormatter.toString();
    }


    /*
     * formate les interactions pour affichage HTML
     */
    private String formatInteractions(List<Map<String, Object>> interactions2) {

        // Same reuse, fill and finalize sequence as the drug-not-found formatter, on the shared
        // interactions formatter.
        interactionsFormatter.reuse();
        if (interactions2 != null) {
            interactionsFormatter.addAll(interactions2);
        }
        interactionsFormatter.finalize();

        return interactionsFormatter.toString();
    }


    /**
     * Builds one bordered box per allergy, coloured by severity: NA is white, LIGHT and MODERATE
     * yellow, POTENTIALLY_SERIOUS and SERIOUS orange, and any other value red; a MODERATE allergy,
     * for example, gets a yellow box.
     */
    private String formatAllergies(List<Allergy> list, boolean notFound) {
        StringWriter writer = new StringWriter();
        Html html = new Html(writer);

        for (Iterator<Allergy> iterator = list.iterator(); iterator.hasNext();) {
            Allergy allergie = iterator.next();

            Allergy.AllergySeverity severity = Allergy.AllergySeverity.from(allergie.getSeverity().intValue());
            String reaction = allergie.getReaction();
            String color = "red";
            switch (severity) {
                case NA:
                    color = "white";
                    break;
                case LIGHT:
                case MODERATE:
                    color = "yellow";
                    break;
                case POTENTIALLY_SERIOUS:
                case SERIOUS:
                    color = "orange";
                    break;
                case VERY_SERIOUS:
                case POTENTIALLY_MORTAL:
                default:
                    color = "red";
            }

            html.div().style("font-size: 12pt;background-color:".concat(color).concat(";")+
                    "border:4px solid black;margin-right:3px;margin-left:3px;margin-top:5px;padding-left:3px;padding-top:3px;padding-bottom:3px;");

            // Title order: the base drug name, else "(TYPE) description" with the type
            // upper-cased, e.g. type "ingredient" and description "X" give "(INGREDIENT) X", else
            // the reaction text, else empty.
            String name = "";
            if(allergie.getBaseDrug() != null){
                name = allergie.getBaseDrug().getName();
            }
            else if (allergie.getDrugrefDesc() != null && allergie.getDrugrefDescType() != null) {
                name = "(" + allergie.getDrugrefDescType().toString().toUpperCase() + ") " + allergie.getDrugrefDesc();
            }
            else if(StringUtils.isNotBlank(allergie.getReaction())){
                name = allergie.getReaction();
            }
            if (notFound) {
                html.text("(" + INCONNUE.toUpperCase() + ") ");
            }
            html.text(name);
            html.br();
            // The reaction is shown under the name, so when the name fell back to the reaction the
            // text appears twice.
            html.text(reaction);
            html.end();
        }
        // Every single quote in the output, including any in allergy text, becomes a double quote.
        return writer.toString().replaceAll("'", "\"");
    }

    /**
     * tests if two Object are the same (accepts two null objects will return
     * true...)
     *
     * @param o1
     * @param o2
     *
     * @return true if objects are the same
     */
    public static boolean areObjectsEquals(Object o1, Object o2) {
        // Null-safe equality: two nulls are equal, exactly one null is unequal, otherwise equals()
        // decides.
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 != null && o2 != null) {
            return o1.equals(o2);
        }
        return false;
    }

}
