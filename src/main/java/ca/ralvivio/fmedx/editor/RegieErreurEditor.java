package ca.ralvivio.fmedx.editor;

/**
 * Editor of the error files received from the RAMQ (Fich_err).
 */
public class RegieErreurEditor extends FmedxRecordEditor {
}
