/*
 * Lets HQL on PostgreSQL call string_agg and array_to_string by mapping each to a string-typed SQL
 * template.
 */
package ca.ralvivio.dossier.hibernate.dialect;

import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.dialect.function.SQLFunctionTemplate;
import org.hibernate.type.StandardBasicTypes;

public class PGDialect extends PostgreSQLDialect {

	public PGDialect() {
		registerFunction("string_agg", new SQLFunctionTemplate(StandardBasicTypes.STRING, "string_agg(?1, ?2)"));
		// The separator is fixed as a comma, and only the first argument is rendered.
		registerFunction("array_to_string", new SQLFunctionTemplate(StandardBasicTypes.STRING, "array_to_string(?1, ',')"));
	}


}
