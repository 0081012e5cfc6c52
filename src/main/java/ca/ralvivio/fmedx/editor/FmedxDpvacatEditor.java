package ca.ralvivio.fmedx.editor;

/**
 * Editor of the hourly-rate payment requests (Ent_hor and their Qt_hor lines).
 */
public class FmedxDpvacatEditor extends FmedxRecordEditor {
}
