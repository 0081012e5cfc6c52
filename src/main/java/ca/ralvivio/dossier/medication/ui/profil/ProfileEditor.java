/*
 * Editor that sends the current patient's medication profile, optionally with one added drug, to a
 * remote interaction-check service and shows the reply as a stack of SWT form sections. Each check
 * clears the old sections and creates a progress job that stays running until the UI thread ends
 * it. It then starts a worker thread that resolves the user's code, calls the service and adds the
 * number of analysed drugs to a counter in the global preferences. The worker hands the result to
 * the UI thread through Display.asyncExec, where generateSections turns alerts and unmatched
 * drugs, allergies and intolerances into sections via addSection. The section list and lastControl
 * are shared state that clearSections resets before each new check.
 */
package ca.ralvivio.dossier.medication.ui.profil;

import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.InteractionDialog;
import ca.ralvivio.web.ejb.sxapi.AlertAndNotFound;
import ca.ralvivio.web.ejb.sxapi.AlertItem;
import ca.ralvivio.web.ejb.sxapi.AllergyItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.IntoleranceItem;
import ca.ralvivio.web.ejb.sxapi.ProfileItem;
import ca.ralvivio.web.javasxapi.JavaSxApiSearchService;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Section;

public class ProfileEditor extends BaseProfileEditor {
    private static final String VERIFICATION_DES_INTERACTIONS_MEDICAMENTEUSES = Messages
	    .getString("ProfileEditor.VERIFICATION_DES_INTERACTIONS_MEDICAMENTEUSES"); //$NON-NLS-1$
    static final String INCONNU = Messages.getString("ProfileEditor.INCONNU"); //$NON-NLS-1$
    static final String ERREUR_LORS_DE_LA_CONNECTION_AU_SERVEUR = Messages
	    .getString("ProfileEditor.ERREUR_LORS_DE_LA_CONNECTION_AU_SERVEUR"); //$NON-NLS-1$
    private static final String MEDICAMENT_NONTROUVE_ = Messages
	    .getString("ProfileEditor.MEDICAMENT_NONTROUVE_"); //$NON-NLS-1$
    private static final String MEDICAMENT_PAS_TROUVE = Messages
	    .getString("ProfileEditor.MEDICAMENT_PAS_TROUVE"); //$NON-NLS-1$
    private static final String AVISEUR_PUISSE_ANALYSER_CE_MEDICAMENT = Messages
	    .getString("ProfileEditor.AVISEUR_PUISSE_ANALYSER_CE_MEDICAMENT"); //$NON-NLS-1$
    private static final String ALLERGIE_NONTROUVEE_ = Messages
	    .getString("ProfileEditor.ALLERGIE_NONTROUVEE_"); //$NON-NLS-1$
    private static final String ALLERGIE_NA_PAS_ETE_TROUVEE_DANS_LA_LISTE = Messages
	    .getString("ProfileEditor.ALLERGIE_NA_PAS_ETE_TROUVEE_DANS_LA_LISTE"); //$NON-NLS-1$
    private static final String AVISEUR_PUISSE_ANALYSER_CETTE_ALLERGIE = Messages
	    .getString("ProfileEditor.AVISEUR_PUISSE_ANALYSER_CETTE_ALLERGIE"); //$NON-NLS-1$
    private static final String INTOLERANCE_NONTROUVEE_ = Messages
	    .getString("ProfileEditor.INTOLERANCE_NONTROUVEE_"); //$NON-NLS-1$
    private static final String INTOLERANCE_NA_PAS_ETE_TROUVEE_DANS_LA_LISTE = Messages
	    .getString("ProfileEditor.INTOLERANCE_NA_PAS_ETE_TROUVEE_DANS_LA_LISTE"); //$NON-NLS-1$
    private static final String ANALYSER_CETTE_INTOLERANCE = Messages
	    .getString("ProfileEditor.ANALYSER_CETTE_INTOLERANCE"); //$NON-NLS-1$
    private static final String AUCUNE_ALERTE_TROUVEE = Messages
	    .getString("ProfileEditor.AUCUNE_ALERTE_TROUVEE"); //$NON-NLS-1$
    private static final String PROFIL_DE_PATIENT_ = Messages
	    .getString("ProfileEditor.PROFIL_DE_PATIENT_"); //$NON-NLS-1$
    /**
     * Set by a worker thread while its check runs, so that a worker started meanwhile skips its
     * work; it is reset in the finally block whether the check succeeds, finds no connection or
     * throws.
     */
    protected boolean wait=false;
    protected void dirtyChanged(boolean dirty) {

    }

