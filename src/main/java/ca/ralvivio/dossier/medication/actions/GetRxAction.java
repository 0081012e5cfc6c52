/*
 * Runs a background DSQ lookup for the current patient. run checks SQIM rights and that no job is
 * active, then schedules a JobInterne whose jobToDo turns the patient into a DSQ candidate, gets
 * an accepted consent directive and passes both to doMoreAction. The candidate comes from the
 * stored NIU if there is one, otherwise from a search by health insurance number, otherwise from a
 * search by name, birth date and gender. Directives are cached per NIU, and each failure is
 * reported in an error dialog on the display thread.
 */
package ca.ralvivio.dossier.medication.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TransactionLog;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq_calls.RequestFault;
import ca.ralvivio.dsq_calls.ServiceCreationException;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.domains.Gender;
import ca.ralvivio.dsq_calls.fco.CandidateConsentCriteria;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ru.Candidate;
import ca.ralvivio.dsq_calls.ru.CandidateCriteria;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.ru.NAM;
import ca.ralvivio.dsq_calls.ru.NIU_U;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;

public abstract class GetRxAction extends BaseGetRxAction {

	protected static final String ERREUR = Messages.getString("GetRxAction.ERREUR"); //$NON-NLS-1$
	
    static final String PATIENT_NOT_FOUND_IN_DSQ = Messages.getString("GetRxAction.PATIENT_NOT_FOUND_IN_DSQ"); //$NON-NLS-1$

    static final String SEX_DDN_ABSENT = Messages.getString("GetRxAction.SEX_DDN_ABSENT"); //$NON-NLS-1$
    
    static final String PATIENT_REFUSAL_DIRECTIVE = Messages.getString("GetRxAction.PATIENT_REFUSAL_DIRECTIVE"); //$NON-NLS-1$

    /**
     * Set on every run that passes the rights check, even when run then returns because a job is
     * still active.
     */
    public static GetRxAction instance;

    /**
     * Static, so only one lookup job is active across all instances.
     */
    public static JobInterne job = null;
    
    List<DispenseSummary> dispenseHistory;
        
	@Override
	public void dispose() {
	}

	public void run(IAction action) {
		run();
	}

