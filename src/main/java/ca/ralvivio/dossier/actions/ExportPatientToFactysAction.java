/*
 * Exports the patient shown in the dossier views to the Factys server. run finds that patient and
 * builds a Client, an Address and a Professional from the patient's records, then sends them
 * through Accessor.exportClientToFactys within run itself. ExportJob does no work: its run returns
 * ASYNC_FINISH, so it only marks the export in the progress area and status line until isDone ends
 * it. Every path out of the export, and dispose as well, calls isDone, which posts a success or
 * error status message. Errors become warning dialogs or log entries.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.factys.dataaccess.Accessor;
import ca.ralvivio.dossier.factys.dataaccess.Address;
import ca.ralvivio.dossier.factys.dataaccess.Client;
import ca.ralvivio.dossier.factys.dataaccess.Connection;
import ca.ralvivio.dossier.factys.dataaccess.FactysCannotConnectToServerException;
import ca.ralvivio.dossier.factys.dataaccess.FactysFailedLoginException;
import ca.ralvivio.dossier.factys.dataaccess.Professional;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.StatusLineMessageTimer;

import java.net.MalformedURLException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ExportPatientToFactysAction implements IWorkbenchWindowActionDelegate {

	private static IAction action;
	private Image disable;
	/**
	 * Latest job scheduled by run; dispose ends it as well.
	 */
	protected ExportJob myExportJob;

	/**
	 * The constructor.
	 */
	public ExportPatientToFactysAction() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
		if (disable != null && !disable.isDisposed()) {
			disable.dispose();
		}
		if (myExportJob != null) {
			// Ending the job with OK status also posts the success status message.
			myExportJob.isDone(Status.OK_STATUS);
		}
		
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
	}

	/**
	 * @see IActionDelegate#run
	 */
	public void run(IAction action) {
		Patient pt = null;

		// The active page is used directly; the scan keeps the patient from the last dossier view
		// with a patient list.
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		IViewReference[] iRef = page.getViewReferences();

		for (IViewReference reference: iRef) {
			IViewPart part = reference.getView(false);
			if (part instanceof IDossierView) {
				ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
				if (view != null) {
					pt = (Patient) view.getPatient();
				}
			}
		}

		// With no patient neither the job nor the export starts.
		if (pt != null) {
			boolean success = true;

			// Scheduled before the export so the status line shows progress during the call below.
			myExportJob = new ExportJob("Export...");
			myExportJob.schedule();
			try {
				GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();
				String database = pref.getClientCode();
				// The Connection is built from the client code and the instance is not kept.
				new Connection(database);

				// Client
				Client client = new Client(pt.getName() , "" , pt.getPatientRecordNumber() , new Boolean(pt.getPerson().getLanguageCode().intValue() == 0) , new Boolean(pt.getPerson().getGender().equals("M")));

				// Address
				Address address = null;
				// Without an address every address field and the phone number stay empty strings.
				ca.ralvivio.dossier.hibernate.Address adrs = BaseAddressDAO.getInstance().findFirstAddress(pt.getPerson());
				String rue = "";
				String ville = "";
				String pays = "";
				String codePays = "";
				String cp = "";
				String prov = "";
				String codeProv = "";
				String patContTel = "";
				patContTel = "";
				if (adrs != null) {
					rue = adrs.getStreet().trim();
					ville = adrs.getCity().getName().trim();
					pays = adrs.getCountry().getName().trim();
					codePays = "CA";
					// Periods and hyphens are dropped before comparing, so U.S.A. and E-U both
					// become USA codes; any other country sends CA.
					String paysMod = pays.toUpperCase().replaceAll("[.-]*","");
					if (paysMod.equals("USA") || paysMod.equals("EU")) {
						codePays = "USA";
					}

					cp = adrs.getPostalCode();
					prov = adrs.getProvince().getName();
					// The province name is sent as both name and code.
					codeProv = prov;

					patContTel = "";
					// The phone comes from the type-0 contact entry, with its note in parentheses
					// when present, and is read only when an address exists.
					ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(pt.getPerson(), 0);

					if (cinfo != null) {
						patContTel = cinfo.getFormatedTelephone() + (cinfo.getNote() != null && cinfo.getNote().length() > 0 ? (" (" + cinfo.getNote() + ")") : "");
					}
				}
				address = new Address(rue, ville, cp, patContTel, prov, codeProv, pays, codePays);

				// Prof
				Professional professional = null;
				// With no treating professional, empty name and code and a language flag of true
				// are sent.
				Professionnal prof = pt.getTreatingProfessionnal();
				String nomProf = "";
				String noProf = "";
				Boolean lang = true;
				if (prof != null) {
					nomProf = prof.getName();
					noProf = prof.getCode();
					lang = new Boolean(prof.getPerson().getLanguageCode().intValue() == 0);
				} 
				professional = new Professional(nomProf, noProf, lang);

				// A true reply only prints to the console and a false one opens an error dialog,
				// yet success stays true in both cases; a non-Boolean reply is ignored.
				Object reponse = Accessor.exportClientToFactys(client, professional, address);
				if (reponse instanceof Boolean) {
					if ((Boolean) reponse) {
						System.out.println("a retourné vrai");
					} else {
						MessageDialog.openError(LibPlugin.getDefault().getShell(), "Exportation erreur", "Erreur retournée par le serveur lors de l'exportation. Les données n'ont pas été intégrées dans Factys.");						
					}
				}

			} catch (MalformedURLException e) {
				success = false;
				// A malformed URL is only logged, with no dialog.
				LibPlugin.log("Export To Factys - MalformedURLException", e);
			} catch (FactysCannotConnectToServerException e) {
				success = false;
				MessageDialog.openWarning(LibPlugin.getDefault().getShell(), "Connexion au serveur", "Le serveur Factys ne répond pas.");				
			} catch (FactysFailedLoginException e) {
				success = false;
				MessageDialog.openWarning(LibPlugin.getDefault().getShell(), "Identification", "Erreur lors de l'authentification au serveur Factys.");
			} catch (Exception e) {
				success = false;
				// Any other failure is logged, with no dialog.
				LibPlugin.log("Export To Factyx", e);
			} finally {
				// Runs on every path so the job always ends; the status picks which status message
				// appears.
				myExportJob.isDone(success ? Status.OK_STATUS : Status.CANCEL_STATUS);
			}
		}
	}

	/**
	 * Calls made before selectionChanged are dropped.
	 */
	static public void setEnabled(boolean value) {
		if (action != null) {
			action.setEnabled(value);
		}
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		ExportPatientToFactysAction.action = action;
		Image icon = IconGetter.getIcon(Display.getDefault(),"16x16factys.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// Created once and reused until disposed.
		if (disable == null || disable.isDisposed()) {
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		}
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}

	/**
	 * Placeholder job whose life spans the export call in run.
	 */
	private class ExportJob extends Job {
		public ExportJob(String jobTitle) {
			super(jobTitle);
			// The title goes to the status line as soon as the job is built, before scheduling.
			LibPlugin.getStatusLineManager().setMessage(jobTitle);
		}

		public void isDone(final IStatus result) {
	    	// The status message is posted to the UI thread asynchronously, so isDone may be
	    	// called from any thread.
	    	Display.getDefault().asyncExec(
			    	new Runnable(){
						public void run() {
			    		// Compared by identity: only the OK_STATUS constant shows success, and
			    		// anything else, CANCEL_STATUS included, shows the error message.
			    		if (result == Status.OK_STATUS) {
							new StatusLineMessageTimer("Succes", 5000);
			    		} else {							
							new StatusLineMessageTimer("Erreur", 5000);							
			    		}							
						}
	    		}
	    	);
			// Ends the job that ASYNC_FINISH left running.
			done(result);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// ASYNC_FINISH keeps the job running after run returns, until done is called.
			return ASYNC_FINISH;
		}
	}
}
