/*
 * Read-only contract for one configuration entry's name, type, length, value and description.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

public interface IConfig_data {

	Integer getVar_len();

	String getVar_nom();

	String getVar_type();

	String getVar_value();

	String getVar_desc();

}
