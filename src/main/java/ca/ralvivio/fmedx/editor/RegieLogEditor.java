package ca.ralvivio.fmedx.editor;

/**
 * Editor of the RAMQ communication log (Cur_ert).
 */
public class RegieLogEditor extends FmedxRecordEditor {
}
