package ca.ralvivio.fmedx.editor;

/**
 * Editor of the conciliation of the acts with the RAMQ answers (DpacteConcil).
 */
public class ConciliationEditor extends FmedxRecordEditor {
}
