/*
 * Eclipse UI plugin activator for the medication module, holding one shared instance, an optional
 * resource bundle and a hidden browser used for printing. Its main work is getDocumentation. On a
 * background thread, it asks the JavaSxApi search service for a drug's HTML documentation, writes
 * each requested page and the professional page images under MEDOFFICE_HOME/sxapi, then opens a
 * documentation editor on the UI thread. A JobInterne subclass returns ASYNC_FINISH, so it stays
 * listed as running until the thread calls done. The thread checks the job state before each
 * stage, and the static documentationFound flag carries the outcome from the thread to the UI
 * runnable.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.documentation.DrugDocumentation;
import ca.ralvivio.web.javasxapi.JavaSxApiSearchService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class MedicationUiPlugin extends AbstractUIPlugin {

    //The shared instance.
    private static MedicationUiPlugin plugin;	
	/**
	 * Stays null when the bundle is missing; getResourceString then returns keys unchanged.
	 */
	private ResourceBundle resourceBundle;
	
	/**
	 * These strings are looked up once, when the class loads; this one prefixes the drug name to
	 * form the progress job title.
	 */
	private final static String OBTENTION_DES_DOCUMENTS_ = Messages.getString("MedicationUiPlugin.OBTENTION_DES_DOCUMENTS_"); //$NON-NLS-1$
	/**
	 * Text written into blank.htm, the page used when no documentation exists.
	 */
	final static String PAS_DE_DOCUMENTATION = Messages.getString("MedicationUiPlugin.PAS_DE_DOCUMENTATION"); //$NON-NLS-1$
	/**
	 * Starting value for the user code; both branches in getDocumentation replace it.
	 */
	final static String INCONNU = Messages.getString("MedicationUiPlugin.INCONNU"); //$NON-NLS-1$
    
	/**
	 * Created on first use by getPrintingBrowser and replaceable through setPrintingBrowser.
	 */
	private Browser printingBrowser;

	protected static JobInterne job;
	/**
	 * Set to TRUE by the background thread when any written page's URL does not end in blank.htm;
	 * the UI runnable reads it to decide whether to open the editor.
	 */
	protected static Boolean documentationFound = new Boolean(false);
		
    /**
     * The constructor.
     */
    public MedicationUiPlugin() {
        super();
        // getDefault returns whatever instance was built last, so the static methods need the
        // framework to have created the plugin first.
        plugin = this;
        try{
			// A missing bundle is not an error; the field is left null instead.
			resourceBundle = ResourceBundle.getBundle("ca.ralvivio.dossier.medication.ui.MedicationUiPluginResources");//$NON-NLS-1$
        }
        catch(MissingResourceException e){		
            resourceBundle = null;
        }	
    }

    /**
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    /**
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     */
    public static MedicationUiPlugin getDefault(){
        return plugin;
    }
	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		// Needs getDefault to be non-null, or this line throws before the try.
		ResourceBundle bundle = MedicationUiPlugin.getDefault().getResourceBundle();
		try {
			// With a null bundle the key is returned as is; a key absent from the bundle throws
			// MissingResourceException, which also yields the key.
			return (bundle!=null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	public Browser getPrintingBrowser(){
		// A new browser is built when none exists or the old one was disposed, for example after
		// its shell closed.
		if (printingBrowser == null || printingBrowser.isDisposed()){
			// The shell is a child of LibPlugin's shell and is never opened, so the browser
			// renders without being shown.
			Shell printingShell = new Shell(LibPlugin.getDefault().getShell(), SWT.NONE);
			printingBrowser = new Browser(printingShell, SWT.NONE);
		}
		return printingBrowser;
	}	
	public void setPrintingBrowser(Browser printingBrowser){
		this.printingBrowser =  printingBrowser;
	}	

    /**
     * Fetches the drug documentation in a background thread, writes it under the
     * sxapi folder and opens it in an editor when some was found.
     */
    public static void getDocumentation(final Drug drug,
    		            final boolean showPatientFrench,
    		            final boolean showPatientEnglish,
    		            final boolean showProfessionnalFrench,
    		            final boolean showProfessionnalEnglish){

		// Returning ASYNC_FINISH tells the Job framework the job is still running until done() is
		// called; the thread below does this on success or through cancelJob.
		final MedicationUiPlugin.JobInterne job = new MedicationUiPlugin.JobInterne(OBTENTION_DES_DOCUMENTS_ + drug.getCompleteName()) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                return ASYNC_FINISH;
            }
        };        

		// All network and file work runs on this plain thread; only opening the editor goes back
		// to the display thread.
		Thread thread = new Thread() {
			public void run(){
				FileWriter fw = null;
	    		FileOutputStream out = null;
	    		InputStream in = null;
				
	    		// When there is no connection or no language is selected, nothing runs and the job
	    		// is never scheduled.
	    		if (LibPlugin.checkInternetConnection() && (showPatientFrench || showPatientEnglish || showProfessionnalFrench || showProfessionnalEnglish)){
		    		// Language codes: 0 for both, 2 for French only, 1 for English only, -1 for
		    		// neither. For example, patient French only gives 2, and professional French
		    		// and English gives 0.
		    		int languagePatient = showPatientFrench && showPatientEnglish ? 0 :
		    							  showPatientFrench ? 2 :
	    			  					  showPatientEnglish ? 1 : -1;
		    		int languageProf = showProfessionnalFrench && showProfessionnalEnglish ? 0 :
		    							  showProfessionnalFrench ? 2 :
		    							  showProfessionnalEnglish ? 1 : -1;
		    		// Scheduled only after the checks, so progress appears only when a fetch
		    		// really happens.
		    		job.schedule();
		    		try{
			    		File f = new File(LibPlugin.MEDOFFICE_HOME+"sxapi/");
			    		if (!f.exists()){
			    			f.mkdirs();
			    		}
						try{		    			
				    		// blank.htm is written only when absent; an existing file is kept as
				    		// is.
				    		f = new File(LibPlugin.MEDOFFICE_HOME+"sxapi/blank.htm");
				    		if (!f.exists()){
				    			fw = new FileWriter(f);
				    			fw.write("<html><body><t3>" + PAS_DE_DOCUMENTATION + "</t3></body></html>");
				    		}
						}
						catch(Exception e){
				    		LibPlugin.log("Erreur", e);						
						}
						finally{
				    		// fw is closed here because the same variable is reused for each page
				    		// written below.
				    		try{
				    			if (fw!=null) fw.close();
				    		}
				    		catch(Exception e){
				    		}
						}
			    		JavaSxApiSearchService drugSearch = new JavaSxApiSearchService();
			    		String codeProf = INCONNU;
			    		// The user code sent to the service is the professional's code when the
			    		// current user is a professional, otherwise the person's name.
			    		Professionnal prof = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
			    		if (prof != null) {
			    			codeProf = prof.getCode();
			    		}
			    		else{
			    			codeProf = BasePersonDAO.getInstance().get(DossierHibernatePlugin.getCurrentUser().getIdPerson()).getName();
			    		}
			    		// One service call fetches all requested pages, passing client code, user
			    		// code, MAC address, drug name, professional language and patient language
			    		// in that order.
			    		final DrugDocumentation documentation = new DrugDocumentation(drugSearch.getHtmlInformation(DossierHibernatePlugin.getGlobalPreference().getClientCode(),
			    				                                                                            codeProf,
			    				                                                                            LibPlugin.getMacAddress(),
			    				                                                                            drug.getName(),
	  		                                                                                                    languageProf,
			    				                                                                            languagePatient),
			    											drug.getName());
			    		this.sleep(200);
			    		// Each following stage runs only while the job's state differs from 8, so
			    		// once it reads 8 the remaining writes and the editor opening are skipped.
			    		if (job.getState()!=8) {
				    		// The four folders receive the professional images copied below.
				    		f = new File(LibPlugin.MEDOFFICE_HOME+"sxapi/patient/french");
				    		if (!f.exists()){
				    			f.mkdirs();
				    		}
				    		f = new File(LibPlugin.MEDOFFICE_HOME+"sxapi/patient/english");
				    		if (!f.exists()){
				    			f.mkdirs();
				    		}
				    		f = new File(LibPlugin.MEDOFFICE_HOME+"sxapi/professionnal/french");
				    		if (!f.exists()){
				    			f.mkdirs();
				    		}
				    		f = new File(LibPlugin.MEDOFFICE_HOME+"sxapi/professionnal/english");
				    		if (!f.exists()){
				    			f.mkdirs();
				    		}

				    		// The flags tell the documentation object which of its four pages are
				    		// requested.
				    		documentation.setShowPatientFrench(showPatientFrench);
				    		documentation.setShowPatientEnglish(showPatientEnglish);
				    		documentation.setShowProfessionnalFrench(showProfessionnalFrench);
				    		documentation.setShowProfessionnalEnglish(showProfessionnalEnglish);
				    		try{
			    				// An empty page is skipped; the first eight characters of its URL
			    				// are dropped to form the file path it is written to.
			    				if (documentation.getHtmlPatientFrench().length() > 0){
						    		f = new File(documentation.getHtmlPatientURLFrench().substring(8));
					    			fw = new FileWriter(f);
					    			fw.write(documentation.getHtmlPatientFrench());
					    			fw.flush();
					    			// A page counts as found documentation only when its URL is
					    			// not the blank.htm placeholder.
					    			if (!documentation.getHtmlPatientURLFrench().endsWith("blank.htm")){
					    				MedicationUiPlugin.documentationFound = Boolean.TRUE;
					    			}
				    			}
				    		}
				    		catch(Exception e){
				    			LibPlugin.log("Erreur", e);
				    		}				    		
				    		finally{
					    		try{
					    			if (fw!=null) fw.close();
					    		}
					    		catch(Exception e){
					    		}				    			
					    		// Every stage's finally calls cancelJob, which calls
					    		// done(CANCEL_STATUS) and sets active to false and cancel to true.
					    		job.cancelJob();
				    		}
				    		if (job.getState()!=8) {
					    		try{
				    				if (documentation.getHtmlPatientEnglish().length() > 0){
							    		f = new File(documentation.getHtmlPatientURLEnglish().substring(8));
					    				fw = new FileWriter(f);
					    				fw.write(documentation.getHtmlPatientEnglish());
					    				fw.flush();
					    				if (!documentation.getHtmlPatientURLEnglish().endsWith("blank.htm")){
					    					MedicationUiPlugin.documentationFound = Boolean.TRUE;
					    				}
				    				}
					    		}
					    		catch(Exception e){
					    			LibPlugin.log("Erreur", e);
					    		}				    		
					    		finally{
						    		try{
						    			if (fw!=null) fw.close();
						    		}
						    		catch(Exception e){
						    		}
						    		job.cancelJob();
					    		}
				    		}
				    		if (job.getState()!=8) {
					    		try{
				    				if (documentation.getHtmlProfessionnalFrench().length() > 0){
						    			f = new File(documentation.getHtmlProfessionnalURLFrench().substring(8));
						    			fw = new FileWriter(f);
						    			fw.write(documentation.getHtmlProfessionnalFrench());
						    			fw.flush();
						    			if (!documentation.getHtmlProfessionnalURLFrench().endsWith("blank.htm")){
						    				MedicationUiPlugin.documentationFound = Boolean.TRUE;
						    			}
				    				}
					    		}
					    		catch(Exception e){
					    			LibPlugin.log("Erreur", e);
					    		}				    		
					    		finally{
						    		try{
						    			if (fw!=null) fw.close();
						    		}
						    		catch(Exception e){
						    		}
						    		job.cancelJob();
					    		}
				    		}
				    		if (job.getState()!=8) {
					    		try{
				    				if (documentation.getHtmlProfessionnalEnglish().length() > 0){
						    			f = new File(documentation.getHtmlProfessionnalURLEnglish().substring(8));
						    			fw = new FileWriter(f);
						    			fw.write(documentation.getHtmlProfessionnalEnglish());
						    			fw.flush();
						    			if (!documentation.getHtmlProfessionnalURLEnglish().endsWith("blank.htm")){
						    				MedicationUiPlugin.documentationFound = Boolean.TRUE;
						    			}
				    				}
					    		}
					    		catch(Exception e){
					    			LibPlugin.log("Erreur", e);
					    		}				    		
					    		finally{
						    		try{
						    			if (fw!=null) fw.close();
						    		}
						    		catch(Exception e){
						    		}
						    		job.cancelJob();
					    		}
				    		}
				    		// The same image names are copied into both the French and English
				    		// professional folders.
				    		String [] strFiles = {"profBACK.jpg",
				    "profCCent_Bot.gif","profCCent_Top.gif","profCLEFT_Bot.gif","profCLEFT_Top.gif","profCRigh_Bot.gif","profCRigh_Top.gif",
				    "PROFLOGO.jpg","PROFTITLE.jpg"};
				    		if (job.getState()!=8) {
					    		try{			    		
					    			for(int i=0;i < strFiles.length;i++){
							    		// Only images not already on disk are copied, so later
							    		// calls reuse earlier copies.
							    		if (!(new File(LibPlugin.MEDOFFICE_HOME+"sxapi/professionnal/french/"+strFiles[i])).exists()){
											out = new FileOutputStream(LibPlugin.MEDOFFICE_HOME+"sxapi/professionnal/french/"+strFiles[i]);
											in = IconGetter.getStream("sxapi_french/"+strFiles[i]);
											int theChar;
											while((theChar = in.read()) != -1){
												out.write(theChar);
											}	
											out.flush();
											out.close();
											// The streams are nulled after closing so the finally
											// block does not close them again.
											out = null;
											in.close();
											in = null;
							    		}				    				
					    			}
					    		}
					    		catch(Exception e){
					    			LibPlugin.log("Erreur", e);
					    		}				    		
					    		finally{
						    		try{
						    			if (out!=null) out.close();
						    			if (in!=null) in.close();
						    		}
						    		catch(Exception e){
						    		}
						    		job.cancelJob();
					    		}
				    		}
				    		if (job.getState()!=8) {
					    		try{			    		
					    			for(int i=0;i < strFiles.length;i++){
							    		if (!(new File(LibPlugin.MEDOFFICE_HOME+"sxapi/professionnal/english/"+strFiles[i])).exists()){
											out = new FileOutputStream(LibPlugin.MEDOFFICE_HOME+"sxapi/professionnal/english/"+strFiles[i]);
											in = IconGetter.getStream("sxapi_english/"+strFiles[i]);
											int theChar;
											while((theChar = in.read()) != -1){
												out.write(theChar);
											}	
											out.flush();
											out.close();
											out = null;
											in.close();
											in = null;
							    		}				    				
					    			}
					    		}
					    		catch(Exception e){
					    			LibPlugin.log("Erreur", e);
					    		}				    		
					    		finally{
						    		try{
						    			if (out!=null) out.close();
						    			if (in!=null) in.close();
						    		}
						    		catch(Exception e){
						    		}
						    		job.cancelJob();
					    		}
				    		}
				    		if (job.getState()!=8) {
								// Marking the job inactive and done with OK ends the ASYNC_FINISH
								// job normally.
								job.setActive(false);
								job.done(Status.OK_STATUS);
				    			// SWT editors must be opened on the display thread, so the open is
				    			// posted with asyncExec.
				    			Display.getDefault().asyncExec(new Runnable(){
				    				public void run(){
					    				// When no real page was written, no editor opens and
					    				// nothing is shown.
					    				if (MedicationUiPlugin.documentationFound){
					    					try {
												LibPlugin.getDefault().openEditor(documentation, "ca.ralvivio.dossier.medication.ui.documentation.DrugDocumentationMultiEditor");
											} catch (PartInitException e) {
									    		LibPlugin.log("Erreur", e);
											}
					    				}
				    				}
				    			});
				    		}
			    		}
		    		}
		    		catch(Exception e){
		    			// A failure anywhere in the fetch is logged and the thread ends without
		    			// opening anything.
		    			LibPlugin.log("Erreur", e);
		    		}				    		
	    		}
			}
		};	
	    	try{
	    		// join on a thread not yet started returns immediately, so getDocumentation
	    		// returns without waiting for the download.
	    		thread.join();
	    	}
	    	catch(InterruptedException e){
	    		// do nothing
	    	}
		thread.start();
    }    
    /**
     * Base job run at SHORT priority. Its run returns CANCEL_STATUS and calls cancelJob when the
     * monitor is canceled, otherwise calls jobToDo and returns OK_STATUS; subclasses may override
     * run, as getDocumentation's does.
     */
    protected abstract static class JobInterne extends Job{

    	/**
    	 * Both flags change only through cancelJob and the setters; active starts true and cancel
    	 * starts false.
    	 */
    	protected boolean cancel = false;
    	protected boolean active = true;
    	
        protected JobInterne(String jobTitle) {
            super(jobTitle);
            this.setPriority(SHORT);
        }

        protected IStatus run(IProgressMonitor monitor) {
            if (monitor.isCanceled()) {
                cancelJob();
                return Status.CANCEL_STATUS;
            }
            jobToDo();
            monitor.done();
            return Status.OK_STATUS;
        }
        /**
         * Hook for subclasses; run ignores the returned number.
         */
        protected int jobToDo(){
        	return 0;
        }
        
        protected void cancelJob(){
        	// Ends the job with CANCEL_STATUS before updating the flags.
        	this.done(Status.CANCEL_STATUS);
        	setActive(false);
        	setCancel(true);
        }

		public final boolean isCancel() {
			return cancel;
		}

		public final void setCancel(boolean cancel) {
			this.cancel = cancel;
		}		
		
		public final boolean isActive() {
			return active;
		}

		public final void setActive(boolean active) {
			this.active = active;
		}
    }
}
