/*
 * Contract exposing a name together with an Integer deletion flag.
 */
package ca.ralvivio.dossier.hibernate;

public interface IName {

	public String getName();
	
	public Integer getIsDeleted();

}