    /**
     * Nothing is persisted here; returning true reports every save as successful.
     */
    public boolean doSave() {
	return true;
    }

    public void doCancel() {

    }
    
    
    public void dispose() {
	super.dispose();
	// An active progress job is cancelled as well, so it does not outlive the editor.
	if( job != null && job.isActive())
	    job.cancelJob();
    }
   
    /**
     * Shows all the warnings for the active profile. Uses the addSection method
     * to display the warnings or corresponding info for each alerts, drugs,
     * allergies and Intolerance that was returned by the server.
     * 
     * @param profile
     *            is the profile that is checked for interactions.
     */
    public void showInteractionsDrug(final ProfileItem profile) {
	// Only one check at a time: while the previous job is still active the call is ignored and its
	// sections stay in place.
	if( job != null && job.isActive())
	    return;
	clearSections();
	// run returns ASYNC_FINISH, so the job keeps running after run returns and only ends when
	// job.done is called from the UI callback or from endJobAfterError.
	job = new JobInterne(VERIFICATION_DES_INTERACTIONS_MEDICAMENTEUSES) {
	    protected IStatus run(IProgressMonitor monitor) {
		return Job.ASYNC_FINISH;
	    }
	    protected int jobToDo(){
    	        return 0;
    	    }
	};

	// Shrinking and regrowing the parent by one pixel causes a resize, so it lays out again after
	// the old sections were disposed.
	parent.setSize(parent.getSize().x - 1, parent.getSize().y - 1);
	parent.setSize(parent.getSize().x + 1, parent.getSize().y + 1);

	// The network and database calls run on this thread; widgets are only touched later through
	// asyncExec on the UI thread.
	Thread t = new Thread() {
	    public void run() {
		if( !wait ) {
		    wait=true;
		    try {
		    // Without a connection nothing is scheduled or shown, and only wait is reset.
		    if(LibPlugin.checkInternetConnection()) {
    		    job.schedule();
    
    		    JavaSxApiSearchService service = new JavaSxApiSearchService();
    
    		    // INCONNU is only a starting value: both branches replace it, with the
    		    // professional's code when the user is a professional and otherwise with the
    		    // person's name.
    		    String codeProf = INCONNU;
		  
		    Professionnal prof = BaseProfessionnalDAO.getInstance()
			    .findByPersonId(
				    DossierHibernatePlugin.getCurrentUser()
					    .getIdPerson());
    		    if (prof != null)
    			codeProf = prof.getCode();
    		    else
    			codeProf = BasePersonDAO.getInstance().load(
    				DossierHibernatePlugin.getCurrentUser()
    					.getIdPerson()).getName();
    
    		    final String codeProfFinal = codeProf;
    
		    // Blocking call; a null result is shown below as a failed connection to the server.
		    final AlertAndNotFound alert = service.checkAllInteractions(
			    DossierHibernatePlugin.getGlobalPreference()
				    .getClientCode(),
			    codeProfFinal,
			    LibPlugin.getMacAddress(),
			    profile,
			    BasePersonDAO.getInstance().load(DossierHibernatePlugin.getCurrentUser().getIdPerson()).getLanguageCode());
		    // Adds the number of drugs sent to the analysis count in the global preferences,
		    // starting it at 0 when unset; e.g. 5 profile drugs on a stored count of 20 saves 25.
		    int profIt = 0;
			    if( profile != null && profile.getDrugs() != null )
				profIt += profile.getDrugs().size();
			    if( DossierHibernatePlugin.getGlobalPreference().getNbAvAnalyse() == null )
				DossierHibernatePlugin.getGlobalPreference().setNbAvAnalyse(0);
			    DossierHibernatePlugin.getGlobalPreference().setNbAvAnalyse(DossierHibernatePlugin.getGlobalPreference().getNbAvAnalyse() + profIt);
			    DossierHibernatePlugin.getGlobalPreference().save();    
		    Display.getDefault().asyncExec(new Runnable() {
			public void run() {
			    // A cancelled job skips all UI work but is still ended below.
			    if (!job.isCancel()) {
				if (alert == null) {
				    addSection(ERREUR_LORS_DE_LA_CONNECTION_AU_SERVEUR,
					    "", false, true); //$NON-NLS-1$
				    parent.setSize(parent.getSize().x - 1,
					    parent.getSize().y - 1);
				    parent.setSize(parent.getSize().x + 1,
					    parent.getSize().y + 1);
				} else {
				    generateSections(alert);

    
				    // lstSections cannot be empty here, because generateSections adds at least one
				    // section for any non-null result; the last section is toggled open and then
				    // closed, ending collapsed.
				    lstSections
					    .get(lstSections.size() - 1).setExpanded(true);
				    lstSections
					    .get(lstSections.size() - 1).setExpanded(false);
    
				    // This second service call runs on the UI thread; a result of -1 leaves the
				    // patient's stored profile version unchanged.
				    int version = service.getDatabaseVersion(
					    DossierHibernatePlugin
						    .getGlobalPreference()
						    .getClientCode(),
					    codeProfFinal,
					    LibPlugin.getMacAddress());
				    if (version != -1) {
					getCurrentPatient().setLastProfileVersion(
						new Integer(version));
					getCurrentPatient().save();
				    }
				}
			    }
			    // Reached on every UI callback, cancelled or not, so the job always ends once the
			    // worker got past the service call.
			    job.setActive(false);
			    job.done(Status.OK_STATUS);
			}
		    });
		    }
		    } catch (RuntimeException e) {
			// Because of ASYNC_FINISH the job would otherwise stay active and block every later
			// check; the exception is rethrown after the end is posted.
			endJobAfterError();
			throw e;
		    } finally {
		    wait=false;
		    }
		}
	    }
	};
	t.start();
    }

