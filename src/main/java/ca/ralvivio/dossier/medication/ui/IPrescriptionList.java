/*
 * Contract of the list the prescription search fills with encounters or patients; in
 * PrescriptionListEditor the get methods wrap an item as a tree element under
 * getElementToRefresh().
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.ITreeElements;

/**
 * The list that the prescription search fills: the encounters or the patients found, each
 * shown as a tree element.
 */
public interface IPrescriptionList {

	public void clear();

	public void addEncounterAnchor(EncounterAnchor encounterAnchor);

	public void addPatient(Patient patient);

	public ITreeElements getEncounterAnchor(EncounterAnchor encounterAnchor);

	public ITreeElements getPatient(Patient patient);

	public ITreeElements getElementToRefresh();

}
