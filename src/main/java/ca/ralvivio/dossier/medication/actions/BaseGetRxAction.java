/*
 * Configures the DSQ connection for a prescription request on the active patient and reports DSQ
 * errors in French dialogs. doAction finds the patient in the open views and may ask for a date
 * range. It then looks up the current user's author record and the facility, builds a
 * configuration through Sqim and hands it to DSQ2.configure. It returns true only when that
 * configuration call succeeds. The date range and the resolved author and location are kept in
 * static fields, so every instance shares them. Each dialog runs through Display.syncExec, which
 * blocks the calling thread until the user answers. logTransaction serializes a transaction into a
 * TransactionLog row, and JobInterne wraps background work in an Eclipse Job with cancel flags.
 */
package ca.ralvivio.dossier.medication.actions;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TransactionLog;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTransactionLogDAO;
import ca.ralvivio.dossier.hibernate.dao.DsqEventDAO;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.dsq.IAuthorDsq;
import ca.ralvivio.dossier.lib.dsq.IFacilityDsq;
import ca.ralvivio.dossier.windows.GetRxInitialDialog;
import ca.ralvivio.dossier.windows.ListSelectDialog;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq.MySystemSource;
import ca.ralvivio.dsq.Sqim;
import ca.ralvivio.dsq_calls.DSQTimeSourceProvider;
import ca.ralvivio.dsq_calls.RequestFault;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.odslds.ILocation;
import ca.ralvivio.dsq_calls.ri.Author;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.NIU_PRESCRIPTION;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.hibernate.util.SerializationHelper;

public abstract class BaseGetRxAction implements IWorkbenchWindowActionDelegate
{
	public static Map<String,CandidateConsentDirective> directives = new HashMap<String,CandidateConsentDirective>();
	
	/**
	 * Read once when the class loads; it selects the Sqim instance used by doAction.
	 */
	protected static String noClient = DossierHibernatePlugin.getGlobalPreference().getClientCode();
	public static boolean doNotReceive = false;
	
	// Decalage du temps DSQ, lu dans l'environnement
	public static long dsq_time_minus = 0L;
	/**
	 * This block must stay above mySystemSource, because static initializers run in textual order.
	 * do_not_receive turns on only for exactly "1". A non-numeric dsq_time_minus throws
	 * NumberFormatException and the class fails to load.
	 */
	static
	{
		if (System.getenv("do_not_receive") != null)
			doNotReceive = System.getenv("do_not_receive").equals("1");
		if (System.getenv("dsq_time_minus") != null)
			dsq_time_minus = Long.parseLong(System.getenv("dsq_time_minus"));
	}

	/**
	 * Built once with the offset read above; doAction installs it as the DSQ time source on each
	 * call.
	 */
	private static MySystemSource mySystemSource = new MySystemSource(dsq_time_minus);
	/**
	 * 59 * 1000 * 60 gives 3,540,000 milliseconds.
	 */
	protected final static int TIME_CONSENT_EXPIRE = 59 * 1000 * 60; // 59 minutes
	
	/**
	 * Once set, the patient is kept for later calls; the view search only runs while it is null.
	 */
	protected Patient patient;
	
	public void dispose() {
	}
	
	public void init(IWorkbenchWindow window) {
	}
	
	/**
	 * Both are reset to null at the start of each doAction, so they only reflect the latest run.
	 */
	public static Author activeAuthor  = null;
	public static ILocation activeLocation  = null;
	public ICandidate candidate;
	
