/*
 * Builds ProfileItem objects from DrugItem and AllergyItem and sends them to
 * JavaSxApiSearchService. checkAllInteractions checks pairs of drugs within the profile.
 * checkInteractions checks one new drug against the profile. The AlertAndNotFound result carries
 * both the alerts and the profile drugs the reference did not match.
 */
package ca.ralvivio.web.javasxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.web.ejb.sxapi.AlertAndNotFound;
import ca.ralvivio.web.ejb.sxapi.AlertItem;
import ca.ralvivio.web.ejb.sxapi.AllergyItem;
import ca.ralvivio.web.ejb.sxapi.BaseDrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.ProfileItem;

import org.junit.Test;

/**
 * The profile analysis ProfileEditor asks for: a profile built as Patient.generateProfile builds
 * it (drug name, base drug name), checked for interactions and allergies.
 */
public class InteractionAlertTest {

	/**
	 * Only the name and the base drug name are set, and every other field keeps its default.
	 */
	private static DrugItem drug(String name, String baseDrug) {
		DrugItem d = new DrugItem();
		d.setName(name);
		d.setBaseDrug(new BaseDrugItem());
		d.getBaseDrug().setName(baseDrug);
		return d;
	}

	@Test
	public void interactionBetweenTwoDrugsOfTheProfile() {
		ProfileItem profile = new ProfileItem();
		profile.getDrugs().add(drug("COUMADIN", "WARFARINE"));
		profile.getDrugs().add(drug("ENTROPHEN", "ACIDE ACETYLSALICYLIQUE"));
		profile.getDrugs().add(drug("REMEDE INCONNU", "INCONNU"));

		// Of the three drugs, only the first two are expected to produce an alert. The third is
		// expected among the unmatched drugs.
		AlertAndNotFound alerts = new JavaSxApiSearchService().checkAllInteractions("AG77", "1123456", "", profile, Integer.valueOf(0));

		assertEquals(1, alerts.getAlerts().size());
		AlertItem alert = alerts.getAlerts().get(0);
		assertEquals(2L, alert.getType());
		assertEquals("COUMADIN", alert.getReference1Drug().getName());
		assertEquals("ENTROPHEN", alert.getReference2Drug().getName());
		// The formatted text gives the severity word for type 2, then the two drug names in
		// profile order.
		assertEquals("Majeure: COUMADIN / ENTROPHEN", JavaSxApiSearchService.getFormattedAlertItem(alert));
		// the drug the reference does not know is listed as not found
		assertEquals(1, alerts.getDrugs().size());
		assertEquals("REMEDE INCONNU", alerts.getDrugs().get(0).getName());
	}

	@Test
	public void allergyToADrugOfTheSameClass() {
		ProfileItem profile = new ProfileItem();
		AllergyItem allergy = new AllergyItem();
		allergy.setName("PENICILLINE V");
		profile.getAllergies().add(allergy);

		// The new drug is checked against the profile's allergy, with no other drug in the
		// profile.
		AlertAndNotFound alerts = new JavaSxApiSearchService().checkInteractions("AG77", "1123456", "", profile, drug("AMOXIL", "AMOXICILLINE"),
				Integer.valueOf(0));

		assertEquals(1, alerts.getAlerts().size());
		// one level less serious than an allergy to the drug itself: cross-sensitivity by class
		assertEquals(2L, alerts.getAlerts().get(0).getType());
		// The description names the drug class that links the allergy and the new drug.
		assertTrue(alerts.getAlerts().get(0).getDescription().contains("PENICILLINES"));
	}
}
