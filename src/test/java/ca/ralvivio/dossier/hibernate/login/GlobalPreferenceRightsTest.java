/*
 * Checks how GlobalPreference reads its software rights, an integer of bit flags, to answer its
 * right queries. Each test builds a preference holding only a rights value through withRights and
 * then asks the has... methods. Any change to a flag constant, or to the bit a query reads, shows
 * up here.
 */
package ca.ralvivio.dossier.hibernate.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rights of the installation are read from the stored software rights only.
 */
public class GlobalPreferenceRightsTest {

	/**
	 * Only the software rights are set, so every answer below comes from that one value.
	 */
	private static GlobalPreference withRights(int rights) {
		GlobalPreference preference = new GlobalPreference();
		preference.setSoftwareRights(new Integer(rights));
		return preference;
	}

	@Test
	public void noStoredRightGrantsNothing() {
		GlobalPreference preference = withRights(0);
		assertFalse(preference.hasRightSqim());
		assertFalse(preference.hasRightB2bRamq());
		assertFalse(preference.hasRightLaboResult());
		// This is a static call, not read from the preference instance, and the test expects -1
		// from it.
		assertEquals(-1, GlobalPreference.getIsAllowedToConfirmAppt().intValue());
	}

	@Test
	public void eachRightFollowsItsOwnStoredBit() {
		// Bitwise OR stores two flags, and only the SQIM query should see its bit among them.
		GlobalPreference preference = withRights(GlobalPreference.RIGHT_SQIM | GlobalPreference.RIGHT_PATIENT_RECORD);
		assertTrue(preference.hasRightSqim());
		assertFalse(preference.hasRightB2bRamq());
		assertFalse(preference.hasRightLaboResult());
	}

	@Test
	public void onlyBillingWithoutThePatientRecord() {
		assertTrue(withRights(GlobalPreference.RIGHT_FACTURATION).hasOnlyRightFacturation());
		// Billing plus the patient record no longer counts as billing alone, and zero below holds
		// no billing at all.
		assertFalse(withRights(GlobalPreference.RIGHT_FACTURATION | GlobalPreference.RIGHT_PATIENT_RECORD).hasOnlyRightFacturation());
		assertFalse(withRights(0).hasOnlyRightFacturation());
	}
}
