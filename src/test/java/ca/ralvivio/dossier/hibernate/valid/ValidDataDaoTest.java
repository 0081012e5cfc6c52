/*
 * Checks the validdata lookups that act validation reads: capped act codes by agreement and
 * speciality, which modifier goes with which act code and agreement, and list values valid on a
 * given date. Each test saves rows through a DAO on the Derby validdata, which is opened once for
 * the class, then queries them. Saved rows stay in the database for the other tests.
 */
package ca.ralvivio.dossier.hibernate.valid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.valid.base.BaseAcmodiDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitlisteDAO;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The validdata tables through the program's DAOs, as the act validation of the billing screens
 * (DpacteDAO.validCodeActe) reads them, on the Derby validdata of TestDatabases, its tables made by
 * the validdata root DAO's schema update.
 */
public class ValidDataDaoTest {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.open();
	}

	/**
	 * A capped code row here holds only the act code, the agreement and the speciality.
	 */
	private static Cod_plaf cappedCode(String code, String entente, String speciality) {
		Cod_plaf c = new Cod_plaf();
		c.setCod_acte(code);
		c.setNo_enten(entente);
		c.setCod_spec(speciality);
		return c;
	}

	@Test
	public void cappedActCodesAreThoseOfTheSpecialityAndOfAll() {
		// Agreement 2 gets one code for all specialities (00) and one each for 06 and 01, while
		// 00400 belongs to agreement 1, speciality 06.
		BaseCod_plafDAO.getInstance().save(cappedCode("00100", "2", "00"));
		BaseCod_plafDAO.getInstance().save(cappedCode("00200", "2", "06"));
		BaseCod_plafDAO.getInstance().save(cappedCode("00300", "2", "01"));
		BaseCod_plafDAO.getInstance().save(cappedCode("00400", "1", "06"));

		// Agreement 2 with speciality 06 returns the 00 and 06 codes, but not 01's 00300 nor
		// agreement 1's 00400.
		List<String> codes = BaseCod_plafDAO.getInstance().getListCodePlafonne("2", "06");
		// The returned order is not part of the check, so the list is sorted before its text is
		// compared.
		Collections.sort(codes);
		assertEquals("[00100, 00200]", codes.toString());
		// the general practitioners' agreement takes its codes whatever the speciality
		assertEquals("[00400]", BaseCod_plafDAO.getInstance().getListCodePlafonne("1", "06").toString());
	}

	@Test
	public void modifierIsAllowedOnlyWithItsActCodeAndAgreement() {
		Acmodi allowed = new Acmodi();
		allowed.setNo_enten("1");
		allowed.setCod_acte("09101");
		allowed.setCod_modif("M19");
		BaseAcmodiDAO.getInstance().save(allowed);

		// The saved act, modifier and agreement all match, so the modifier is allowed.
		assertTrue(BaseAcmodiDAO.getInstance().isThisModPossible("09101", "M19", "1"));
		// Another modifier on the same act and agreement is refused, as is the same pair under
		// agreement 2 below.
		assertFalse(BaseAcmodiDAO.getInstance().isThisModPossible("09101", "M20", "1"));
		assertFalse(BaseAcmodiDAO.getInstance().isThisModPossible("09101", "M19", "2"));
	}

	@Test
	public void listValueCountsOnlyStrictlyInsideItsPeriod() {
		// Value A of element LIEU in list L1, valid from 20200101 to 20201231.
		Sitliste value = new Sitliste();
		value.setNom_elm("LIEU");
		value.setNo_liste("L1");
		value.setVal_elm("A");
		value.setDd_val_elm("20200101");
		value.setDf_val_elm("20201231");
		BaseSitlisteDAO.getInstance().save(value);
		// The list and element objects carry only the list number and element name that the saved
		// value also holds.
		Sitdom list = new Sitdom();
		list.setNo_liste("L1");
		Sitcrit element = new Sitcrit();
		element.setNom_elm("LIEU");

		// A date inside the period finds the value.
		assertEquals(1, BaseSitlisteDAO.getInstance().getListSitliste(list, element, "A", "20200601").size());
		// The first day of the period finds nothing, so the start bound itself is excluded.
		assertEquals(0, BaseSitlisteDAO.getInstance().getListSitliste(list, element, "A", "20200101").size());
		// A date after the period finds nothing, and neither does another value on the next line.
		assertEquals(0, BaseSitlisteDAO.getInstance().getListSitliste(list, element, "A", "20210601").size());
		assertEquals(0, BaseSitlisteDAO.getInstance().getListSitliste(list, element, "B", "20200601").size());
	}
}
