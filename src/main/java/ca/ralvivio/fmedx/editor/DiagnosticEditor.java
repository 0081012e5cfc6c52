package ca.ralvivio.fmedx.editor;

/**
 * Editor of the diagnostic list of the validdata database.
 */
public class DiagnosticEditor extends FmedxRecordEditor {
}
