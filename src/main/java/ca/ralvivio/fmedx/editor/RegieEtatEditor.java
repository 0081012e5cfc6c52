package ca.ralvivio.fmedx.editor;

/**
 * Editor of the statements of account received from the RAMQ (Et_som).
 */
public class RegieEtatEditor extends FmedxRecordEditor {
}
