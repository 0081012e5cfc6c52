package ca.ralvivio.fmedx.editor;

/**
 * Editor of the payment requests for acts (Dpacte).
 */
public class FmedxDpacteEditor extends FmedxRecordEditor {
}
