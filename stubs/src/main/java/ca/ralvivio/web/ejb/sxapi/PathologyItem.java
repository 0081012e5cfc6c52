/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * a pathology an alert refers to, by name.
 */
package ca.ralvivio.web.ejb.sxapi;

public class PathologyItem {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
