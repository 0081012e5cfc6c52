/*
 * Callback interface through which an edition control reports a newly chosen drug or drug type.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.dossier.hibernate.Drug;

/**
 * Told when the drug chosen in an edition control, or its type, changes.
 */
public interface IDrugEditionListener {

	public void selectedDrugChanged(Drug drug);

	public void selectedDrugTypeChanged(Integer theDrugType);

}