    /** Ends the progress job from the UI thread, after a check that threw. */
    private void endJobAfterError() {
	// Posted to the UI thread like the normal completion, so job state only changes there.
	Display.getDefault().asyncExec(new Runnable() {
	    public void run() {
		job.setActive(false);
		job.done(Status.OK_STATUS);
	    }
	});
    }

    /**
     * Same flow as the profile-only check, but sends one extra drug to be checked against the
     * profile, counts it in the analysis total and also builds an InteractionDialog from the
     * result.
     */
    public void showInteractionsDrug(final ProfileItem profile,
	    final DrugItem drug) {
	if( job != null && job.isActive())
	    return;
	clearSections();
	job = new JobInterne(VERIFICATION_DES_INTERACTIONS_MEDICAMENTEUSES) {
	    protected IStatus run(IProgressMonitor monitor) {
		return Job.ASYNC_FINISH;
	    }
	    protected int jobToDo(){
    	        return 0;
    	    }
	};

	parent.setSize(parent.getSize().x - 1, parent.getSize().y - 1);
	parent.setSize(parent.getSize().x + 1, parent.getSize().y + 1);

	Thread t = new Thread() {
	    public void run() {
		if( !wait ) {
		    wait=true;
		    try {
		    if(LibPlugin.checkInternetConnection()) {
    		    job.schedule();
    
    		    JavaSxApiSearchService service = new JavaSxApiSearchService();
    
    		    String codeProf = INCONNU;
		   
		    Professionnal prof = BaseProfessionnalDAO.getInstance()
			    .findByPersonId(
				    DossierHibernatePlugin.getCurrentUser()
					    .getIdPerson());
    		    if (prof != null)
    			codeProf = prof.getCode();
    		    else
    			codeProf = BasePersonDAO.getInstance().load(
    				DossierHibernatePlugin.getCurrentUser()
    					.getIdPerson()).getName();
    
    		    final String codeProfFinal = codeProf;
    
		    final AlertAndNotFound alert = service.checkInteractions(
			    DossierHibernatePlugin.getGlobalPreference()
				    .getClientCode(),
			    codeProfFinal,
			    LibPlugin.getMacAddress(),
			    profile,
			    drug,
			    BasePersonDAO.getInstance().load(DossierHibernatePlugin.getCurrentUser().getIdPerson()).getLanguageCode()
			    );
		    // e.g. a profile of 3 drugs plus a non-null drug adds 4 to the stored count; a null
		    // profile with a drug adds 1.
		    int profIt = 0;
		    if( profile != null && profile.getDrugs() != null )
			profIt += profile.getDrugs().size();
		    if( drug != null )
			profIt++;
		    if( DossierHibernatePlugin.getGlobalPreference().getNbAvAnalyse() == null )
			DossierHibernatePlugin.getGlobalPreference().setNbAvAnalyse(0);
		    DossierHibernatePlugin.getGlobalPreference().setNbAvAnalyse(DossierHibernatePlugin.getGlobalPreference().getNbAvAnalyse() + profIt);
		    DossierHibernatePlugin.getGlobalPreference().save();    
		    
		    Display.getDefault().asyncExec(new Runnable() {
			public void run() {
			    if (!job.isCancel()) {
				if (alert == null) {
				    addSection(ERREUR_LORS_DE_LA_CONNECTION_AU_SERVEUR,
					    "", false, true); //$NON-NLS-1$
				    parent.setSize(parent.getSize().x - 1,
					    parent.getSize().y - 1);
				    parent.setSize(parent.getSize().x + 1,
					    parent.getSize().y + 1);
				}
				else {
				    // The dialog gets the same result object that the sections are built from
				    // next.
				    new InteractionDialog(LibPlugin.getDefault().getShell(),
					    alert);
				    
				    // Unlike the profile-only check, the last section is toggled only when a
				    // critical alert was found.
				    if( generateSections(alert) ) {
				   
					 lstSections
						.get(lstSections.size() - 1).setExpanded(true);
					lstSections
						.get(lstSections.size() - 1).setExpanded(false);
				    }
				    
				    int version = service.getDatabaseVersion(
					    DossierHibernatePlugin
						    .getGlobalPreference()
						    .getClientCode(),
					    codeProfFinal,
					    LibPlugin.getMacAddress());
				    if (version != -1) {
					getCurrentPatient().setLastProfileVersion(
						new Integer(version));
					getCurrentPatient().save();
				    }
				    
				}
			    }
			    job.setActive(false);
			    job.done(Status.OK_STATUS);
			}
		    });
		    }
		    } catch (RuntimeException e) {
			endJobAfterError();
			throw e;
		    } finally {
		    wait=false;
		    }
		}
	    }
	};
	t.start();
    }