	public void run() {
		if (!DossierHibernatePlugin.getGlobalPreference().hasRightSqim() ||!DossierHibernatePlugin.getCurrentUser().hasRightSqim() )
			return ;
		instance = this;
		if (job != null && job.isActive())
			return;

		final IWorkbenchPage page = ControlsPlugin.getActivePage();
		
		job = new JobInterne("DSQ..."){
			
            @Override
            protected  IStatus run(IProgressMonitor monitor)
            {            
            	// A job cancelled before it starts skips the lookup and clears patient.
            	if (monitor.isCanceled())
            	{
            		cancelJob();
            		patient = null;
            		return Status.CANCEL_STATUS;
            	}
            	try{
            		jobToDo();
            	}catch(Exception e)
            	{
            		LibPlugin.log("Erreur dans GetRxAction", e); //$NON-NLS-1$
            	}
            	monitor.done();
                // Clearing the active flag lets the next run schedule a new job; exceptions from
                // jobToDo are only logged, so this point is still reached.
                setActive(false);
            	patient =null;
            	return  Status.OK_STATUS;
            }
			// Does nothing unless a user with encounter-type rights exists, prescription rights
			// are on, doAction(page) returns true, and patient, activeAuthor with its NIU_I and
			// activeLocation with its NIU are all set; because || stops at the first true operand,
			// doAction runs only after the rights checks pass.
			@Override
			protected synchronized int jobToDo() {

				if (DossierHibernatePlugin.getCurrentUser() == null || !DossierHibernatePlugin.getCurrentUser().hasRightCreateEncounterType() || 
					!DossierHibernatePlugin.getGlobalPreference().hasRightPrescription() || !doAction(page) || patient == null
    					 || activeAuthor == null
    					 || activeAuthor.getNIU_I() == null
    					 || activeLocation == null
    					 || activeLocation.getNIU() == null)
				{;	
				}else
				{
					try{
						ICandidate candidate = null;
						if (StringUtils.isNotBlank(patient.getPerson().getNiu()))
						{
							NAM hin = null;
							// A null result from Patient.validNam counts as valid; an invalid
							// number is left out of the candidate.
							if (patient.getHealthInsuranceNumber() != null && Patient.validNam(patient.getHealthInsuranceNumber()) == null)
								hin = new NAM(patient.getHealthInsuranceNumber());
							
							// With a stored NIU, no search is made and the candidate is built from
							// local data.
							candidate = new Candidate(new NIU_U(patient.getPerson().getNiu()), hin, patient.getPerson().getFirstNameDsq(), patient.getPerson().getLastNameDsq());
						}else if (StringUtils.isNotBlank(patient.getHealthInsuranceNumber()))
						{	
							// Recherche du candidat par son NAM
							Transaction<CandidateCriteria, Candidate>  call = DSQ2.getInstance().
							findCandidate(new CandidateCriteria(new NAM(patient.getHealthInsuranceNumber())));
			
							 // Faults are shown but do not stop the flow; the result, which may be
							 // null, is still used.
							 for (RequestFault f: call.getFaults()) 
			                  {
		    							showException(f);
	                      	  }
							 logTransaction(call, TransactionLog.TypeTx.FIND, false, patient);
							  candidate = call.getResult();
			
						}else
						{	
							// Only year, month and day are copied into a GMT calendar, so the
							// current time of day is kept; a birth date of 1980-03-15 is searched
							// as 1980-03-15 at the present GMT clock time.
							Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
							Calendar ddn = patient.getPerson().getBirthDate();
							
							if (ddn !=null && patient.getPerson().getGender() !=null && !patient.getPerson().getGender().equals("I")) //$NON-NLS-1$
							{
								c.set(Calendar.YEAR,  ddn.get(Calendar.YEAR));
								c.set(Calendar.MONTH,  ddn.get(Calendar.MONTH));
								c.set(Calendar.DATE,  ddn.get(Calendar.DATE));
																 
							// Any gender other than "M" that reaches this line maps to FEMALE.
							Gender gender = (patient.getPerson().getGender().equals("M") ? Gender.MALE: Gender.FEMALE); //$NON-NLS-1$
							Transaction<CandidateCriteria, Candidate> call = DSQ2.getInstance()
							.findCandidate(new CandidateCriteria(patient.getPerson().getFirstName(), patient.getPerson().getLastName(), new Long(c.getTimeInMillis()), gender));
								
							for (RequestFault f: call.getFaults()) 
				    		{
									showException(f);
		                      }
							logTransaction(call, TransactionLog.TypeTx.FIND, false, patient);
							candidate = call.getResult();
							}else
							{
								// MessageDialog must run on the SWT display thread, so the job
								// blocks in syncExec until the dialog closes.
								Display.getDefault().syncExec(new Runnable(){
									public void run() {
										MessageDialog.openError(LibPlugin.getDefault().getShell(), ERREUR, SEX_DDN_ABSENT);
								}});
							}
						}	
							if (candidate != null)
							{
								GetRxAction.this.candidate = candidate;
								
		
								CandidateConsentDirective directive = null;
								// A patient found by search has its DSQ names and NIU saved; the
								// consent cache is checked only when the NIU was already stored.
								if (StringUtils.isBlank(patient.getPerson().getNiu()))
									GetRxAction.this.savePersonDsqData(patient, candidate);
								else if (directives.containsKey(candidate.getNiu().value()))
								{
									CandidateConsentDirective dirTemp = directives.get(candidate.getNiu().value());
									// A cached directive is reused only if it expires more than
									// five minutes (300000 ms) from now; otherwise it is removed
									// and fetched again.
									if (dirTemp.getExpirationDatetime() != null && System.currentTimeMillis() + (5 * 60 * 1000) < dirTemp.getExpirationDatetime())
										directive = dirTemp;
									else{
										directives.remove(candidate.getNiu().value());
									}
								}
								if (directive == null){
									// Vérification des directives de consentement du candidat
									CandidateConsentCriteria criteria = new CandidateConsentCriteria(candidate.getNiu(), System.currentTimeMillis());
									
									Transaction<CandidateConsentCriteria, CandidateConsentDirective>  callDirect = DSQ2.getInstance().getCandidateConsentDirective(criteria);
									logTransaction(callDirect, TransactionLog.TypeTx.CONSENT, false, patient);
									for (RequestFault f: callDirect.getFaults()) 
									{
	    								showException(f);
	                      	  		}
									directive = callDirect.getResult();
								}
								
								// Only an accepted directive is cached and passed to doMoreAction;
								// a null or refused one shows PATIENT_REFUSAL_DIRECTIVE.
								if (directive != null && directive.hasAccepted()){
									directives.put(candidate.getNiu().value(), directive);
									doMoreAction(candidate, directive);
								}else{
									Display.getDefault().syncExec(new Runnable(){
										public void run() {
											MessageDialog.openError(LibPlugin.getDefault().getShell(), ERREUR, PATIENT_REFUSAL_DIRECTIVE);
									}});
								}
							}else{
								Display.getDefault().syncExec(new Runnable(){
									public void run() {
										MessageDialog.openError(LibPlugin.getDefault().getShell(), ERREUR, PATIENT_NOT_FOUND_IN_DSQ);
								}});
							}
							      
									}catch(Exception e)
									{
									// Exceptions from the DSQ calls or from doMoreAction are
									// logged and shown, and the timing and gc steps below still
									// run.
									LibPlugin.log("Erreur dans GetRxAction",  e);
									showException(e, null);
									}
				}
				LibPlugin.showTime("1");
				System.gc();
				LibPlugin.showTime("Après gc");
				return 0;
			}
		};
	job.schedule();
		
	}

	/**
	 * Copies the candidate's DSQ names and NIU value onto the person and saves it through
	 * BasePersonDAO.
	 */
	protected void savePersonDsqData(Patient p, ICandidate c) {
		p.getPerson().setLastNameDsq(c.getLastName());
		p.getPerson().setFirstNameDsq(c.getFirstName());
		p.getPerson().setNiu(c.getNiu().value());
		BasePersonDAO.getInstance().update(p.getPerson());
	}

	protected abstract void showGetRxList(List<DispenseSummary> dispenseSummaries);

	/**
	 * Called from the background job with an accepted directive.
	 */
	protected abstract void doMoreAction(ICandidate candidate, CandidateConsentDirective directive) throws ServiceCreationException;
	
}
