package ca.ralvivio.fmedx.editor;

/**
 * Editor of the news messages (TableMessage).
 */
public class NouvelleEditor extends FmedxRecordEditor {
}
