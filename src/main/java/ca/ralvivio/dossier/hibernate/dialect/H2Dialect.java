/*
 * Lets HQL on H2 call string_agg and array_to_string by mapping each to a string-typed H2 SQL
 * template.
 */
package ca.ralvivio.dossier.hibernate.dialect;

import org.hibernate.dialect.function.SQLFunctionTemplate;
import org.hibernate.type.StandardBasicTypes;

public class H2Dialect extends org.hibernate.dialect.H2Dialect {

	public H2Dialect() {
		super();
		// Only the first argument is rendered, so any separator passed as a second argument does
		// not reach GROUP_CONCAT.
		registerFunction("string_agg", new SQLFunctionTemplate(StandardBasicTypes.STRING, "GROUP_CONCAT(?1)"));
		registerFunction("array_to_string", new SQLFunctionTemplate(StandardBasicTypes.STRING, "array_to_string(?1)"));
	}

}
