package ca.ralvivio.fmedx.editor;

/**
 * Editor of the settings tables (signatories, groups, specialities, holidays, automatic codes) given by its input.
 */
public class FmedxFormLayoutEditor extends FmedxRecordEditor {
}
