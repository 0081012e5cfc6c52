/*
 * Abstract base for one code type that adds nothing to Code but a serial version id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Code;

public  abstract class BaseDiagnosticCIM10 extends Code {

	private static final long serialVersionUID = 1L;

}
