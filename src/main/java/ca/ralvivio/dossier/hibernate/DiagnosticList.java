/*
 * Adds no fields or methods of its own; both constructors pass their arguments straight to
 * DiagnosticCIM9, so any change of behaviour belongs there.
 */
package ca.ralvivio.dossier.hibernate;

/**
 * The diagnostic code list (CIM-9) of the patient record, as DiagnosticListDAO and the
 * diagnostics read it: the same rows and behaviour as DiagnosticCIM9, under the name its mapping
 * and queries use.
 */
public class DiagnosticList extends DiagnosticCIM9 {
	private static final long serialVersionUID = 1L;

	public DiagnosticList() {
		super();
	}

	public DiagnosticList(Integer id) {
		super(id);
	}
}
