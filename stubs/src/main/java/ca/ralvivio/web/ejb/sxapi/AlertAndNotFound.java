/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * the alerts of an analysis, and the drugs, allergies and intolerances it did not know.
 */
package ca.ralvivio.web.ejb.sxapi;

import java.util.List;

public class AlertAndNotFound {
	private List<AlertItem> alerts = new java.util.ArrayList<AlertItem>();
	private List<DrugItem> drugs = new java.util.ArrayList<DrugItem>();
	private List<AllergyItem> allergies = new java.util.ArrayList<AllergyItem>();
	private List<IntoleranceItem> intolerances = new java.util.ArrayList<IntoleranceItem>();

	public List<AlertItem> getAlerts() {
		return alerts;
	}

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
