/*
 * DSQ query for a given patient's active never-dispensed prescriptions that feeds a
 * ViewerDrugNeverDispensed instead of a dialog. The patient comes from the constructor and the
 * initial period dialog is off; showGetRxList is left empty because doMoreAction sends results
 * straight to the viewer.
 */
package ca.ralvivio.dossier.medication.actions;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.TransactionLog;
import ca.ralvivio.dossier.medication.ui.ViewerDrugNeverDispensed;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq_calls.RequestFault;
import ca.ralvivio.dsq_calls.ServiceCreationException;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.IPrescriptionSummary;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedCriteria;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedResult;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;

/**
 * Fetches from the DSQ the active prescriptions of a patient that were never dispensed, drugs
 * then devices, and shows them in the given viewer; it asks no period first.
 */
public class GetRxListOrdoNeverDispensedNoDialogAction extends GetRxAction {

	/**
	 * The viewer to fill; final, so one action always serves the same viewer.
	 */
	private final ViewerDrugNeverDispensed viewer;

	public GetRxListOrdoNeverDispensedNoDialogAction(ViewerDrugNeverDispensed viewer, Patient patient) {
		this.viewer = viewer;
		this.patient = patient;
		this.showGetRxInitialDialog = false;
	}

	protected void doMoreAction(ICandidate candidate, CandidateConsentDirective directive) throws ServiceCreationException {
		PrescriptionsNeverDispensedCriteria criteria = new PrescriptionsNeverDispensedCriteria(candidate);
		criteria.setOnlyActive(true);
		Transaction<PrescriptionsNeverDispensedCriteria, PrescriptionsNeverDispensedResult> call = DSQ2.getInstance().getPrescriptionsNeverDispensed(criteria);
		// Logged as GET_RX_NON_DEL before faults are looked at.
		logTransaction(call, TransactionLog.TypeTx.GET_RX_NON_DEL, false, patient);
		for (RequestFault f : call.getFaults()) {
			showException(f);
		}
		PrescriptionsNeverDispensedResult result = call.getResult();
		if (result != null) {
			// Drugs come first, then devices, each in the order the DSQ returned it.
			final List<IPrescriptionSummary> lst = new ArrayList<IPrescriptionSummary>();
			lst.addAll(result.drugs);
			lst.addAll(result.devices);
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					// The viewer may have been closed while the call ran; a disposed table is
					// skipped rather than touched.
					if (!viewer.getViewer().getTable().isDisposed()) {
						// The list is handed over before setViewerInput runs, and both happen on
						// the UI thread through syncExec.
						viewer.setLstNeverDispensed(lst);
						viewer.setViewerInput();
					}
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
