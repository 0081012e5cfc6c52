/*
 * Contract for objects that supply a numeric sort key and an HTML rendering.
 */
package ca.ralvivio.dossier.hibernate;

public interface IDateForSort {

	public Long getDateLongForSort();

	public String gethtml();
}
