package ca.ralvivio.fmedx.editor;

/**
 * Editor of the archived acts (Archive_dpacte) the statistics count.
 */
public class StatistiqueEditor extends FmedxRecordEditor {
}
