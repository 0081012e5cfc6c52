/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * an allergy of a profile, by name.
 */
package ca.ralvivio.web.ejb.sxapi;

public class AllergyItem {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
