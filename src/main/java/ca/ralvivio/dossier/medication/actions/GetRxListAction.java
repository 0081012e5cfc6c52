/*
 * GetRxAction subclass whose doMoreAction builds a dispense query from the candidate, the active
 * author, the consent directive and the period and mostRecent setting kept by the base class, then
 * calls the DSQ, logs the call as GET_RX_ACTIF and shows faults. A non-null result is stored in
 * dispenseHistory and handed to showGetRxList, which opens the picking dialog on the UI thread.
 */
package ca.ralvivio.dossier.medication.actions;

import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TransactionLog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.windows.ListGetRxDialog;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq_calls.RequestFault;
import ca.ralvivio.dsq_calls.ServiceCreationException;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;
import ca.ralvivio.dsq_calls.sqim.getdrugdispenses.CandidateDrugDispenseCriteria;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;

/**
 * Fetches from the DSQ the drugs dispensed to the active patient in the period asked first
 * (GetRxInitialDialog) and lists them in ListGetRxDialog, where the user picks those to import
 * into the record.
 */
public class GetRxListAction extends GetRxAction {

	/**
	 * Read once when the class loads, from the drugprotocol.ui bundle rather than this package's.
	 */
	private static final String SELECT_FROM_LIST_TITLE = Messages.getString("SelectListNewDialog.SELECT_FROM_LIST_TITLE"); //$NON-NLS-1$

	protected void doMoreAction(ICandidate candidate, CandidateConsentDirective directive) throws ServiceCreationException {
		CandidateDrugDispenseCriteria criteria = new CandidateDrugDispenseCriteria(candidate, activeAuthor, directive);
		// debut and fin bound the period in epoch milliseconds.
		criteria.periodLow = new Long(debut.getTimeInMillis());
		criteria.periodHigh = new Long(fin.getTimeInMillis());
		criteria.mostRecent = mostRecent;
		Transaction<CandidateDrugDispenseCriteria, List<DispenseSummary>> call = DSQ2.getInstance().getDrugDispenses(criteria);
		logTransaction(call, TransactionLog.TypeTx.GET_RX_ACTIF, false, patient);
		for (RequestFault f : call.getFaults()) {
			showException(f);
		}
		// dispenseHistory is overwritten even with null, so a call with no result clears the
		// previous history.
		dispenseHistory = call.getResult();
		if (dispenseHistory != null) {
			showGetRxList(dispenseHistory);
		}
	}

	protected void showGetRxList(final List<DispenseSummary> dispenseSummaries) {
		final Patient thePatient = patient;
		// syncExec makes the calling thread wait while the UI thread runs the dialog code.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				new ListGetRxDialog(LibPlugin.getDefault().getShell(), dispenseSummaries, thePatient, SELECT_FROM_LIST_TITLE).open();
			}
		});
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}
