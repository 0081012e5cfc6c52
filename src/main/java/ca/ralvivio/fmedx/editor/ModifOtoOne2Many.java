package ca.ralvivio.fmedx.editor;

/**
 * Editor of the automatic modifiers (Modif_oto_p) and, for the selected one, its modifiers (Modif_oto_c).
 */
public class ModifOtoOne2Many extends FmedxRecordEditor {
}
