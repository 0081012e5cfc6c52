/*
 * Exercises the validdata DAOs that check and price acts and modifiers, and the billing DAOs for
 * fixed-fee requests and payment requests, on Derby databases opened with plug-ins. Each test
 * saves rows through a DAO and reads them back, through query methods or through the lot views
 * Lotsfixnew, Lotsfixold and Lotsactnew keyed by attestation number. A request shows in a new or a
 * sent lot according to the date_sent it is updated with. Saved rows are never removed, so each
 * test uses its own codes and attestation numbers.
 */
package ca.ralvivio.dossier.hibernate.valid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Speciality;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.Ent_fix;
import ca.ralvivio.dossier.hibernate.fmedx.IQtLines;
import ca.ralvivio.dossier.hibernate.fmedx.Lotsactnew;
import ca.ralvivio.dossier.hibernate.fmedx.Lotsfixnew;
import ca.ralvivio.dossier.hibernate.fmedx.Lotsfixold;
import ca.ralvivio.dossier.hibernate.fmedx.Qt_fix;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsactnewDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsfixnewDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsfixoldDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_fixDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActariDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_allDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_groupDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_uniqueDAO;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The validdata tables (act codes, modifiers) and the billing tables (a batch of fixed-fee
 * requests and its lines, a lot of payment requests) through the program's DAOs, on two Derby databases made in a temporary
 * folder (TestDatabases) by the root DAOs' schema update.
 */
public class ValidAndBillingDaoTest {

	@BeforeClass
	public static void openDatabases() throws Exception {
		// the act and modifier checks ask the patient-record root for the professional's speciality
		TestDatabases.openWithPlugins();
	}

	private static Calendar date(int year, int month, int day) {
		// GregorianCalendar counts months from zero, so a month of 6 is passed as 5, the sixth
		// month.
		return new GregorianCalendar(year, month - 1, day);
	}

	/**
	 * The agreement number goes into the type, and the speciality code fills both string arguments
	 * of Speciality.
	 */
	private static Professionnal professionnal(int entente, String speciality) {
		Professionnal p = new Professionnal();
		p.setType(entente);
		p.setSpeciality(new Speciality(null, speciality, speciality));
		return p;
	}

	/**
	 * Every row built here has agreement 1 and value type UA, and its period is given as yyyyMMdd
	 * strings.
	 */
	private static Actari actari(String code, String spec, String lieu, String from, String to, float value) {
		Actari a = new Actari();
		a.setCod_acte(code);
		a.setCod_spec(spec);
		a.setNo_enten("1");
		a.setTyp_lieu(lieu);
		a.setTyp_val("UA");
		a.setDat_deb(from);
		a.setDat_fin(to);
		a.setVal_acte(value);
		return a;
	}

	@Test
	public void actCodeIsValidOnlyInItsPeriodAndForItsSpeciality() {
		// Code 09101 is for every speciality (00) and is valid from 20200101 to 20201231.
		BaseActariDAO.getInstance().save(actari("09101", "00", "X", "20200101", "20201231", 10.5f));
		// Code 09102 belongs to speciality 06 and place C, with a period ending far ahead.
		BaseActariDAO.getInstance().save(actari("09102", "06", "C", "20200101", "20991231", 20f));
		Professionnal internist = professionnal(1, "06");

		// a code for every speciality ('00'), inside and after its period
		assertTrue(BaseActariDAO.getInstance().getCodeValidForDate("09101", internist, date(2020, 6, 1)));
		// The asked date lies after the end of 09101's period, which makes the code invalid even
		// though its speciality is 00.
		assertFalse(BaseActariDAO.getInstance().getCodeValidForDate("09101", internist, date(2021, 6, 1)));
		// a code of one speciality only
		assertTrue(BaseActariDAO.getInstance().getCodeValidForDate("09102", internist, date(2020, 6, 1)));
		// Speciality 01 does not match the row's 06, so the same code and date fail.
		assertFalse(BaseActariDAO.getInstance().getCodeValidForDate("09102", professionnal(1, "01"), date(2020, 6, 1)));
		// its base value, for the place of the row only
		assertEquals(20d, BaseActariDAO.getInstance().getPBase("09102", "UA", internist, "C", date(2020, 6, 1)), 0.001);
		// Place E has no row, so getPBase gives 0 instead of the 20 stored for place C.
		assertEquals(0d, BaseActariDAO.getInstance().getPBase("09102", "UA", internist, "E", date(2020, 6, 1)), 0.001);
	}

	@Test
	public void modifierTakesTheSpecialityRowBeforeTheGeneralOneWithinItsPeriod() {
		// Modif_all 1M19 is the parent that the M19 group row points at, and the unique rows saved
		// below carry the factors.
		Modif_all all = new Modif_all();
		all.setModif("1M19");
		all.setNumber_modif(1);
		BaseModif_allDAO.getInstance().save(all);
		Modif_group group = new Modif_group();
		group.setModif("M19");
		group.setModif_all(all);
		BaseModif_groupDAO.getInstance().save(group);
		// Two M19 rows for agreement 1 in 2020: factor 1.5 for every speciality and 2.0 for
		// speciality 06.
		BaseModif_uniqueDAO.getInstance().save(modifUnique("00", 1.5));
		BaseModif_uniqueDAO.getInstance().save(modifUnique("06", 2.0));

		// Speciality 06 has its own row, so its 2.0 is taken over the general 1.5.
		assertEquals(2.0, BaseModif_allDAO.getInstance().findMultiplDuMod(professionnal(1, "06"), "M19", date(2020, 6, 1))[0], 0.001);
		// Speciality 01 has no row of its own, so the general row's 1.5 applies.
		assertEquals(1.5, BaseModif_allDAO.getInstance().findMultiplDuMod(professionnal(1, "01"), "M19", date(2020, 6, 1))[0], 0.001);
		// The date is outside both periods, so no row applies and the first factor stays 1.0.
		assertEquals(1.0, BaseModif_allDAO.getInstance().findMultiplDuMod(professionnal(1, "06"), "M19", date(2021, 6, 1))[0], 0.001);
	}

