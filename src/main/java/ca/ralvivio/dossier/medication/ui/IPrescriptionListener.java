/*
 * Callback interface for saved prescriptions and profile analysis; one doAnalyzeProfile overload
 * targets a single drug item, the other takes a flag for the analysis part.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.ProfileItem;

/**
 * Told when a prescription is saved (print: it is to be printed) and when the patient's
 * drug profile is to be analysed, for one drug or as a whole.
 */
public interface IPrescriptionListener {

	public void doPrescriptionSaved(boolean print);

	public void doAnalyzeProfile(ProfileItem profile, DrugItem drug);

	public void doAnalyzeProfile(ProfileItem profile, boolean activateAnalysePart);

}
