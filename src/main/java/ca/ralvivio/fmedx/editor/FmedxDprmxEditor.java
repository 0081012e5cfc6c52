package ca.ralvivio.fmedx.editor;

/**
 * Editor of the mixed-remuneration payment requests (Ent_mix and their Qt_mix lines).
 */
public class FmedxDprmxEditor extends FmedxRecordEditor {
}
