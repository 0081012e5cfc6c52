/*
 * Contract of the view that checks one drug against allergies, renal dosing and current
 * prescriptions; clear empties it between drugs.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Patient;

import org.eclipse.ui.IWorkbenchPartSite;

/**
 * The view that shows the interactions of a new drug with the patient's allergies, renal
 * function and other prescriptions.
 */
public interface IInteractionsView {

	public void clear();

	public void analyseRenalDosingInformation(Drug drug, Patient patient, Integer race, Double weight, Double creatinine);

	public void analyseAllergies(Drug drug);

	public void analysePrescriptions(Drug newDrug);

	public IWorkbenchPartSite getSite();

}
