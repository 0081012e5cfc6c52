/*
 * Lets any encounter type hand its EncounterAnchor to code that needs only the anchor.
 */
package ca.ralvivio.dossier.hibernate;

/**
 * An encounter as the note drawers see it: its anchor in the patient record.
 */
public interface IEncounter {

	EncounterAnchor getEncounterAnchor();
}