    /**
     * Generates the sections describing the alerts and the drugs, allergies
     * and intolerances that were not found.
     * 
     * @param alert
     *            the result of a request to WebSxApi
     * @return true if a critical alert was found
     * @see #addSection(String, String, boolean, boolean)
     */
    boolean generateSections(final AlertAndNotFound alert) {
	// A null alert adds no section and returns false, leaving the cleared parent empty.
	boolean criticalAlert = false;
	boolean alertFound = false;
	if (alert != null) {

	    System.out.println("Generate sections"); //$NON-NLS-1$
	    List<AlertItem> lstAlert = alert.getAlerts();
	    List<DrugItem> lstDrugs = alert.getDrugs();
	    List<AllergyItem> lstAllergies = alert.getAllergies();
	    List<IntoleranceItem> lstIntolerances = alert.getIntolerances();

	    // Sorts the service's list in place by ascending type; e.g. types 3, 1, 2 come out 1, 2,
	    // 3, so the type-1 alert is placed first and shown in red.
	    Collections.sort(lstAlert, new Comparator<AlertItem>() {
		public int compare(AlertItem o1, AlertItem o2) {
		    return (o1.getType() == o2.getType() ? 0
			    : (o1.getType() < o2.getType() ? -1 : 1));
		}
	    });

	    // Every alert gets an expandable section, red only for type 1; any type-1 alert makes the
	    // method return true.
	    for (AlertItem element : lstAlert) {
		switch ((int) element.getType()) {
		case 1:
		    criticalAlert = true;
		    break;
		default:
		}
		addSection(
			JavaSxApiSearchService.getFormattedAlertItem(element),
			element.getDescription(), true,
			element.getType() == 1L);
		alertFound = true;
	    }

	    // These drugs, allergies and intolerances were not matched by the service; each gets a red
	    // expandable section whose text joins two messages with a carriage return (char 13).
	    for (DrugItem element : lstDrugs) {

		addSection(
			MEDICAMENT_NONTROUVE_ + element.getName(),
			MEDICAMENT_PAS_TROUVE
				+ (char) 13
				+ AVISEUR_PUISSE_ANALYSER_CE_MEDICAMENT,
			true, true);
	    }

	    for (AllergyItem element : lstAllergies) {

		addSection(
			ALLERGIE_NONTROUVEE_ + element.getName(),
			ALLERGIE_NA_PAS_ETE_TROUVEE_DANS_LA_LISTE
				+ (char) 13
				+ AVISEUR_PUISSE_ANALYSER_CETTE_ALLERGIE,
			true, true);
	    }

	    for (IntoleranceItem element : lstIntolerances) {

		addSection(
			INTOLERANCE_NONTROUVEE_ + element.getName(),
			INTOLERANCE_NA_PAS_ETE_TROUVEE_DANS_LA_LISTE
				+ (char) 13 + ANALYSER_CETTE_INTOLERANCE,
			true, true);
	    }

	    // alertFound tracks only real alerts, so this section is still added when the reply holds
	    // nothing but unmatched items.
	    if (!alertFound)
		addSection(AUCUNE_ALERTE_TROUVEE, "", false, false); //$NON-NLS-1$

	    // Forces the parent to lay out the new sections with the same one-pixel resize.
	    parent.setSize(parent.getSize().x - 1, parent.getSize().y - 1);
	    parent.setSize(parent.getSize().x + 1, parent.getSize().y + 1);
	    
	}
	return criticalAlert;
    }

