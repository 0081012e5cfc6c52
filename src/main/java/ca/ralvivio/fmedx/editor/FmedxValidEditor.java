package ca.ralvivio.fmedx.editor;

/**
 * Editor of the validation tables of the validdata database given by its input.
 */
public class FmedxValidEditor extends FmedxRecordEditor {
}
