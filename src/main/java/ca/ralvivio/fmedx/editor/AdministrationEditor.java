package ca.ralvivio.fmedx.editor;

/**
 * Editor of the fmedx settings (Config_data).
 */
public class AdministrationEditor extends FmedxRecordEditor {
}
