/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * a strength of a drug.
 */
package ca.ralvivio.web.ejb.sxapi;

public class DrugStrengthItem {
	private String strength;

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}
}
