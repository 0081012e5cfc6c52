/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * a base drug (generic name) and its drug type.
 */
package ca.ralvivio.web.ejb.sxapi;

public class BaseDrugItem {
	private String name;
	private Integer drugType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getDrugType() {
		return drugType;
	}

	public void setDrugType(Integer drugType) {
		this.drugType = drugType;
	}
}
