package ca.ralvivio.dossier.hibernate.fmedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_horDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_mixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_horDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_mixDAO;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The copy of a saved payment request (a header and its lines) made to start a new one, on the
 * Derby patient_record of TestDatabases.
 */
public class PaymentRequestCopyTest {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
	}

	/** A wage-earning request read back without its lines is copied with them. */
	@Test
	public void aWageEarningRequestIsCopiedWithItsLines() {
		Ent_fix request = new Ent_fix("E0000071");
		request.setNoattest("000971");
		BaseEnt_fixDAO.getInstance().save(request);
		Qt_fix line = new Qt_fix("Q0000071");
		line.setFkidc("E0000071");
		line.setNoligne(1);
		line.setHre1(3.5);
		BaseQt_fixDAO.getInstance().save(line);

		Ent_fix copy = Ent_fix.copyAll(BaseEnt_fixDAO.getInstance().get("E0000071"));
		List<IQtLines> lines = copy.getQt_fixs();
		assertEquals(1, lines.size());
		assertEquals(3.5, ((Qt_fix) lines.get(0)).getHre1(), 0.001);
		assertNull(lines.get(0).getPkidc());
		assertSame(copy, lines.get(0).getMyParent());
	}

	/** An hourly-rate request read back without its lines is copied with them. */
	@Test
	public void anHourlyRateRequestIsCopiedWithItsLines() {
		Ent_hor request = new Ent_hor("E0000072");
		request.setNoattest("000972");
		BaseEnt_horDAO.getInstance().save(request);
		Qt_hor line = new Qt_hor("Q0000072");
		line.setFkidc("E0000072");
		line.setNoligne(1);
		line.setHre1(4.5);
		BaseQt_horDAO.getInstance().save(line);

		Ent_hor copy = Ent_hor.copyAll(BaseEnt_horDAO.getInstance().get("E0000072"));
		List<IQtLines> lines = copy.getQt_hors();
		assertEquals(1, lines.size());
		assertEquals(4.5, ((Qt_hor) lines.get(0)).getHre1(), 0.001);
		assertNull(lines.get(0).getPkidc());
		assertSame(copy, lines.get(0).getMyParent());
	}

	/** A mixed-remuneration request read back without its lines is copied with them. */
	@Test
	public void aMixedRemunerationRequestIsCopiedWithItsLines() {
		Ent_mix request = new Ent_mix("E0000073");
		request.setNoattest("000973");
		BaseEnt_mixDAO.getInstance().save(request);
		Qt_mix line = new Qt_mix("Q0000073");
		line.setFkidc("E0000073");
		line.setNoligne(1);
		line.setHre1(5.5);
		BaseQt_mixDAO.getInstance().save(line);

		Ent_mix copy = Ent_mix.copyAll(BaseEnt_mixDAO.getInstance().get("E0000073"));
		List<IQtLines> lines = copy.getQt_mixs();
		assertEquals(1, lines.size());
		assertEquals(5.5, ((Qt_mix) lines.get(0)).getHre1(), 0.001);
		assertNull(lines.get(0).getPkidc());
		assertSame(copy, lines.get(0).getMyParent());
	}
}
