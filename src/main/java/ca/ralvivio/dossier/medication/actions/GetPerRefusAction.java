/*
 * GetRxAction subclass that queries the DSQ for the active patient's consent refusal events, logs
 * the call as CONSENT, shows each fault and opens ListPerRefusDialog on the UI thread with any
 * result. The constructor turns off the base class's initial period dialog.
 */
package ca.ralvivio.dossier.medication.actions;

import ca.ralvivio.dossier.hibernate.TransactionLog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.windows.ListPerRefusDialog;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq_calls.RequestFault;
import ca.ralvivio.dsq_calls.ServiceCreationException;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentCriteria;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.fco.CandidateConsentRefusalEvent;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;

/**
 * Fetches from the DSQ the periods in which the active patient refused the sharing of the data
 * and lists them; it asks no period first.
 */
public class GetPerRefusAction extends GetRxAction {

	public GetPerRefusAction() {
		this.showGetRxInitialDialog = false;
	}

	protected void doMoreAction(ICandidate candidate, CandidateConsentDirective directive) throws ServiceCreationException {
		// The criteria pair the candidate's NIU with the current time in milliseconds.
		CandidateConsentCriteria criteria = new CandidateConsentCriteria(candidate.getNiu(), System.currentTimeMillis());
		Transaction<CandidateConsentCriteria, List<CandidateConsentRefusalEvent>> call = DSQ2.getInstance().getCandidateConsentRefusalEvents(criteria);
		// Logged before faults are checked, so failed calls are logged too.
		logTransaction(call, TransactionLog.TypeTx.CONSENT, false, patient);
		// Faults are shown one by one, yet a non-null result is still listed afterwards.
		for (RequestFault f : call.getFaults()) {
			showException(f);
		}
		final List<CandidateConsentRefusalEvent> lst = call.getResult();
		if (lst != null) {
			// Captured now, so the dialog gets this patient even if the field changes before the
			// Runnable runs.
			final ca.ralvivio.dossier.hibernate.Patient thePatient = patient;
			// syncExec runs the dialog code on the UI thread, and this thread waits until the
			// Runnable returns.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					new ListPerRefusDialog(LibPlugin.getDefault().getShell(), lst, thePatient).open();
				}
			});
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * No dispensed drug is asked here.
	 */
	protected void showGetRxList(List<DispenseSummary> dispenseSummaries) {
	}

}
