package ca.ralvivio.fmedx.editor;

/**
 * Editor of the wage-earning payment requests (Ent_fix and their Qt_fix lines).
 */
public class FmedxDpfixEditor extends FmedxRecordEditor {
}