	/**
	 * Returns true only after DSQ2.configure succeeds; every other path shows an error or ends
	 * quietly after a cancelled dialog, and returns false.
	 */
	boolean doAction(IWorkbenchPage page) {
		// The time source is set before any DSQ call, so the configured offset applies to this
		// run.
		DSQTimeSourceProvider.setSource(mySystemSource);

		Ok ok = new Ok(false);
		activeAuthor  = null;
		activeLocation  = null;

		// On cherche le patient actif dans les vues ouvertes...
		if (patient == null) {
			IViewReference[] viewReferences = page.getViewReferences();
			// There is no break, so when several dossier views have a list, the last one visited
			// decides the patient.
			for (IViewReference r : viewReferences) {
				IViewPart part = r.getView(false);
				if (part instanceof IDossierView) {
					ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
					if (view != null) {
						patient = (Patient)view.getPatient();
					}
				}
			}
		}
		
		if (patient != null) {

			Calendar dialogDebut = null;
			Calendar dialogFin = null;
			boolean dialogMostRecent = true;
			// This starts as true so the flow goes on when the dialog is skipped; when the dialog
			// is shown, its OK result replaces the value.
			final Ok repDate = new Ok(true);

			if (showGetRxInitialDialog) {
				// syncExec blocks until the dialog closes. Results pass through repDate because
				// the Runnable cannot assign the local variables.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						GetRxInitialDialog dialog = new GetRxInitialDialog(LibPlugin.getDefault().getShell(), patient);
						dialog.open();
						repDate.setOk(dialog.isOk());
						if (repDate.isOk()) {
							repDate.setDialogDebut(dialog.getDebut());
							repDate.setDialogFin(dialog.getFin());
							repDate.setDialogMostRecent(dialog.getMostRecent());
						}
					}
				});
				if (repDate.isOk()) {
					dialogDebut = repDate.getDialogDebut();
					dialogFin = repDate.getDialogFin();
					dialogMostRecent = repDate.isDialogMostRecent();
				}
			} else {
				// With no dialog, both bounds are the current moment and only the most recent data
				// is wanted.
				dialogDebut = java.util.Calendar.getInstance();
				dialogFin = java.util.Calendar.getInstance();
				dialogMostRecent = true;
				
			}
			if (repDate.isOk()) {
				// These statics are overwritten only when the dialog was accepted, so a cancel
				// leaves the previous range in place.
				debut = dialogDebut;
				fin = dialogFin;
				mostRecent = dialogMostRecent;

				// On vient chercher l'auteur...
				IAuthorDsq author = BaseProfessionnalDAO.getInstance().findAuthorDsqByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
				
				// On verifie l'alias...
				if (author != null && author.getPerson().getAliasSk() != null && author.getPerson().getAliasSk().trim().length() > 0) {
					// Checked before the DSQ lookup, so the person is saved only when it had no
					// local NIU and the DSQ returned one.
					final boolean authorHasNiu = StringUtils.isNotBlank(author.getPerson().getNiu());
					
					// On vient chercher l'etablissement...
					IFacilityDsq hcf = BaseHealthCareFacilityDAO.getInstance().get( DossierHibernatePlugin.getGlobalPreference().getHcfLocationId());
					final boolean facilityHasNiu = StringUtils.isNotBlank(hcf.getNiu()); 

					// On essaie de trouver auteur et etablissement dans le DSQ...
					final Map<String,Object> configuration = Sqim.getInstance(noClient).getBaseConfiguration(author.getPerson().getAliasSk().trim(), DsqEventDAO.getInstance());
					Sqim.getInstance(noClient).addConfiguration(configuration, author, hcf);

					if (configuration.get("ca.ralvivio.dsq.author") != null) {
						activeAuthor = (Author) configuration.get("ca.ralvivio.dsq.author");
						// Updater le professionnel si on a trouve une reference DSQ et qu'on a pas la reference locale
						if (!authorHasNiu && activeAuthor.getNIU_I() != null)
							BasePersonDAO.getInstance().update(author.getPerson());
					}
					
					if (configuration.get("ca.ralvivio.dsq.location") != null) {
						activeLocation = (ILocation) configuration.get("ca.ralvivio.dsq.location");
						// Updater l'etablissement si on a trouve une reference DSQ et qu'on a pas la reference locale
						if (!facilityHasNiu && activeLocation.getNIU() != null)
							BaseHealthCareFacilityDAO.getInstance().update(hcf);
					}
					
					// The message is shown but does not stop the flow; configuration still goes on
					// below.
					if (configuration.containsKey("MSG")) {
						final String msg = (String) configuration.get("MSG");
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(LibPlugin.getDefault().getShell(), "ERREUR DSQ", msg);
							}
						});
					}
					
					// A LOCATIONS list makes the user pick one. If the user cancels or picks
					// nothing, nothing is configured and ok stays false.
					if (configuration.containsKey("LOCATIONS")) {
						final List<ILocation> lstLocations = (ArrayList<ILocation>)configuration.get("LOCATIONS");
						final Ok rep = new Ok(false);
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								ListSelectDialog d = new ListSelectDialog(LibPlugin.getDefault().getShell(), lstLocations, "Veuillez selectionner l'etablissement correspondant a "+hcf.getName());
								d.open();
								rep.setOk(d.isOk() && d.getSelection() != null);
								if (rep.isOk())
									rep.setSelectedLoc(d.getSelection());
							}
						});
						
						if (rep.isOk())
							System.out.println("SELECTED: "+rep.getSelectedLoc().toString());
						
						// The chosen NIU is written to the facility on every pick. LOCATIONS is
						// then swapped for the location key before configure is called.
						if (rep.getSelectedLoc() != null) {
							activeLocation = rep.getSelectedLoc();
							
							// Updater l'etablissement a chaque fois qu'on a choisi une location dans la liste
							hcf.setNiu(rep.getSelectedLoc().getNIU().value());
							BaseHealthCareFacilityDAO.getInstance().update(hcf);
							
							configuration.remove("LOCATIONS");
							configuration.put("ca.ralvivio.dsq.location", rep.getSelectedLoc());

							try {
								DSQ2.getInstance().configure(configuration);
								ok.setOk(true);
							} catch (Exception e) {
								showException(e, null);
							}
						}
					} else {
						try {
							DSQ2.getInstance().configure(configuration);
							ok.setOk(true);
						} catch (Exception e) {
							showException(e, null);
						}
					}
				} else {
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(LibPlugin.getDefault().getShell(), "ERREUR", "Absence de l'alias de l'auteur de la demande.");
						}
					});
				}
			}
		} else {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(LibPlugin.getDefault().getShell(), "ERREUR", "Aucun patient actif!");
				}
			});
		}
		return ok.isOk();
	}

	/**
	 * Walks the cause chain of e. prevCause ends as the deepest cause, or as the cause just before
	 * a SignatureException. For example, e → A → B, where B's message contains " 403 ", stops with
	 * prevCause = B and shows the key-and-password message. With no cause at all, the text is msg
	 * plus e's own message.
	 */
	protected void showException(Throwable e, String msg) {
		if (msg == null)
			msg = "";
		else
			msg += "\n";
		
		Throwable cause = (e == null ? null : e.getCause());
		Throwable prevCause = null;
		boolean isSignatureException = false;
		while (cause != null) {
			System.out.println("cause get class = "+cause.getClass().getName());
			if (cause instanceof SignatureException) {
				isSignatureException = true;
				break;
			}
			prevCause = cause;
			cause = cause.getCause();
		}
		
		msg += (e == null ? "" : e.getMessage());
		// A SignatureException clears the text, so nothing is shown. A cancellation by the user
		// keeps the default text.
		if ((prevCause != null && prevCause.getMessage() != null) || isSignatureException) {
			if (isSignatureException)
				msg = "";
			else if (prevCause != null && prevCause.getMessage().equals("keystore must contains alias"))
				msg = "Veuillez insérer votre clé sécurisée dans un port USB. Assurez-vous également que votre identifiant sécurisé" +
						" saisi dans votre fiche professionnelle correspond bien à l'alias de votre clé.";
			else if (   prevCause.getMessage().indexOf(" 403 ") != -1 ||
					prevCause.getMessage().indexOf("trusted certificate entries are not password-protected") != -1)
				msg = "Veuillez insérer votre clé sécurisée dans un port USB et saisir votre mot de passe dans la fenêtre correspondante.";
			else if (prevCause.getMessage().indexOf("The action was cancelled by the user") != -1)
				;
		}
		// An empty text, such as after a signature failure with no prefix, shows no dialog.
		if (msg.length() > 0) {
			final String msgFinal = msg;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(LibPlugin.getDefault().getShell(), "ERREUR", msgFinal);
				}
			});
		}
	}
	
	/**
	 * A fault with no throwable shows its message as information rather than an error. Otherwise
	 * the fault message becomes the prefix passed to showException.
	 */
	protected void showException(RequestFault fault) {
		if (fault == null) {
			System.out.println("showException a un RequestFault null...");
			return;
		}
		final String msg = fault.getMessage();
		Throwable e = fault.getThrowable();
		if (e == null) {
			System.out.println("showException a un Throwable null...");
			if (msg != null)
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MessageDialog.openInformation(LibPlugin.getDefault().getShell(), "INFO", msg);
					}
				});
			return;
		}
		showException(e, msg);
	}
	
	/**
	 * A null question is not shown and counts as yes. Otherwise the user's answer is returned
	 * after the blocking dialog.
	 */
	protected boolean askQuestion(final String msg) {
		final Ok rep = new Ok(true);
		if (msg == null) {
			System.out.println("askQuestion a un RequestFault null...");
			return rep.isOk();
		}
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				rep.setOk(MessageDialog.openQuestion(LibPlugin.getDefault().getShell(), "Question", msg));
			}
		});
		return rep.isOk();
	}

	/**
	 * Builds one line per fault. For example, faults "A" with cause message "x" and "B" with no
	 * throwable give "A::: x\nB\n". A null or empty list gives "".
	 */
	private static String getFaultsString(List<RequestFault> f) {
		String msg = "";
		if (f == null || f.size() <= 0)
			return msg;
		
		for (RequestFault rf : f) { 
			msg += rf.getMessage();
			Throwable e = rf.getThrowable();
			if (e != null)
				msg += "::: "+e.getMessage();
			msg += "\n";
		}
		return msg;
	}

	/**
	 * Saves a row only when forceLog is set or the transaction logger level equals ALL. If
	 * serialization fails, nothing is saved and null is returned; otherwise the id of the saved
	 * row is returned.
	 */
	public Integer logTransaction(Transaction<?,?> tx, TransactionLog.TypeTx typeTx, boolean forceLog, Patient patient)
	{
		Integer id = null;
		if (forceLog || Transaction.logger.getLevel().intValue() == Level.ALL.intValue()) {
			byte[] object = (byte[]) null;
			try {
				object = SerializationHelper.serialize(tx);
			} catch(Exception e) {
				// Rien a faire...
			}
			if (object != null) {
				TransactionLog log = new TransactionLog();
				if (tx.getResult() != null) {
					// A prescription result stores its own value as the NIU; any other result
					// stores the event id.
					if (tx.getResult() instanceof NIU_PRESCRIPTION)
						log.setNiu(((NIU_PRESCRIPTION)tx.getResult()).value());
					else
						log.setNiu(tx.getEventId());
				}
				Integer ptid = (patient == null ? null : patient.getId());
				// A missing patient or patient id is stored as -1.
				if (ptid == null)
					ptid = new Integer(-1);
				log.setIdPatient(ptid);
				if (tx.getFaults() != null)
					log.setFautes(getFaultsString(tx.getFaults()));
				if (tx.getEventId() != null) {
					// The event id must be numeric, or Long.parseLong throws.
					log.setIdEvent(new Long(Long.parseLong(tx.getEventId())));
				}
				log.setEventTime(new Long(tx.getEventTime()));
				log.setTransactionObject(object);
				// The enum ordinal is stored, so reordering TypeTx changes what saved rows mean.
				log.setIdTypeTx(new Integer(typeTx.ordinal()));
				BaseTransactionLogDAO.getInstance().save(log);
				id = log.getId();
			}
		}
		return id;
	}

	/**
	 * Runs jobToDo at short priority. Cancellation is checked only once, before the work starts.
	 */
	protected abstract class JobInterne extends Job{
		protected boolean cancel = false;
		protected boolean active = true;
		protected JobInterne(String jobTitle){
			super(jobTitle);
			setPriority(Job.SHORT); 
		}
		protected IStatus run(IProgressMonitor monitor){
			if (monitor.isCanceled()){
				cancelJob();
				return Status.CANCEL_STATUS;
			}
			// The int returned by jobToDo is ignored; the job reports OK whenever it gets this
			// far.
			jobToDo();
			monitor.done();
			return Status.OK_STATUS;
		}
		protected abstract int jobToDo();
		public void cancelJob(){
			setCancel(true);
		}
		public final boolean isCancel() {
			return cancel;
		}
		/**
		 * Setting cancel to true also clears active, but setting it back to false does not restore
		 * active.
		 */
		public final void setCancel(boolean cancel) {
			if (cancel)
				active = false;
			this.cancel = cancel;
		}
		public final boolean isActive() {
			return active;
		}
		public final void setActive(boolean active) {
			this.active = active;
		}
	}
	
	/**
	 * A mutable holder that lets the Runnables run by syncExec hand results back to the calling
	 * thread. As an inner class, it needs an enclosing action instance.
	 */
	public class Ok {
	    boolean ok = false;
	    String msg = null;
	    ILocation selectedLoc;
	    Calendar dialogDebut = null;
	    Calendar dialogFin = null;
	    boolean dialogMostRecent = true;
	    public Ok(boolean value) {
	        ok = value;
	    }
	    public Ok(boolean value, String message) {
	        ok = value;
	        msg = message;
	    }
	    public boolean isOk() {
	        return ok;
	    }
	    public void setOk(boolean ok) {
	        this.ok = ok;
	    }
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
	    public ILocation getSelectedLoc() {
			return selectedLoc;
		}
		public void setSelectedLoc(ILocation selectedLoc) {
			this.selectedLoc = selectedLoc;
		}
		
		public Calendar getDialogDebut() {
			return dialogDebut;
		}
		public void setDialogDebut(Calendar dialogDebut) {
			this.dialogDebut = dialogDebut;
		}
		public Calendar getDialogFin() {
			return dialogFin;
		}
		public void setDialogFin(Calendar dialogFin) {
			this.dialogFin = dialogFin;
		}
		public boolean isDialogMostRecent() {
			return dialogMostRecent;
		}
		public void setDialogMostRecent(boolean dialogMostRecent) {
			this.dialogMostRecent = dialogMostRecent;
		}
	}
	/**
	 * Static date range set by doAction and shared by all instances.
	 */
	protected static Calendar debut;
	protected static Calendar fin;
	protected static boolean mostRecent;

	/**
	 * When false, doAction skips the dialog and uses the current time for both bounds.
	 */
	protected boolean showGetRxInitialDialog = true;
	
}
