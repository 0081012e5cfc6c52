/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * the drugs, allergies and intolerances of a patient, to analyse.
 */
package ca.ralvivio.web.ejb.sxapi;

import java.util.List;

public class ProfileItem {
	private List<DrugItem> drugs = new java.util.ArrayList<DrugItem>();
	private List<AllergyItem> allergies = new java.util.ArrayList<AllergyItem>();
	private List<IntoleranceItem> intolerances = new java.util.ArrayList<IntoleranceItem>();

	public List<DrugItem> getDrugs() {
		return drugs;
	}

	public List<AllergyItem> getAllergies() {
		return allergies;
	}

	public List<IntoleranceItem> getIntolerances() {
		return intolerances;
	}
}
