package ca.ralvivio.fmedx.editor;

/**
 * Editor of the act details received from the RAMQ (Details_acte).
 */
public class InternetEditor extends FmedxRecordEditor {
}
