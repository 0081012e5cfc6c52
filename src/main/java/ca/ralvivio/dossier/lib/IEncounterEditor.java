/*
 * Extends the marker interface with signing, unsigning, a check whether a page can be added,
 * adding a part, and the current anchor id.
 */
package ca.ralvivio.dossier.lib;

/**
 * An encounter editor: the sign actions, the prescription and note controls ask it to sign,
 * unsign and add parts to the current encounter.
 */
public interface IEncounterEditor extends ca.ralvivio.dossier.interfaces.IEncounterEditor {
	public void signAndSave();
	public void UnSign();
	public boolean pageCanBeAdded();
	public void addEncounterPart(Object typeNote, Integer selection);
	public int getCurrentEncounterAnchorId();
}
