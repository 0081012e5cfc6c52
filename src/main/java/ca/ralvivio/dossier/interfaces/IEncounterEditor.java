package ca.ralvivio.dossier.interfaces;

/**
 * Marks an encounter editor; every ca.ralvivio.dossier.lib.IEncounterEditor is one.
 */
public interface IEncounterEditor {
}
