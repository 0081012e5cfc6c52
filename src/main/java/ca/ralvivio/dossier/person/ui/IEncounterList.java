/*
 * The list the encounter search fills: clear it, add each anchor found, and wrap an anchor as a
 * tree element through getEncounterAnchor.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.lib.ITreeElements;

/**
 * A tree list the encounter search views fill with the encounters found.
 */
public interface IEncounterList {

	public void addEncounterAnchor(final EncounterAnchor encounterAnchor);

	public ITreeElements getElementToRefresh();

	public void clear();

	public ITreeElements getEncounterAnchor(final EncounterAnchor encounterAnchor);
}