    /**
     * sorts the alerts array in increasing value of alert type using the bubble
     * sort algorithm.
     * 
     * @param alert
     *            sorted by type of alert
     */
    private void sort(AlertItem[] alert) {
	// Bubble sort by type: each pass moves the largest remaining type to index i, and a pass with
	// no swap stops early; e.g. 2, 3, 1 becomes 2, 1, 3, then 1, 2, 3, and the third pass breaks.
	// An empty array skips the loop.
	boolean modifie;
	AlertItem tempAlert;
	for (int i = alert.length - 1; i >= 0; i--) {
	    modifie = false;
	    for (int j = 0; j < i; j++)
		if (alert[j].getType() > alert[j + 1].getType()) {
		    tempAlert = alert[j];
		    alert[j] = alert[j + 1];
		    alert[j + 1] = tempAlert;
		    modifie = true;
		}
	    if (!modifie)
		break;
	}
    }

    /**
     * creates a section to insert a new warning for the user.
     * 
     * @param title
     *            the title of the alert received from the server
     * @param text
     *            describes why the alert was found
     * @param twistie
     *            whether the section can be expanded
     * @param red
     *            whether the title is shown in red
     * @see #generateSections(AlertAndNotFound)
     */
    protected void addSection(final String title, String text,
	    boolean twistie, boolean red) {
	// the client is a composite holding a label
	Section section = toolkit.createSection(parent,
		(twistie ? Section.TWISTIE : SWT.NONE));
	section.setText(title);

	toolkit.createCompositeSeparator(section);

	// Registered here so clearSections can dispose it before the next check.
	lstSections.add(section);

	Composite composite = toolkit.createComposite(section);
	composite.setLayout(new FormLayout());
	new FormLabel(composite, text, SWT.NONE, toolkit);

	section.setClient(composite);

	// A null foreground drops any red and uses the default title color.
	if (red)
	    section.setTitleBarForeground(colorRed);
	else
	    section.setTitleBarForeground(null);

	// Sections stack downward in call order: the first is attached to the top of parent, each
	// later one to the bottom of the previous, all spanning full width. The FormData only takes
	// effect when parent uses a FormLayout.
	FormData data = new FormData();
	if (lastControl == null)
	    data.top = new FormAttachment(0, 0);
	else
	    data.top = new FormAttachment(lastControl, 0);
	data.left = new FormAttachment(0, 0);
	data.right = new FormAttachment(100, 0);
	section.setLayoutData(data);
	// Remembered so the next addSection attaches below this section.
	lastControl = section;
    }

    protected Patient getCurrentPatient() {
	// Resolves the patient from either kind of editor input; any other input yields null.
	Patient patient = null;
	if (getEditorInput() instanceof Patient)
	    patient = (Patient) getEditorInput();
	else if (getEditorInput() instanceof EncounterAnchor)
	    patient = ((EncounterAnchor) getEditorInput()).getEncounter()
		    .getPatient();
	return patient;
    }

    public boolean validControls() {
	return true;
    }

    public String getErrorMessage() {
	return ""; //$NON-NLS-1$
    }

    public void load() {

    }

    public void doLog(String action) {
	// Records the action with the login's access log and a millisecond timestamp; e.g. patient
	// "Smith" with id 42 and action "open" stores the prefix followed by "Smith(42) open".
	EditorLog log = new EditorLog();
	log.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
	log.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
	log.setValue(PROFIL_DE_PATIENT_ + getCurrentPatient().getName() + "(" //$NON-NLS-1$
		+ getCurrentPatient().getId() + ") " + action); //$NON-NLS-1$
	log.save();
    }
    public void clearSections(){
	    // Disposing removes the widgets from parent; the list is then emptied so it only holds
	    // live sections.
	    for( int i = 0; i< lstSections.size(); i++ ){
		lstSections.get(i).dispose();
	    }
	    lstSections.clear();
	    // Resetting lastControl makes the next addSection attach to the top of parent again.
	    lastControl = null;
	}

}