	/**
	 * Builds an M19 row for agreement 1 with operator X, valid from 20200101 to 20201231, whose
	 * constant is the factor the test expects back.
	 */
	private static Modif_unique modifUnique(String speciality, double factor) {
		Modif_unique u = new Modif_unique();
		u.setModif("M19");
		u.setEntente(1);
		u.setSpecialite(speciality);
		u.setOperateur("X");
		u.setConstante(factor);
		u.setDat_deb("20200101");
		u.setDat_fin("20201231");
		return u;
	}

	@Test
	public void batchHoldsItsRequestsAndTheirLinesUntilSent() {
		// One request of attestation 000777 with 7.5 total hours, whose lines point at it through
		// the fkidc E0000001 set in line().
		Ent_fix request = new Ent_fix("E0000001");
		request.setNoattest("000777");
		request.setTotal_hres(7.5);
		BaseEnt_fixDAO.getInstance().save(request);
		// Line numbers 2 and 1 are saved in that order, so the read below shows findByEnt ordering
		// them.
		BaseQt_fixDAO.getInstance().save(line("Q0000001", 2));
		BaseQt_fixDAO.getInstance().save(line("Q0000002", 1));

		List<IQtLines> lines = BaseQt_fixDAO.getInstance().findByEnt(request);
		assertEquals(2, lines.size());
		// Q0000002 carries line number 1, so it comes first.
		assertEquals("Q0000002", lines.get(0).getPkidc());
		// The new-lot view groups unsent requests by attestation, and its 7.5 hours are the
		// request's total, not the 2 × 3.5 = 7 of its lines.
		Lotsfixnew batch = BaseLotsfixnewDAO.getInstance().get("000777");
		assertNotNull(batch);
		assertEquals(Integer.valueOf(1), batch.getTotal());
		assertEquals(7.5, batch.getHon_hre_total(), 0.001);
		// The request is not sent yet, so the attestation has no sent lot.
		assertNull(BaseLotsfixoldDAO.getInstance().get("000777"));

		// Setting date_sent and updating moves the attestation out of the new lots and into the
		// sent ones, with the same count.
		request.setDate_sent(date(2020, 7, 1));
		BaseEnt_fixDAO.getInstance().update(request);
		assertNull(BaseLotsfixnewDAO.getInstance().get("000777"));
		Lotsfixold sent = BaseLotsfixoldDAO.getInstance().get("000777");
		assertNotNull(sent);
		assertEquals(Integer.valueOf(1), sent.getTotal());
	}

	@Test
	public void paymentRequestsNotYetSentMakeTheNewLot() {
		// Two unsent requests of lot 000888, with fees of 40 and 25.5.
		BaseDpacteDAO.getInstance().save(request("A0000001", 40.0));
		Dpacte second = request("A0000002", 25.5);
		BaseDpacteDAO.getInstance().save(second);

		Lotsactnew lot = BaseLotsactnewDAO.getInstance().get("000888");
		// The lot counts both requests and sums their fees: 40 + 25.5 = 65.5.
		assertEquals(Integer.valueOf(2), lot.getTotal());
		assertEquals(65.5, lot.getHon_total(), 0.001);
		assertFalse(BaseDpacteDAO.getInstance().isLotSent("000888"));

		// Marking only the second request as sent is enough for isLotSent to answer true, while
		// the first stays alone in the new lot.
		second.setDate_sent(date(2020, 7, 1));
		BaseDpacteDAO.getInstance().update(second);
		assertTrue(BaseDpacteDAO.getInstance().isLotSent("000888"));
		assertEquals(Integer.valueOf(1), BaseLotsactnewDAO.getInstance().get("000888").getTotal());
		// The update of the second request leaves the first one's fee unchanged.
		assertEquals(40.0, BaseDpacteDAO.getInstance().get("A0000001").getDp_hontot(), 0.001);
	}

	/** A new payment request of lot 000888, emptied as the billing screen starts one. */
	private static Dpacte request(String pkidc, double fee) {
		// initialize is called before the setters, so the values set after it are the ones saved.
		Dpacte d = new Dpacte(pkidc);
		d.initialize();
		d.setNoattest("000888");
		d.setDp_hontot(fee);
		d.setMontpaye(0.0);
		return d;
	}

	private static Qt_fix line(String pkidc, int number) {
		Qt_fix q = new Qt_fix(pkidc);
		q.setFkidc("E0000001");
		q.setNoligne(number);
		// Each line carries 3.5 hours, which the batch total asserted above does not add up.
		q.setHre1(3.5);
		return q;
	}
}
