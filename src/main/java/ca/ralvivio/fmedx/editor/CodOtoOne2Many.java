package ca.ralvivio.fmedx.editor;

/**
 * Editor of the automatic codes (Cod_oto_p) and, for the selected one, its codes (Cod_oto_c).
 */
public class CodOtoOne2Many extends FmedxRecordEditor {
}
