/*
 * Child table rows expose an int change marker and copy themselves onto another object.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

public interface ChildTableView {
	public int getChanged();
	public void setChanged(int changed);
	public void copyTo(Object to);
}
